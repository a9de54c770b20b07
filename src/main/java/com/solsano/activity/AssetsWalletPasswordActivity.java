/*
 * Checks the typed password against the stored wallet password before wallet creation or mnemonic
 * import goes ahead. init reads the type and chain extras and initView sets the empty-field state:
 * clear icon hidden, text masked, next disabled. initEvent attaches the click listener and the
 * text watcher, which keeps the clear icon and the next button in step with whether the field has
 * text. On next, nextBtnClick hashes the input with ZCommonUtils.md5 and compares it with
 * SharedPreferencesManager.getZWalletPSD(); a match passes the plain password and chain on to the
 * chosen screen.
 */
package com.solsano.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLogger;
import com.solsano.utils.ZToast;

/**
 * 新建钱包或者导入钱包时，校验密码
 */
public class AssetsWalletPasswordActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AssetsWalletPasswordActivity.class.getName();

    @BindView(R.id.assets_vertify_password_password)
    EditText passwordET;
    @BindView(R.id.assets_vertify_password_clear)
    RelativeLayout clearBtn;
    @BindView(R.id.assets_vertify_password_show)
    RelativeLayout showBtn;
    @BindView(R.id.assets_vertify_password_showimage)
    ImageView showImage;
    @BindView(R.id.assets_vertify_password_next)
    Button nextBtn;

    /**
     * Picks the next screen after a correct password: 1 opens wallet creation and 2 opens mnemonic
     * import. init overwrites it from the extra with a default of 0, and any value other than 1 or
     * 2 leaves this screen open after a match.
     */
    private int type = 1;
    /**
     * Passed unchanged to the next screen; it falls back to 1 when the caller sends no chain
     * extra.
     */
    private int chain = 1;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_vertify_password);
        setBackView(getResources().getString(R.string.assets_wallet_vertify_pwd));
        ButterKnife.bind(this);
        // getExtras() is used without a null check, so the caller must start this screen with an
        // extras Bundle.
        Bundle params = getIntent().getExtras();
        type = params.getInt(UIShow.ZType, 0);
        chain = params.getInt(UIShow.ZChain, 1);
        ZLogger.d("" + chain);
    }

    @Override
    protected void initView() {
        super.initView();
        // Matches an empty field: nothing to clear and nothing to submit until the watcher sees
        // text.
        clearBtn.setVisibility(View.INVISIBLE);
        showImage.setSelected(false);
        nextBtn.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        clearBtn.setOnClickListener(this);
        showBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        passwordET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickHelper reports as a fast repeat is ignored, so a double tap on next
        // cannot run nextBtnClick twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.assets_vertify_password_clear:
                passwordET.setText("");
                // v is the clear button itself. Emptying the text also fires the watcher, which
                // hides the icon and disables next.
                v.setVisibility(View.INVISIBLE);
                break;
            case R.id.assets_vertify_password_next:
                nextBtnClick();
                break;
            case R.id.assets_vertify_password_show:
                // The image's selected flag records whether the password is shown in plain text.
                // Each tap flips the flag and switches the input type between the masked and the
                // visible password variation.
                if (showImage.isSelected()) {
                    showImage.setSelected(false);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_NUMBER_VARIATION_NORMAL);
                } else {
                    showImage.setSelected(true);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_NUMBER_VARIATION_NORMAL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下一步校验数据
     */
    private void nextBtnClick() {
        //关闭键盘
        closeKeyboard();
        // Only the MD5 hash of the input is compared. On a match the plain text, not the hash, is
        // handed to the next screen, and finish() keeps back navigation from returning here.
        String password = passwordET.getText().toString();
        String zPassword = SharedPreferencesManager.getZWalletPSD();
        if (ZCommonUtils.md5(password).equals(zPassword)) {
            switch (type) {
                case 1:
                    UIShow.showAssetsCreateWalletActivity(this, password, chain);
                    finish();
                    break;
                case 2:
                    UIShow.showAssetsImportMnemonicActivity(this, password, chain);
                    finish();
                    break;
            }
        } else {
            // On a mismatch the typed text stays in the field so the user can correct it.
            ZToast.showShort(getResources().getString(R.string.assets_host_password_error));
        }
    }

    /**
     * Keeps the UI in step with the field content on every edit, including the setText("") done by
     * the clear button.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            runOnUiThread(() -> {
                // Shows the clear icon exactly while the field holds at least one character.
                if (s.toString().equals("")) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
            runOnUiThread(() -> {
                // Enables next exactly while the field is non-empty and moves the caret to the end
                // of the text after each change.
                nextBtn.setEnabled(checkBtnNext());
                passwordET.setSelection(passwordET.getText().length());
            });
        }
    };

    /**
     * Any non-empty text counts, including only spaces; the password itself is checked in
     * nextBtnClick.
     */
    private boolean checkBtnNext() {
        return !passwordET.getText().toString().equals("");
    }
}
