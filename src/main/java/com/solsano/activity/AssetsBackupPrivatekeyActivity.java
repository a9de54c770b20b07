/*
 * Shows a wallet's private key for backup and copies it to the clipboard. initView decrypts the
 * stored key with the password from the Intent. If the wallet holds only an encrypted mnemonic,
 * initView decrypts that instead and asks ZWebViewUtils to derive the key, filling the text view
 * when the JSON reply arrives. A cover hides the key until show is tapped, and that tap also
 * enables the copy button. init binds the views that initView and initEvent use, so it must run
 * first.
 */
package com.solsano.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebView;
import com.solsano.utils.ZWebViewUtils;
import com.solsano.vender.walletcom.WalletModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsBackupPrivatekeyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.assets_backup_privatekey_show)
    Button btnShow;
    @BindView(R.id.assets_backup_privatekey_save)
    Button btnDone;
    @BindView(R.id.assets_backup_privatekey_box)
    TextView privateKeyTV;
    @BindView(R.id.assets_backup_privatekey_hide)
    LinearLayout llHide;
    WalletModel walletModel;
    private int mnType = 0;
    private String password = "";

    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_backup_privatekey);
        setBackView(getResources().getString(R.string.assets_backup_privatekey));
        ButterKnife.bind(this);
        // FLAG_SECURE keeps the key out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected void initView() {
        super.initView();
        btnDone.setEnabled(false);
        password = getIntent().getStringExtra(UIShow.ZPassWord);
        walletModel = (WalletModel) getIntent().getExtras().getSerializable(UIShow.ZWallet);
        // A stored private key takes priority; derivation from the mnemonic runs only when no key
        // string is stored.
        if(walletModel != null){
            if(walletModel.getPrivateKey() != null && walletModel.getPrivateKey().length() > 0){
                String privKey = ZAESUtils.decrypt(walletModel.getPrivateKey(),password);
                privateKeyTV.setText(privKey);
            }else if(walletModel.getMnemonic() != null && walletModel.getMnemonic().length() > 0){
                String mnemonic = ZAESUtils.decrypt(walletModel.getMnemonic(),password);
                // The key arrives later through the callback under "data", so the text view is
                // filled asynchronously, after initView has returned.
                ZWebViewUtils.getInstance().getPrivateKey(
                        new ZWebViewUtils.Params()
                                .put("contract", walletModel.getChain())
                                .put("mnemonic", mnemonic)
                        , new ZWebView.JSCaller() {
                            @Override
                            public void result(JSONObject json) {
                                try {
                                    String privKey = json.getString("data");
                                    privateKeyTV.setText(privKey);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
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
            case R.id.assets_backup_privatekey_show:
            {
                btnDone.setEnabled(true);
                llHide.setVisibility(View.GONE);
                // Besides removing the cover, the key view is made visible here.
                privateKeyTV.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.assets_backup_privatekey_save:
            {
                // Surrounding whitespace is trimmed before copying. Copy is enabled only after
                // show, so the key has already been revealed at this point.
                ZClipBoardUtils.SetClipboard(privateKeyTV.getText().toString().trim(), this);
                ZToast.showShort(R.string.common_already_copy);
            }
        }
    }
}
