/*
 * Lets the user send bitcoin, or another token named by the passed token model, from the passed
 * wallet to an address they type or scan. On start it fetches the wallet's unspent outputs and a
 * fee rate, estimates a minimum fee, and maps a seek bar over the range from that minimum to twice
 * it. Text watchers keep the amount to five decimals, show a fiat estimate and enable the send
 * button. Sending runs confirm dialog, then biometric or password check, then toTransfer, which
 * signs through the web view with the decrypted private key and posts the signed string to the
 * network. The fee that is sent is the text in gasTV, not the raw curGas value.
 */
package com.solsano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.config.Constants;
import com.solsano.common.network.CommonData;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsQueryTokenModel;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferBtcRecordModel;
import com.solsano.model.AssetsTransferRecord;
import com.solsano.model.WebGetOutput;
import com.solsano.model.WebGetOutputTransaction;
import com.solsano.model.WebTransferResult;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZDateUtils;
import com.solsano.utils.ZLogger;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebView;
import com.solsano.utils.ZWebViewUtils;
import com.solsano.vender.biometric.BiometricPromptManager;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walleteth.Web3jUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账页-比特币
 */
public class AssetsTransferBtcActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AssetsTransferBtcActivity.class.getName();
    @BindView(R.id.assets_transfer_balance)
    TextView balanceTV;
    @BindView(R.id.assets_transfer_address)
    EditText addressET;
    @BindView(R.id.assets_transfer_address_iv)
    RelativeLayout addressBtn;
    @BindView(R.id.assets_transfer_quantity)
    EditText quantityET;
    @BindView(R.id.assets_transfer_cost)
    TextView costTV;
    @BindView(R.id.assets_transfer_gas)
    TextView gasTV;
    @BindView(R.id.assets_transfer_next)
    LinearLayout nextBtn;
    @BindView(R.id.assets_transfer_arrow)
    ImageView nextIV;
    @BindView(R.id.assets_transfer_help)
    RelativeLayout helpBtn;
    @BindView(R.id.assets_transfer_seek)
    LinearLayout seekLL;
    @BindView(R.id.assets_transfer_transfer)
    Button transferBtn;
    @BindView(R.id.assets_transfer_seekbar)
    SeekBar seekBar;
    private AssetsTransferRecord record;
    NetworkManager networkManager;
    private BiometricPromptManager biometricPromptManager;
    /**
     * Read from the intent; when it is 1, initView does not prefill the address and amount from
     * tokenModel.
     */
    private int type;
    /**
     * Set to Constants.ChainBtcPro in toTransfer before it is sent as the broadcast chain
     * parameter.
     */
    String chainId = "0";
    String contract = "";
    /**
     * Stays null until the output request in init succeeds; toTransfer returns without sending
     * while it is null.
     */
    private WebGetOutput webGetOutput;
    private AssetsTokenBalanceRateModel tokenModel;

    /**
     * Fee bounds in BTC: minGas comes from getOmniFee, maxGas is always twice minGas, and curGas
     * follows the seek bar between them.
     */
    private double minGas;
    private double maxGas;
    private double curGas;

    WalletModel customWallet;
    private Web3jUtils web3jUtils = Web3jUtils.getInstance();

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_transfer);
        setBackView(getResources().getString(R.string.assets_transfer));
        // Request code 101 is the one onActivityResult handles to prefill from the scan result.
        setTitleRightButton(R.mipmap.assets_scan, v -> {
            UIShow.showAssetsScanTransferActivity(this, 101);
        });
        ButterKnife.bind(this);

        // The caller must supply the extras and the wallet, since customWallet.getAddress() is
        // called below without a null check.
        Bundle extras = getIntent().getExtras();
        tokenModel = (AssetsTokenBalanceRateModel) extras.getSerializable(UIShow.ZTokenModel);
        customWallet = (WalletModel) extras.getSerializable(UIShow.ZWalletModel);
        type = extras.getInt(UIShow.ZType);
        networkManager = new NetworkManager();
        biometricPromptManager = BiometricPromptManager.from(this);

        //设置默认gas费价格等于node节点返回值
        HashMap map = new HashMap<>();
        map.put("address", customWallet.getAddress());
        map.put("chain", Constants.ChainBtcPro);
        // On success the fee fields are set once; on failure only a toast appears and webGetOutput
        // stays null, so sending later does nothing.
        networkManager.postGetGetOutput(this, map, (response, throwable) -> {
            if (response instanceof WebGetOutput) {
                webGetOutput = (WebGetOutput) response;
                minGas = getOmniFee(webGetOutput);
                curGas = minGas;
                maxGas = minGas * 2;
                // curGas equals minGas here, so value is always 0 and gasTV shows minGas. Example:
                // minGas 0.0000452 gives maxGas 0.0000904. getOmniFee never returns zero, so
                // maxGas minus minGas is never zero.
                double value = (curGas - minGas) / (maxGas - minGas) * 100;
                changeProgress((int) value);
            }
        }, error -> {
            if (error != null) {
                ZToast.showShort(error);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        if (type != 1) {
            if (tokenModel != null) {
                if (!TextUtils.isEmpty(tokenModel.getTo())) {
                    addressET.setText(tokenModel.getTo());
                }
                // The prefilled amount is cut, not rounded, to five decimals, matching the limit
                // the quantity watcher enforces.
                if (tokenModel.getToQuantity().compareTo(BigDecimal.ZERO) > 0) {
                    quantityET.setText(tokenModel.getToQuantity().setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
            }
        }

        // The fee panel stays hidden until the fee row or arrow is tapped; the fiat estimate stays
        // hidden until a positive amount is typed.
        seekLL.setVisibility(View.GONE);
        costTV.setVisibility(View.GONE);

        if (tokenModel != null) {
            // The title falls back to the chain name when the token has no name.
            setBackView((TextUtils.isEmpty(tokenModel.getName()) ? tokenModel.getChain() : tokenModel.getName())
                    + " " + getResources().getString(R.string.assets_transfer));
            balanceTV.setText(String.format("%s:%s", getResources().getString(R.string.assets_host_balance)
                    , tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString()));
        }

        // Stays disabled until vertifyButton sees both an address and an amount.
        transferBtn.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        balanceTV.setOnClickListener(this::onClick);
        gasTV.setOnClickListener(this::onClick);
        nextBtn.setOnClickListener(this::onClick);
        addressBtn.setOnClickListener(this::onClick);
        helpBtn.setOnClickListener(this::onClick);
        transferBtn.setOnClickListener(this::onClick);
        // Each move recomputes curGas linearly and rewrites gasTV, which is the fee later signed
        // and recorded.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        quantityET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                runOnUiThread(() -> {
                    // A lone "." becomes "0." so the BigDecimal parse below succeeds; setText
                    // fires this watcher again with the new text.
                    if (quantityET.getText().toString().equals(".")) {
                        quantityET.setText("0.");
                        quantityET.setSelection(quantityET.getText().toString().length());
                    }

                    if (!quantityET.getText().toString().equals("")) {
                        try {
                            // Text such as "1.2.3" throws here and is only logged, leaving the
                            // estimate label as it was.
                            BigDecimal quantity = new BigDecimal(quantityET.getText().toString());
                            // Example: rate 30000 and quantity 0.5 show "≈" plus the currency
                            // symbol and 15000.00000.
                            if (quantity.compareTo(BigDecimal.ZERO) > 0 && tokenModel.getRate().compareTo(BigDecimal.ZERO) > 0) {
                                costTV.setVisibility(View.VISIBLE);
                                String cost = String.format("≈%s%s", ZCommonUtils.getCurrencyCoinType(),
                                        tokenModel.getRate().multiply(quantity).setScale(5, BigDecimal.ROUND_DOWN).toString());
                                costTV.setText(cost);
                            } else {
                                costTV.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        costTV.setVisibility(View.GONE);
                    }
                    // Extra fraction digits are dropped: "0.1234567" becomes "0.12345". The
                    // setText fires the watcher again, which then finds five digits and stops.
                    // "1." splits into one part, so it is left alone.
                    String[] parts = quantityET.getText().toString().split("[.]");
                    if (parts.length >= 2) {
                        String fraction = parts[1];
                        if (fraction.length() > 5) {
                            quantityET.setText(parts[0] + "." + fraction.substring(0, 5));
                            quantityET.setSelection(quantityET.getText().toString().length());
                        }
                    }

                    // Runs last so the button reflects the normalised text.
                    vertifyButton();
                });
            }
        });

        addressET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                runOnUiThread(() -> {
                    vertifyButton();
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that come too close together are ignored, so one tap cannot start two sends.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.assets_transfer_balance:
                if (quantityET != null && tokenModel != null) {
                    // Fills the full balance cut to five decimals, which fires the quantity
                    // watcher and its estimate.
                    quantityET.setText(tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
                break;
            case R.id.assets_transfer_gas:
                // The fee row and the arrow both toggle the fee panel and swap the arrow icon to
                // match.
                seekLL.setVisibility(seekLL.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                nextIV.setImageResource(seekLL.getVisibility() == View.GONE ? R.mipmap.common_next : R.mipmap.common_next_down);
                break;
            case R.id.assets_transfer_next:
                seekLL.setVisibility(seekLL.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                nextIV.setImageResource(seekLL.getVisibility() == View.GONE ? R.mipmap.common_next : R.mipmap.common_next_down);
                break;
            case R.id.assets_transfer_help:
                UIShowAlert.showTipsDialog(this, R.layout.dialog_token_transfer_help, "Btc");
                break;
            case R.id.assets_transfer_transfer:
                onSend();
                break;
        }
    }

    /**
     * Only checks that both fields are non-empty; onSend checks the amount and address themselves.
     */
    void vertifyButton() {
        if (quantityET != null && quantityET.getText().toString().length() > 0) {
            if (addressET != null && addressET.getText().toString().length() > 0) {
                if (transferBtn != null) {
                    transferBtn.setEnabled(true);
                }
            } else {
                transferBtn.setEnabled(false);
            }
        } else {
            transferBtn.setEnabled(false);
        }
    }

    /**
     * Example: min 0.0000452, max 0.0000904, progress 50 gives 0.0000678, shown as "0.000068".
     * Locale.US keeps a dot as the decimal mark, so transferSuccess can parse the text with
     * BigDecimal and the signer gets a dot-formatted fee.
     */
    private void changeProgress(int progress) {
        if (tokenModel == null) {
            return;
        }
        curGas = (maxGas - minGas) / 100 * progress + minGas;
        if (gasTV != null) {
            gasTV.setText(String.format(Locale.US, "%.6f", curGas));
        }
    }

    private void onSend() {
        if (tokenModel == null) {
            return;
        }

        closeKeyboard();

        Double sendNum = 0d;
        try {
            // Empty or malformed text throws and shows the same prompt as a zero or negative
            // amount.
            sendNum = Double.valueOf(quantityET.getText().toString());
            if (sendNum <= 0) {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_input_quantity));
                return;
            }
        } catch (Exception e) {
            ZToast.showShort(getResources().getString(R.string.assets_transfer_input_quantity));
            return;
        }

        String addressStr = addressET.getText().toString();
        // The address must pass isValidBtcAddress and must differ from the wallet's own address.
        if (!TextUtils.isEmpty(addressStr) && ZCommonUtils.isValidBtcAddress(addressStr)) {
            if (customWallet != null && addressStr.equals(customWallet.getAddress())) {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_not_transfer_self));
                return;
            }

            // A local record, separate from the field, that carries the displayed values into the
            // confirm dialog; gas is the six-decimal text, not curGas.
            AssetsTransferRecord record = new AssetsTransferRecord();
            record.setWalletModel(customWallet);
            record.setTokenName(tokenModel.getName());
            record.setValue(quantityET.getText().toString());
            record.setTokenSymbol("BTC");
            if (customWallet != null) {
                record.setFrom(customWallet.getAddress());
            }
            record.setGas(gasTV.getText().toString());
            record.setTo(addressET.getText().toString());

            UIShowAlert.showBtcConfirmTransferDialog(this, record, v -> {
                // A stored setting of "1" selects biometric confirmation; any other value goes
                // straight to the password dialog.
                if (SharedPreferencesManager.getZTouchEnable().equals("1")) {
                    // 开启
                    if (biometricPromptManager.isBiometricPromptEnable()) {
                        // Failure, error and "use password" all fall back to the password dialog;
                        // cancelling does nothing, and the transfer is dropped.
                        biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                            @Override
                            public void onUsePassword() {
                                showPasswordDialog();
                            }

                            @Override
                            public void onSucceeded() {
                                // The stored payment password is decrypted and checked against the
                                // same stored MD5 as the password dialog before it is used to
                                // unlock the key.
                                String password = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                                String passwordMd5 = SharedPreferencesManager.getZWalletPSD();
                                if (ZCommonUtils.md5(password).equals(passwordMd5)) {
                                    toTransfer(password);
                                } else {
                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                }
                            }

                            @Override
                            public void onFailed() {
                                showPasswordDialog();
                            }

                            @Override
                            public void onError(int code, String error) {
                                showPasswordDialog();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // When the setting is on but the device cannot prompt, only a toast
                        // appears and no password fallback is offered.
                        ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                    }
                } else {
                    // 关闭
                    showPasswordDialog();
                }

            });
        } else {
            ZToast.showShort(getResources().getString(R.string.assets_transfer_address_wrong));
        }
    }

    /**
     * The typed password is passed on in plain form because toTransfer uses it as the key to
     * decrypt the wallet's private key; only its MD5 is compared with the stored value.
     */
    final void showPasswordDialog() {
        UIShowAlert.showPasswordDialog(this, verifyPwd -> {
            closeKeyboard();

            // 密码校验
            String pwdmd5 = SharedPreferencesManager.getZWalletPSD();
            if (ZCommonUtils.md5(verifyPwd).equals(pwdmd5)) {
                toTransfer(verifyPwd);
            } else {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
            }
        });
    }

    final void toTransfer(String verifyPwd) {
        // This also guards against a send before the output request in init has finished.
        if (tokenModel == null || customWallet == null
                || webGetOutput == null || webGetOutput.getTransactions() == null) {
            UIShowAlert.dismissLoadingDialog();
            return;
        }
        chainId = Constants.ChainBtcPro;
        contract = "btc";

        // The name is matched case-insensitively; any other name takes the token branch, which
        // adds a "coin" parameter.
        if (tokenModel.getName().toLowerCase().equals("btc")) {
            JSONArray jsonArray = new JSONArray();
            try {
                // Every unspent output from init is passed on. If a put throws, the loop stops and
                // the array keeps only the entries added so far.
                for (WebGetOutputTransaction transaction : webGetOutput.getTransactions()) {
                    JSONObject utxo = new JSONObject();
                    utxo.put("address", transaction.getAddress());
                    utxo.put("txid", transaction.getTxid());
                    utxo.put("vout", transaction.getVout());
                    utxo.put("scriptPubKey", transaction.getScriptPubKey());
                    utxo.put("amount", transaction.getAmount());
                    utxo.put("satoshis", transaction.getSatoshis());
                    jsonArray.put(utxo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Amount and fees are sent as the exact text on screen, so the five-decimal and
            // six-decimal formatting above decides what is signed.
            ZWebViewUtils.Params params = new ZWebViewUtils.Params()
                    .put("contract", contract)
                    .put("privateKey", ZAESUtils.decrypt(customWallet.getPrivateKey(), verifyPwd))
                    .put("toAddress", addressET.getText().toString())
                    .put("amount", quantityET.getText().toString())
                    .put("fees", gasTV.getText().toString())
                    .put("utxos", jsonArray);

            // Only a String in data counts as a signed transaction; any other result ends silently
            // with no toast.
            ZWebViewUtils.getInstance().signTransaction(params, new ZWebView.JSCaller() {
                @Override
                public void result(JSONObject jsonObject) {
                    ZLogger.d(jsonObject.toString());

                    Gson gson = new Gson();
                    CommonData commonData = gson.fromJson(jsonObject.toString(), new TypeToken<CommonData>() {
                    }.getType());
                    if (commonData != null && commonData.getData() != null && commonData.getData() instanceof String) {

                        // The signed string goes out as txValue on the chain set above.
                        HashMap map = new HashMap<>();
                        map.put("chain", chainId);
                        map.put("isPayment", "0");
                        map.put("service", "SampleWallet-Android");
                        map.put("txValue", commonData.getData());
                        networkManager.postSendTransfer(AssetsTransferBtcActivity.this, map, (response, throwable) -> {
                            // A returned hash opens the success screen; otherwise the server's
                            // error text is shown, and a request failure shows its own message.
                            if (response != null && response instanceof WebTransferResult) {
                                WebTransferResult result = (WebTransferResult) response;
                                if (result != null && result.getTransferResult() != null) {
                                    if (result.getTransferResult().getTxHash() != null) {
                                        transferSuccess(result.getTransferResult().getTxHash());
                                    } else if (result.getTransferResult().getError() != null) {
                                        ZToast.showShort(result.getTransferResult().getError());
                                    }
                                }
                            }
                        }, error -> {
                            ZToast.showShort(error);
                        });
                    }

                }
            });
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (WebGetOutputTransaction transaction : webGetOutput.getTransactions()) {
                    JSONObject utxo = new JSONObject();
                    utxo.put("address", transaction.getAddress());
                    utxo.put("txid", transaction.getTxid());
                    utxo.put("vout", transaction.getVout());
                    utxo.put("scriptPubKey", transaction.getScriptPubKey());
                    utxo.put("amount", transaction.getAmount());
                    utxo.put("satoshis", transaction.getSatoshis());
                    jsonArray.put(utxo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same flow as the bitcoin branch, with the token name added as "coin" for the signer.
            ZWebViewUtils.Params params = new ZWebViewUtils.Params()
                    .put("contract", contract)
                    .put("coin", tokenModel.getName())
                    .put("privateKey", ZAESUtils.decrypt(customWallet.getPrivateKey(), verifyPwd))
                    .put("toAddress", addressET.getText().toString())
                    .put("amount", quantityET.getText().toString())
                    .put("fees", gasTV.getText().toString())
                    .put("utxos", jsonArray);

            ZWebViewUtils.getInstance().signTransaction(params, new ZWebView.JSCaller() {
                @Override
                public void result(JSONObject jsonObject) {
                    ZLogger.d(jsonObject.toString());

                    Gson gson = new Gson();
                    CommonData commonData = gson.fromJson(jsonObject.toString(), new TypeToken<CommonData>() {
                    }.getType());
                    if (commonData != null && commonData.getData() != null && commonData.getData() instanceof String) {

                        HashMap map = new HashMap<>();
                        map.put("chain", chainId);
                        map.put("isPayment", "0");
                        map.put("service", "SampleWallet-Android");
                        map.put("txValue", commonData.getData());
                        networkManager.postSendTransfer(AssetsTransferBtcActivity.this, map, (response, throwable) -> {
                            if (response != null && response instanceof WebTransferResult) {
                                WebTransferResult result = (WebTransferResult) response;
                                if (result != null && result.getTransferResult() != null) {
                                    if (result.getTransferResult().getTxHash() != null) {
                                        transferSuccess(result.getTransferResult().getTxHash());
                                    } else if (result.getTransferResult().getError() != null) {
                                        ZToast.showShort(result.getTransferResult().getError());
                                    }
                                }
                            }
                        }, error -> {
                            ZToast.showShort(error);
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the record from the current field text; the fee parses because changeProgress formats
     * it with a dot. finish() removes this screen so going back does not return to the filled
     * form.
     */
    private void transferSuccess(String txId) {
        AssetsTransferBtcRecordModel recordModel = new AssetsTransferBtcRecordModel();
        recordModel.setValue(new BigDecimal(quantityET.getText().toString()));
        recordModel.setTime(ZDateUtils.getTimeString());
        if (customWallet != null) {
            recordModel.setFromAddress(customWallet.getAddress());
        }
        recordModel.setToAddress(addressET.getText().toString());
        recordModel.setTxHash(txId);
        recordModel.setFee(new BigDecimal(gasTV.getText().toString()));
        UIShow.showAssetsTransferInfoBtcActivity(this, recordModel, tokenModel, customWallet);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                AssetsQueryTokenModel queryModel = (AssetsQueryTokenModel) extras.getSerializable(UIShow.ZTokenModel);
                if (queryModel != null) {
                    // && binds tighter than ||, so the scan is rejected when both contract
                    // addresses are non-empty and differ, or whenever the env values differ.
                    // Example: an empty contract on this token with a different env is still
                    // rejected.
                    if (tokenModel.getContractAddr().length() > 0
                            && queryModel.getContractAddr().length() > 0
                            && !queryModel.getContractAddr().equals(tokenModel.getContractAddr())
                            || !tokenModel.getEnv().equals(queryModel.getEnv())) {
                        ZToast.showShort(getResources().getString(R.string.assets_transfer_diff_address));
                        return;
                    }

                    if (!TextUtils.isEmpty(queryModel.getTo()) && addressET != null) {
                        addressET.setText(queryModel.getTo());
                    }

                    // The scanned amount is cut to five decimals, like the other prefills.
                    if (queryModel.getToQuantity().compareTo(BigDecimal.ZERO) > 0 && quantityET != null) {
                        quantityET.setText(queryModel.getToQuantity().setScale(5, BigDecimal.ROUND_DOWN).toString());
                    }
                }

                // Rechecks the button because the fields may have just been filled.
                vertifyButton();
            }
        }
    }

    /**
     * Adds unspent outputs in list order until their satoshis exceed the fee plus 546, recomputing
     * the fee for each added input and two outputs. Example, fastestFee 20, outputs 3000 and 5000:
     * first size 226, fee 4520, total 3000; 3000 is not above 5066, so second size 374, fee 7480,
     * total 8000. Result 0.0000748 BTC.
     */
    public double getOmniFee(WebGetOutput output) {
        if (output != null) {
            Long requiredTxSatoshis = 546L;
            Long fee = 0L;
            Long fastestFee = output.getFee().getFastestFee();
            Long curTxSatoshis = 0L;
            Long numInputs = 0L;
            for (WebGetOutputTransaction transaction : output.getTransactions()) {
                numInputs++;
                // Checked before adding, so the output that crosses the threshold is still counted
                // and the loop ends on the next pass.
                if (curTxSatoshis > fee + requiredTxSatoshis) break;
                curTxSatoshis += transaction.getSatoshis();
                Long averageTxSize = 148L * numInputs + 34L * 2L + 10L;
                fee = averageTxSize * fastestFee;
            }
            // Satoshis divided by 100,000,000 give BTC; no outputs or a zero rate leave fee at 0,
            // so the fallback 0.0001 is returned.
            double bitcoinFee = fee / 100000000.0;
            return bitcoinFee > 0.0 ? bitcoinFee : 0.0001;
        }
        return 0.0001;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network manager's outstanding calls, including the send-transfer call, when
        // the screen closes.
        if (networkManager != null) {
            networkManager.cancelGetNonceCall();
            networkManager.cancelGetGasPriceCall();
            networkManager.cancelSendTransferCall();
        }
    }
}
