/*
 * Shows a wallet's recovery mnemonic for backup. initView decrypts the stored mnemonic with the
 * password from the launching Intent and puts it in the mnemonic box, while a cover layout keeps
 * it hidden. Tapping show removes the cover and enables save. Save forwards the password, the type
 * value and the wallet to the verification screen and closes this one. init binds the views that
 * initView and initEvent use, so it has to run first.
 */
package com.solsano.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.view.MnemonicBoxLayout;

public class AssetsBackupMnemonicActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = AssetsBackupMnemonicActivity.class.getName();
    @BindView(R.id.assets_backup_mnemonic_show)
    Button btnShow;
    @BindView(R.id.assets_backup_mnemonic_save)
    Button btnDone;
    @BindView(R.id.assets_backup_mnemonic_box)
    MnemonicBoxLayout mBox;
    @BindView(R.id.assets_backup_mnemonic_hide)
    LinearLayout llHide;
    WalletModel walletModel;
    private int mnType = 0;
    private String password = "";

    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_backup_mnemonic);
        setBackView(getResources().getString(R.string.assets_backup_mnemonic));
        ButterKnife.bind(this);
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview while the
        // words may be visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected void initView() {
        super.initView();
        // Save stays disabled until show is tapped, so the user can only reach verification after
        // revealing the words.
        btnDone.setEnabled(false);
        password = getIntent().getStringExtra(UIShow.ZPassWord);
        walletModel = (WalletModel) getIntent().getExtras().getSerializable(UIShow.ZWallet);
        // A missing or empty encrypted mnemonic leaves the box unset instead of being decrypted.
        if(walletModel != null && walletModel.getMnemonic() != null && walletModel.getMnemonic().length() > 0){
            mBox.setMnemonic(ZAESUtils.decrypt(walletModel.getMnemonic(),password));
        }
        mnType = 0;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btnShow.setOnClickListener(this::onClick);
        btnDone.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.assets_backup_mnemonic_show:
            {
                btnDone.setEnabled(true);
                llHide.setVisibility(View.GONE);
                break;
            }
            case R.id.assets_backup_mnemonic_save:
            {
                // The password and wallet go on unchanged to the verification screen.
                UIShow.showAssetsVertifyMnemonicActivity(this,password,mnType,walletModel);
                finish();
            }
        }
    }
}
