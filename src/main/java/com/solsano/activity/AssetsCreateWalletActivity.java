/*
 * Creates a new wallet for a chain number from the Intent and stores it with its mnemonic and
 * private key encrypted under the Intent password. It then reports the address to the server.
 * initView shows a loading dialog and starts createWallet, which maps the number to a chain name
 * and asks ZWebViewUtils for a mnemonic. initWallet then derives the address and the private key
 * through two nested callbacks. On success, a message to mHandler reveals the success text and the
 * backup button, and the button opens the mnemonic backup screen with the wallet last built.
 * onDestroy closes the dialog and cancels the server call.
 */
package com.solsano.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.utils.AppUtil;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebView;
import com.solsano.utils.ZWebViewUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsCreateWalletActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = AssetsCreateWalletActivity.class.getName();

    @BindView(R.id.assets_create_image)
    ImageView statusImage;
    @BindView(R.id.assets_create_success)
    TextView successTV;
    @BindView(R.id.assets_create_backup)
    Button backupBtn;
    @BindView(R.id.assets_create_later)
    TextView laterBtn;
    @BindView(R.id.assets_create_frame)
    FrameLayout statusFL;
    @BindView(R.id.assets_create_image_status)
    ImageView statusIV;
    /**
     * Holds the wallet built most recently. In the all-chains case each callback overwrites it, so
     * backup gets whichever wallet finished last.
     */
    WalletModel walletModel;
    private NetworkManager networkManager;

    /**
     * 0 selects all chains and 1 to 3 select single chain names in createWallet. It defaults to 0
     * when the Intent lacks the extra.
     */
    private int chain = 0;
    private String passWord;
    /**
     * Created in initView before createWallet runs, so it exists before any callback posts to it.
     */
    private Handler mHandler;
    /**
     * The only what value that handleMessages reacts to.
     */
    private int msgCreateOk = 1;

    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_create);
        setNobackView(getResources().getString(R.string.assets_create));
        ButterKnife.bind(this);
        passWord = getIntent().getStringExtra(UIShow.ZPassWord);
        chain = getIntent().getIntExtra(UIShow.ZChain, 0);
        networkManager = new NetworkManager();
    }

    protected void initView() {
        super.initView();
        successTV.setVisibility(View.GONE);
        backupBtn.setVisibility(View.GONE);

        // Success is posted through this Handler, so the view changes run on the thread that
        // called initView, not inside the reply callback.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMessages(msg);
            }
        };
        // The dialog stays up until the address reply arrives in initWallet, or until a mnemonic
        // failure closes it.
        UIShowAlert.showLoadingDialog(this,
                getResources().getString(R.string.wallet_creating));
        createWallet();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backupBtn.setOnClickListener(this::onClick);
        laterBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.assets_create_later: {
                finish();
                break;
            }
            case R.id.assets_create_backup: {
                // Passes the same password so the backup screen can decrypt the stored mnemonic
                // with it.
                UIShow.showAssetsBackupMnemonicActivity(AssetsCreateWalletActivity.this, passWord, walletModel);
                finish();
                break;
            }

        }
    }

    private void handleMessages(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == msgCreateOk) {
            successTV.setVisibility(View.VISIBLE);
            backupBtn.setVisibility(View.VISIBLE);
            statusIV.setImageResource(R.mipmap.assets_create_success);
        }
    }

    private void createWallet() {
        // "true" is also the result for any number outside 0 to 3; for example, chain 2 gives
        // "eth" and chain 7 gives "true".
        String chainName = "true";
        switch (chain) {
            case 0: {
                chainName = "all";
                break;
            }
            case 1: {
                chainName = "true";
                break;
            }
            case 2: {
                chainName = "eth";
                break;
            }
            case 3: {
                chainName = "btc";
                break;
            }
        }
        createWalletByChain(chainName);
    }

    private void createWalletByChain(final String chain) {
        // For "all", one mnemonic is fetched with the eth contract and used for both an eth wallet
        // and a true wallet, so both share the same words. No btc wallet is made in this case.
        if (chain.equals("all")) {
            ZWebViewUtils.getInstance().getMnemonic(
                    new ZWebViewUtils.Params()
                            .put("contract", "eth")
                    , new ZWebView.JSCaller() {
                        @Override
                        public void result(JSONObject json) {
                            try {
                                // A reply without a "data" string goes to the catch, which closes
                                // the dialog and shows the failure toast.
                                String mnemonic = json.getString("data");

                                initWallet(mnemonic, "eth");
                                initWallet(mnemonic, "true");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                UIShowAlert.dismissLoadingDialog();
                                Toast.makeText(AssetsCreateWalletActivity.this, getResources().getString(R.string.assets_create_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        } else {
            ZWebViewUtils.getInstance().getMnemonic(
                    new ZWebViewUtils.Params()
                            .put("contract", chain)
                    , new ZWebView.JSCaller() {
                        @Override
                        public void result(JSONObject json) {
                            try {
                                String mnemonic = json.getString("data");
                                initWallet(mnemonic, chain);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UIShowAlert.dismissLoadingDialog();
                                Toast.makeText(AssetsCreateWalletActivity.this, getResources().getString(R.string.assets_create_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        }
    }

    /**
     * The steps run in sequence: the address first, then the private key only if the address
     * passes the length check. After that the encrypted wallet is saved, the server is told, and
     * success is posted.
     */
    private void initWallet(final String mnemonic, final String chain) {
        ZWebViewUtils.getInstance().getAddress(
                new ZWebViewUtils.Params()
                        .put("contract", chain)
                        .put("mnemonic", mnemonic)
                , new ZWebView.JSCaller() {
                    @Override
                    public void result(JSONObject json) {
                        // The dialog closes as soon as the address reply arrives, before the key
                        // lookup, so later failures show only a toast.
                        UIShowAlert.dismissLoadingDialog();
                        try {
                            final String address = json.getString("data");
                            // Example: a null or 19-character reply is rejected with the
                            // mnemonic-error toast and nothing is saved. A reply of 20 or more
                            // characters goes on to the key lookup.
                            if (address != null && address.length() >= 20) {
                                ZWebViewUtils.getInstance().getPrivateKey(
                                        new ZWebViewUtils.Params()
                                                .put("contract", chain)
                                                .put("mnemonic", mnemonic)
                                        , new ZWebView.JSCaller() {
                                            @Override
                                            public void result(JSONObject json) {
                                                try {
                                                    String privKey = json.getString("data");
                                                    // An empty or missing key saves nothing and posts no
                                                    // success, so the success text and the backup button
                                                    // stay hidden.
                                                    if (privKey != null && privKey.length() > 0) {
                                                        walletModel = new WalletModel();
                                                        // The chain is compared in lower case, so "ETH" and
                                                        // "eth" get the same name. A chain outside these
                                                        // three gets no name set.
                                                        if (chain.toLowerCase().equals("true")) {
                                                            walletModel.setName("SolsaNo-Wallet");
                                                        } else if (chain.toLowerCase().equals("eth")) {
                                                            walletModel.setName("Ethereum-Wallet");
                                                        } else if (chain.toLowerCase().equals("btc")) {
                                                            walletModel.setName("Bitcoin-Wallet");
                                                        }
                                                        walletModel.setChain(chain);
                                                        // Only encrypted forms of the mnemonic and key are
                                                        // stored, both under passWord; the backup screens
                                                        // decrypt them with the password they receive.
                                                        walletModel.setMnemonic(ZAESUtils.encrypt(mnemonic, passWord));
                                                        walletModel.setAddress(address);
                                                        walletModel.setPrivateKey(ZAESUtils.encrypt(privKey, passWord));
                                                        // A new wallet starts out marked as not backed up.
                                                        walletModel.setBackup(false);
                                                        walletModel.setShowBackup(false);
                                                        WalletModelUtils.insertNewWallet(walletModel);
                                                        HashMap<String, String> bodyMap = new HashMap<>();
                                                        // The server record pairs the address with the
                                                        // device id and the upper-cased chain, for example
                                                        // "ETH" for chain "eth".
                                                        bodyMap.put("uniqueId", AppUtil.getDeviceID());
                                                        bodyMap.put("type", chain.toUpperCase());
                                                        bodyMap.put("address", address);
                                                        networkManager.postAddUserWalletAddressRecord(this, bodyMap);
                                                        // Success is handed to mHandler rather than changing
                                                        // views directly in this callback.
                                                        Message msg = new Message();
                                                        msg.what = msgCreateOk;
                                                        mHandler.sendMessage(msg);
                                                    }

                                                } catch (JSONException e) {
                                                    ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                            } else {
                                ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
                            }
                        } catch (JSONException e) {
                            // An unreadable address reply ends the flow with the failure toast;
                            // the dialog was already closed above.
                            e.printStackTrace();
                            Toast.makeText(AssetsCreateWalletActivity.this, getResources().getString(R.string.assets_create_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here covers leaving the screen while a reply is still pending.
        UIShowAlert.dismissLoadingDialog();
        networkManager.cancelAddUserWalletAddressRecordCall();
    }
}
