/*
 * Collects a new password twice, checks it, stores two values derived from it and hands it to the
 * wallet create or import screen. init reads the mode and chain extras and binds views, initView
 * sets the starting states, and initEvent wires clicks and text watchers; ButterKnife.bind must
 * run after setContentView so the bound fields can be found. Each text change refreshes that
 * field's clear button, the Next button's enabled state and the text colour, while Next runs
 * checkPassword before anything is saved. One selected flag on showImage keeps both fields masked
 * or visible together.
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
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;

public class AssetsSetPasswordActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.assets_setpassword_password1)
    EditText passwordET;
    @BindView(R.id.assets_setpassword_clear1)
    RelativeLayout clearBtn1;
    @BindView(R.id.assets_setpassword_show1)
    RelativeLayout showBtn;
    @BindView(R.id.assets_setpassword_showimage)
    ImageView showImage;
    @BindView(R.id.assets_setpassword_password2)
    EditText passwordOkET;
    @BindView(R.id.assets_setpassword_clear2)
    RelativeLayout clearBtn2;
    @BindView(R.id.assets_setpassword_next)
    Button nextBtn;

    private int type = 1;  // 1:create; 2:import
    /**
     * Passed unchanged to the next screen; stays 1 when the extra is absent.
     */
    private int chain = 1;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_setpassword);
        setBackView(getResources().getString(R.string.assets_setpassword_set));
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // A missing ZType yields 0 here, not the field's initial 1, so Next would store the values
        // but open no screen.
        type = bundle.getInt(UIShow.ZType, 0);
        chain = bundle.getInt(UIShow.ZChain, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both fields start empty, so the clear buttons start hidden and Next disabled; only the
        // watchers change them afterwards.
        clearBtn1.setVisibility(View.INVISIBLE);
        clearBtn2.setVisibility(View.INVISIBLE);
        showImage.setSelected(false);
        nextBtn.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        clearBtn1.setOnClickListener(this::onClick);
        clearBtn2.setOnClickListener(this::onClick);
        showBtn.setOnClickListener(this::onClick);
        nextBtn.setOnClickListener(this::onClick);
        passwordET.addTextChangedListener(textWatcher1);
        passwordOkET.addTextChangedListener(textWatcher2);
    }

    @Override
    public void onClick(View view) {
        // When ClickHelper.isFastDoubleClick reports true, the tap is ignored before any branch
        // runs.
        if (ClickHelper.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.assets_setpassword_clear1:
                passwordET.setText("");
                // Clearing the text also fires the watcher, whose onTextChanged hides this same
                // button.
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.assets_setpassword_clear2:
                passwordOkET.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.assets_setpassword_show1:
                // showImage's selected state is the only record of the current mode, and both
                // fields switch in the same step so they never differ.
                if (showImage.isSelected()) {
                    showImage.setSelected(false);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOkET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showImage.setSelected(true);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordOkET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.assets_setpassword_next:
                nextBtnClick();
                break;
            default:
                break;
        }
    }

    private void nextBtnClick() {
        // The code from checkPassword picks the outcome: 1 or 2 shows a toast and leaves the
        // screen open, and only 0 saves and moves on.
        closeKeyboard();
        // 检查密码
        int result = checkPassword();
        switch (result) {
            case 1:
                ZToast.showShort(getResources().getString(R.string.assets_setpassword_unequal));
                break;
            case 2:
                ZToast.showShort(getResources().getString(R.string.assets_setpassword_unformate));
                break;
            case 0:
                // Both stored values come from the same password, one from ZAESUtils.encrypt with
                // a fixed string argument and one from ZCommonUtils.md5, and both are written
                // before type is examined.
                String password = passwordET.getText().toString();
                //保存支付密码加密后的值
                SharedPreferencesManager.setZPaymentPsd(ZAESUtils.encrypt(password, "SolsaNoAndroid"));
                //保持钱包操作密码的md5值
                SharedPreferencesManager.setZWalletPSD(ZCommonUtils.md5(password));
                // The plain password and chain go to the next screen, and finish() removes this
                // one so Back does not return here.
                switch (type) {
                    case 1:
                        // 创建钱包
                        UIShow.showAssetsCreateWalletActivity(this, password, chain);
                        this.finish();
                        break;
                    case 2:
                        // 导入钱包
                        UIShow.showAssetsImportMnemonicActivity(this, password, chain);
                        this.finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private int checkPassword() {
        String password = passwordET.getText().toString();
        String confirmPassword = passwordOkET.getText().toString();
        // Equality is tested before format, so "abc" against "abd" returns 1 even if neither would
        // pass payPasswordPredicate.
        if (!password.equals(confirmPassword))
            return 1;
        if (!ZCommonUtils.payPasswordPredicate(password))
            return 2;
        return 0;
    }

    private boolean checkBtnNext() {
        String password = passwordET.getText().toString();
        String confirmPassword = passwordOkET.getText().toString();
        // Only emptiness is checked, so Next enables once both fields hold any text and the real
        // checks wait for the click.
        if (password.equals("") || confirmPassword.equals(""))
            return false;
        return true;
    }

    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change re-evaluates Next across both fields, moves the cursor to the end and
            // colours the text color_333333 when payPasswordPredicate accepts it or color_0072DB
            // when not; an emptied field keeps its last colour.
            runOnUiThread(() -> {
                nextBtn.setEnabled(checkBtnNext());

                // 光标移动至末尾
                passwordET.setSelection(passwordET.getText().length());
                String pString = passwordET.getText().toString();
                if (pString.length() > 0) {
                    if (ZCommonUtils.payPasswordPredicate(pString))
                        passwordET.setTextColor(getResources().getColor(R.color.color_333333));
                    else
                        passwordET.setTextColor(getResources().getColor(R.color.color_0072DB));
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is visible exactly while this field holds text.
            runOnUiThread(() -> {
                if (s.toString().equals("")) {
                    clearBtn1.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn1.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    TextWatcher textWatcher2 = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            runOnUiThread(() -> {
                // Same steps as the first watcher for the confirm field; since both call
                // checkBtnNext, editing either one updates Next.
                nextBtn.setEnabled(checkBtnNext());
                // 光标移动至末尾
                passwordOkET.setSelection(passwordOkET.getText().length());
                String pString = passwordOkET.getText().toString();
                if (pString.length() > 0) {
                    if (ZCommonUtils.payPasswordPredicate(pString))
                        passwordOkET.setTextColor(getResources().getColor(R.color.color_333333));
                    else
                        passwordOkET.setTextColor(getResources().getColor(R.color.color_0072DB));
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            runOnUiThread(() -> {
                // Mirrors the first field's rule for clearBtn2.
                if (s.toString().equals("")) {
                    clearBtn2.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn2.setVisibility(View.VISIBLE);
                }
            });
        }
    };
}
