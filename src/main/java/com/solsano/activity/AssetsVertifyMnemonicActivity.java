/*
 * Checks that the user can put the wallet's mnemonic words back in order, and marks the wallet as
 * backed up when they finish correctly. init decrypts the stored mnemonic with the password from
 * the intent and hands it to the verify box. Each change in that box is mirrored into the display
 * box and records whether the order is wrong. On completion in the correct order, a loading dialog
 * is shown and the screen closes after a delay, and every exit path dismisses that dialog.
 */
package com.solsano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZMessageManager;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.solsano.view.MnemonicBoxLayout;
import com.solsano.view.MnemonicVertifyBoxChange;
import com.solsano.view.MnemonicVertifyBoxLayout;

public class AssetsVertifyMnemonicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AssetsVertifyMnemonicActivity.class.getName();

    @BindView(R.id.mnemonic_box)
    MnemonicBoxLayout mBox;
    @BindView(R.id.vm_box)
    MnemonicVertifyBoxLayout vmBox;

    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Starts false and is set only by onChange, so until the first change the order counts as
     * correct.
     */
    private boolean wrongOrder;
    private int mnType = 0;
    private String password;
    WalletModel walletModel;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_vertify_mnemonic);
        setBackView(getResources().getString(R.string.assets_vertify_mnemonic));
        ButterKnife.bind(this);

        mnType = getIntent().getIntExtra(UIShow.ZType, 0);
        password = getIntent().getStringExtra(UIShow.ZPassWord);
        walletModel = (WalletModel) getIntent().getExtras().getSerializable(UIShow.ZWallet);

        // With no wallet or an empty stored mnemonic, the verify box is given no words.
        if(walletModel!=null && walletModel.getMnemonic().length()>0){
            // The stored mnemonic is kept encrypted and is decrypted with the password the caller
            // passed in.
            vmBox.setMnemonic(ZAESUtils.decrypt(walletModel.getMnemonic(),password));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vmBox.setAllEnabled(true);
        vmBox.setAllSelect(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        vmBox.setOnVerifyBoxChange(new MnemonicVertifyBoxChange() {
            @Override
            public void onChange(String mnemonic, boolean wrong) {
                // The top box shows the words chosen so far, and the error label is visible
                // exactly when the box reports a wrong order.
                mBox.setMnemonic(mnemonic);
                wrongOrder = wrong;
                tvError.setVisibility(wrong ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDone() {
                // Completion with a wrong order is ignored, which leaves the user on this screen
                // to rearrange the words.
                if (!wrongOrder) {
                    // The backup flag is written only when it is not already set.
                    if(!walletModel.isBackup()){
                        WalletModelUtils.setIsBackup(walletModel);
                    }
                    runOnUiThread(() -> {
                        UIShowAlert.showLoadingDialog(AssetsVertifyMnemonicActivity.this, getResources().getString(R.string.alert_loading_vertify));
                    });
                    // 延时 3S 关闭
                    ZMessageManager.getInstance().delay(() -> {
                        finish();
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        UIShowAlert.dismissLoadingDialog();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Dismissed here as well, so the dialog does not outlive the screen when the delayed
        // finish fires.
        UIShowAlert.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers destruction by any other route.
        UIShowAlert.dismissLoadingDialog();
    }
}
