/*
 * Asks for the wallet password before the mnemonic backup screen opens. The Next button stays
 * disabled until the field has text, a clear button appears only while there is text, and a toggle
 * switches between masked and visible input. On Next, the MD5 of the input is compared with the
 * stored value. On a match, the backup screen opens with the plain password and the wallet passed
 * in through the intent, and this screen closes.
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
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;

public class AssetsVertifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "com.solsano.activity.AssetsVertifyPasswordActivity";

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

    WalletModel walletModel;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_vertify_password);
        setBackView(getResources().getString(R.string.assets_wallet_vertify_pwd));
        ButterKnife.bind(this);

        Bundle bundle = this.getIntent().getExtras();
        // Only passed on to the backup screen; this screen does not read it.
        walletModel = (WalletModel)bundle.getSerializable(UIShow.ZWalletModel);

    }

    @Override
    protected void initView() {
        super.initView();
        // The initial state matches an empty field: nothing to clear, input masked and Next
        // disabled.
        clearBtn.setVisibility(View.INVISIBLE);
        showImage.setSelected(false);
        nextBtn.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        clearBtn.setOnClickListener(this::onClick);
        showBtn.setOnClickListener(this::onClick);
        nextBtn.setOnClickListener(this::onClick);
        passwordET.addTextChangedListener(textWatcher);
    }

    /**
     * Keeps the clear button and the Next button in step with the field's contents.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text callbacks arrive on the main thread, where runOnUiThread runs the block at
            // once.
            runOnUiThread(() -> {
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
                nextBtn.setEnabled(checkBtnNext());
                // Moves the cursor to the end after every edit.
                passwordET.setSelection(passwordET.getText().length());
            });
        }
    };

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.assets_vertify_password_clear:
                // Emptying the field also fires the watcher, which disables Next.
                passwordET.setText("");
                v.setVisibility(View.INVISIBLE);
                break;
            case R.id.assets_vertify_password_show:
                // The icon's selected state records whether the text is currently visible, so each
                // tap flips both together.
                if (showImage.isSelected()) {
                    showImage.setSelected(false);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showImage.setSelected(true);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.assets_vertify_password_next:
                nextBtnClick();
                break;
            default:
                break;
        }
    }

    private void nextBtnClick() {
        // The keyboard is hidden whichever way the check goes.
        closeKeyboard();
        String pwdInput = passwordET.getText().toString();
        String pwdData = SharedPreferencesManager.getZWalletPSD();
        // Only the MD5 hash is stored, so the input is hashed and compared as a string. An empty
        // input cannot get here, because Next is disabled then.
        if (ZCommonUtils.md5(pwdInput).equals(pwdData)) {
            // The plain input, not its hash, is handed on together with the wallet.
            UIShow.showAssetsBackupMnemonicActivity(this, pwdInput, walletModel);
            finish();
        } else {
            // On a mismatch the field keeps its text, so the user can correct it.
            ZToast.showShort(getResources().getString(R.string.assets_host_password_error));
        }
    }

    private boolean checkBtnNext() {
        // "" gives false, and any single character, even a space, gives true.
        if (!passwordET.getText().toString().equals("")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog left open when this screen goes away.
        UIShowAlert.dismissLoadingDialog();
    }
}
