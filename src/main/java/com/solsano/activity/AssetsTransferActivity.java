/*
 * Runs a send screen for either a native coin or a contract token. The launching intent supplies
 * the token, the wallet and a mode, and a gas price fetched at start sets up a fee slider. Text
 * watchers keep the fiat estimate, a five-decimal limit and the send button's enabled state in
 * step with the inputs, and a scan result can refill them. A send runs validation, then a
 * confirmation dialog, then a fingerprint or password check, then toTransfer, which requests a
 * nonce, signs in a WebView helper and submits the signed data. Fee values are shared through
 * fields, so a gas price must arrive before any send can pass.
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
import com.solsano.model.AssetsTransferRecord;
import com.solsano.model.WebGasPrice;
import com.solsano.model.WebNonce;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.web3j.utils.Convert;

public class AssetsTransferActivity  extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "com.solsano.activity.AssetsTransferActivity";


    @BindView(R.id.assets_transfer_balance)
    TextView balanceTV;

    @BindView(R.id.assets_transfer_balance_all)
    TextView balanceAllTV;

    @BindView(R.id.assets_transfer_quantity)
    EditText quantityET;

    /**
     * Arrow icon beside the fee row; both fee-row click handlers flip it between down and right as
     * the slider panel opens and closes.
     */
    @BindView(R.id.assets_transfer_arrow)
    ImageView nextIV;

    @BindView(R.id.assets_transfer_next)
    LinearLayout nextBtn;

    @BindView(R.id.assets_transfer_cost)
    TextView costTV;

    @BindView(R.id.assets_transfer_gas)
    TextView gasTV;

    @BindView(R.id.assets_transfer_address)
    EditText addressET;

    /**
     * Collapsible panel holding the fee slider; initView hides it and the gas or arrow taps toggle
     * it.
     */
    @BindView(R.id.assets_transfer_seek)
    LinearLayout seekLL;

    @BindView(R.id.assets_transfer_seekbar)
    SeekBar seekBar;

    @BindView(R.id.assets_transfer_transfer)
    Button transferBtn;

    @BindView(R.id.assets_transfer_address_iv)
    RelativeLayout addressBtn;

    @BindView(R.id.assets_transfer_help)
    RelativeLayout helpBtn;


    /**
     * Mode read from the intent extras; when it is 1, initView does not prefill address and amount
     * from tokenModel.
     */
    private int type;

    /**
     * Token being sent, taken from the intent; its chain, env, contract address and balance choose
     * every branch below.
     */
    private AssetsTokenBalanceRateModel tokenModel;

    /**
     * Native coin balances of the wallet, used only to check that the fee can be paid in the
     * chain's own coin.
     */
    private AssetsTokenBalanceRateModel trueCoinModel;
    private AssetsTokenBalanceRateModel ethCoinModel;

    WalletModel customWallet;

    private AssetsTransferRecord record;

    NetworkManager networkManager;
    private BiometricPromptManager biometricPromptManager;

    /**
     * Per-unit gas prices, set first by onGasPrice and then replaced by changeProgress from the
     * slider; they stay null until a price response arrives, and onSend refuses to continue while
     * the one for the current env is null.
     */
    private BigDecimal EthGasPrice;
    private BigDecimal TrueGasPrice;

    /**
     * Total fee bounds: minGas is the fee at the fetched price and maxGas is twice that, and the
     * slider maps 0 to 100 linearly between them.
     */
    private BigDecimal curGas , minGas , maxGas;
    /**
     * Chain and contract identifiers chosen in toTransfer and read later by the signing callbacks
     * and by transferSuccess, so they must be set before any network reply comes back.
     */
    String chainId = "0";

    String contract = "";

    /**
     * Gas limit as text, written in toTransfer just before it is placed into the signing
     * parameters.
     */
    String gasLimitZ = "";

    private Web3jUtils web3jUtils = Web3jUtils.getInstance();
    /**
     * Gas limits: 21000 for a plain coin transfer, 60000 whenever the token has a contract
     * address.
     */
    private BigDecimal GasLimit = new BigDecimal(21000);
    private BigDecimal GasContLimit = new BigDecimal(60000);
    /**
     * Slider fee in the scaled unit that getGasWei converts back; it starts at zero, so the
     * balance and fee checks treat the fee as zero until changeProgress has run.
     */
    private BigDecimal gas = BigDecimal.ZERO;

    @Override
    protected void init() {
        super.init();
        // setContentView has to come before ButterKnife.bind so the @BindView fields find their
        // views.
        setContentView(R.layout.activity_assets_transfer);
        setBackView(getResources().getString(R.string.assets_transfer));
        // The scan button starts the scanner with request code 101, the code onActivityResult
        // matches.
        setTitleRightButton(R.mipmap.assets_scan,v ->{
            UIShow.showAssetsScanTransferActivity(this,101);
        });

        ButterKnife.bind(this);

        // The token, wallet and mode arrive as serializable extras under UIShow keys, so the
        // caller must always pass extras.
        Bundle bundle = getIntent().getExtras();
        tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);
        customWallet = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
        type = bundle.getInt(UIShow.ZType);

        networkManager = new NetworkManager();
        biometricPromptManager = BiometricPromptManager.from(this);
    }

    @Override
    protected void initView() {
        super.initView();
        if (type != 1) {
            if (tokenModel != null) {
                // Prefill from the token model only when it carries a target address or a positive
                // quantity; the amount is cut down to 5 decimals, so 1.234567 is shown as 1.23456.
                if (!TextUtils.isEmpty(tokenModel.getTo())) {
                    addressET.setText(tokenModel.getTo());
                }
                if (tokenModel.getToQuantity().compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal amount = tokenModel.getToQuantity();
                    quantityET.setText(amount.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
            }
        }
        // The gas price is fetched asynchronously, so the fee text and the gas fields stay empty
        // until the reply is handled.
        initGasPrice();
        // customWallet is dereferenced without a check here, so the screen needs a wallet in its
        // extras.
        trueCoinModel = customWallet.getSolsaNoToken();
        ethCoinModel = customWallet.getEthChainToken();
        seekLL.setVisibility(View.GONE);
        costTV.setVisibility(View.GONE);
        if (tokenModel != null) {
            // The title falls back to the chain name when the token has no name.
            String name = TextUtils.isEmpty(tokenModel.getName())? tokenModel.getChain(): tokenModel.getName();
            setBackView(name+" "+getResources().getString(R.string.assets_transfer));
            balanceTV.setText(String.format("%s:%s", getResources().getString(R.string.assets_host_balance),
                    tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString()));
        }
        // The send button starts disabled; vertifyButton enables it once both address and amount
        // have text.
        transferBtn.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        balanceAllTV.setOnClickListener(this::onClick);
        gasTV.setOnClickListener(this::onClick);
        nextBtn.setOnClickListener(this::onClick);
        addressBtn.setOnClickListener(this::onClick);
        helpBtn.setOnClickListener(this::onClick);
        transferBtn.setOnClickListener(this::onClick);
        // Every slider move recomputes the fee and gas price through changeProgress, whether it
        // comes from the user or not.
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
                // Normalises the amount text after each edit, updates the fiat estimate, caps the
                // decimals and refreshes the send button.
                runOnUiThread(() ->{
                    // A lone "." becomes "0." with the cursor moved to the end, so the BigDecimal
                    // parse below gets a readable number.
                    if(quantityET.getText().toString().equals(".")){
                        quantityET.setText("0.");
                        quantityET.setSelection(quantityET.getText().toString().length());
                    }
                    if(!quantityET.getText().toString().equals("")) {
                        try {
                            // Text that does not parse is caught and only logged, so the previous
                            // estimate stays on screen.
                            BigDecimal money = new BigDecimal(quantityET.getText().toString());
                            // The estimate appears only when both the amount and the token rate
                            // are positive; for example, 2 at rate 1.5 shows the currency sign
                            // followed by 3.00000.
                            if (money.compareTo(BigDecimal.ZERO) > 0 && tokenModel.getRate().compareTo(BigDecimal.ZERO) > 0 ) {
                                costTV.setVisibility(View.VISIBLE);
                                String text = String.format("≈%s%s", ZCommonUtils.getCurrencyCoinType(),
                                        tokenModel.getRate().multiply(money).setScale(5, BigDecimal.ROUND_DOWN).toString());
                                costTV.setText(text);
                            } else {
                                costTV.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        costTV.setVisibility(View.GONE);
                    }
                    // Splitting on the dot and keeping five fraction digits turns "0.1234567" into
                    // "0.12345"; the setText fires this watcher again, and that second pass stops
                    // because the fraction is then short enough.
                    String[] parts = quantityET.getText().toString().split("[.]");
                    if(parts.length >= 2){
                        String fraction = parts[1];
                        if(fraction.length() > 5){
                            quantityET.setText(parts[0] + "." + fraction.substring(0,5));
                            quantityET.setSelection(quantityET.getText().toString().length());
                        }
                    }
                    vertifyButton();
                });
            }
        });
        // Address edits only re-evaluate whether the send button may be enabled.
        addressET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                runOnUiThread(() ->{
                    vertifyButton();
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickHelper.isFastDoubleClick flags are dropped for every button, including
        // the send button.
        if(ClickHelper.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.assets_transfer_balance_all:
                if(quantityET != null && tokenModel != null){
                    // Contract tokens fill in the whole balance, because their fee is paid in the
                    // native coin; a native coin subtracts the current fee first, so a balance of
                    // 1.23456789 with a fee of 0.00042 fills in 1.23414.
                    if(tokenModel.getContractAddr()!= null && tokenModel.getContractAddr().length() > 0){
                        quantityET.setText(tokenModel.getTokenBalance().setScale(5,BigDecimal.ROUND_DOWN).toString());
                    }else{
                        quantityET.setText(tokenModel.getTokenBalance().subtract(getGasWei()).setScale(5,BigDecimal.ROUND_DOWN).toString());
                    }
                }
                break;
            case R.id.assets_transfer_gas:
                // The fee text and the arrow both toggle the slider panel and swap the arrow icon
                // to match.
                seekLL.setVisibility(seekLL.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                nextIV.setImageResource(seekLL.getVisibility() != View.GONE ? R.mipmap.common_next_down : R.mipmap.common_next);
                break;
            case R.id.assets_transfer_next:
                seekLL.setVisibility(seekLL.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                nextIV.setImageResource(seekLL.getVisibility() != View.GONE ? R.mipmap.common_next_down : R.mipmap.common_next);
                break;
            case R.id.assets_transfer_help:
                if(tokenModel != null){
                    // The help dialog gets "True" for the TRUE chain and "Eth" for anything else.
                    if(tokenModel.getChain().equals("TRUE")) {
                        UIShowAlert.showTipsDialog(this, R.layout.dialog_token_transfer_help,"True");
                    }else{
                        UIShowAlert.showTipsDialog(this, R.layout.dialog_token_transfer_help,"Eth");
                    }
                }
                break;
            case R.id.assets_transfer_transfer:
                onSend();
                break;
        }
    }

    /**
     * Enables sending only when both the amount and the address fields hold text; the content
     * itself is checked later in onSend.
     */
    void vertifyButton(){
        if(quantityET == null || quantityET.getText().toString().length() == 0 || addressET == null || addressET.getText().toString().length() == 0){
            transferBtn.setEnabled(false);
        }else if(transferBtn != null){
            transferBtn.setEnabled(true);
        }
    }

    private void initGasPrice(){
        // Only two env values trigger a price request, each mapped to its own chain constant; for
        // any other env no price arrives and onSend stops at its gas price check.
        if(tokenModel != null && tokenModel.getEnv() != null){
            if(tokenModel.getEnv().equals(Constants.TrueEnv)){
                Map<String, String> item = new HashMap<>();
                item.put("chain", Constants.ChainTruePro);
                // The callback checks the result type before casting, and errors are only logged,
                // which leaves the price fields null.
                networkManager.postGetGasPrice(this, item, (json, err) -> {
                    if (json != null && json instanceof WebGasPrice) {
                        WebGasPrice model = (WebGasPrice) json;
                        if (model != null){
                            onGasPrice(model.getGasPrice());
                        }
                    }
                }, err -> {
                    ZLogger.d(err);
                });
            }else if(tokenModel.getEnv().equals(Constants.ChainEthTest)){
                Map<String, String> item = new HashMap<>();
                item.put("chain", Constants.ChainEthPro);
                networkManager.postGetGasPrice(this, item, (json, err) -> {
                    if (json != null && json instanceof WebGasPrice) {
                        WebGasPrice model = (WebGasPrice) json;
                        if (model != null){
                            onGasPrice(model.getGasPrice());
                        }
                    }
                }, err -> {
                    ZLogger.d(err);
                });
            }
        }

    }
    /**
     * Turns the fetched price into per-unit and total fee values and sets the slider's range from
     * them.
     */
    private void onGasPrice(Object object){
        if(tokenModel == null){
            return;
        }
        if (object instanceof BigDecimal) {
            BigDecimal gasPrice = (BigDecimal) object;
            if(tokenModel.getChain().equals("TRUE")){
                // For a price of 20000000000 this gives a per-unit value of 20 and a
                // plain-transfer fee of 20 × 21000 / 10^9 = 0.00042, so minGas is 0.00042 and
                // maxGas is 0.00084.
                TrueGasPrice = gasPrice.divide(new BigDecimal(1000000000));
                if(tokenModel.getContractAddr().length() > 0){
                    curGas = TrueGasPrice.multiply(GasContLimit).divide(new BigDecimal(1000000000));
                }else {
                    curGas = TrueGasPrice.multiply(GasLimit).divide(new BigDecimal(1000000000));
                }
                minGas = curGas;
                maxGas = curGas.multiply(new BigDecimal(2));

            }else {
                EthGasPrice = gasPrice.divide(new BigDecimal(1000000000));
                if(tokenModel.getContractAddr().length() > 0){
                    curGas = EthGasPrice.multiply(GasContLimit).divide(new BigDecimal(1000000000));
                }else {
                    curGas = EthGasPrice.multiply(GasLimit).divide(new BigDecimal(1000000000));
                }
                minGas = curGas;
                maxGas = curGas.multiply(new BigDecimal(2));
            }
            // curGas equals minGas at this point, so progress works out to 0 and the fee display
            // starts at the lowest value.
            int progress = curGas.subtract(minGas).divide(maxGas.subtract(minGas)).multiply(new BigDecimal(100)).intValue();
            // The network callback may not be on the main thread, so the view update is posted to
            // it.
            runOnUiThread(() ->{
                changeProgress(progress);
            });

        }
    }

    /**
     * Maps slider progress 0–100 onto the range from minGas to maxGas, then stores the scaled fee
     * in gas and the matching per-unit price.
     */
    private void changeProgress(int progress){
        if(tokenModel == null){
            return;
        }

        // Nothing is done until onGasPrice has set the range, so moving the slider early has no
        // effect.
        if(maxGas == null || minGas == null || gas == null){
            return;
        }
        String text = "";
        if(tokenModel.getChain().equals("TRUE")){
            // With min 0.00042 and max 0.00084, progress 50 gives 0.00063 × 10^9 = 630000 in gas
            // and a per-unit price of 630000 / 21000 = 30, shown as 0.00063 after conversion from
            // wei in GWEI units.
            gas = (maxGas.subtract(minGas)).divide(new BigDecimal(100)).multiply(new BigDecimal(progress)).add(minGas).multiply(new BigDecimal(1000000000));
            TrueGasPrice = gas.divide(TextUtils.isEmpty(tokenModel.getContractAddr()) ? GasLimit : GasContLimit);
            text = ZCommonUtils.ToGweiTrueString(Convert.fromWei(gas, Convert.Unit.GWEI).doubleValue());
        }else{
            gas = (maxGas.subtract(minGas)).divide(new BigDecimal(100)).multiply(new BigDecimal(progress)).add(minGas).multiply(new BigDecimal(1000000000));
            EthGasPrice = gas.divide(TextUtils.isEmpty(tokenModel.getContractAddr()) ? GasLimit : GasContLimit);
            text = ZCommonUtils.ToGweiEthString(Convert.fromWei(gas, Convert.Unit.GWEI).doubleValue());
        }
        if(gasTV != null){
            gasTV.setText(text);
        }
    }

    /**
     * Converts the stored gas value back into the coin amount used in the balance checks; with gas
     * 420000 this returns 0.00042.
     */
    private BigDecimal getGasWei(){
        return Convert.fromWei(gas, Convert.Unit.GWEI);
    }

    /**
     * Checks the form in order, stopping with a toast at the first failure: positive amount, valid
     * address, not the wallet's own address, known gas price, enough token balance, then enough
     * native coin for the fee.
     */
    private void onSend() {
        if(tokenModel == null){
            return;
        }
        closeKeyboard();
        BigDecimal quantity = BigDecimal.ZERO;
        try{
            quantity = new BigDecimal(quantityET.getText().toString());
            if(quantity.compareTo(BigDecimal.ZERO) <= 0){
                ZToast.showShort(getResources().getString(R.string.assets_transfer_input_quantity));
                return;
            }
        }catch (Exception e){
            ZToast.showShort(getResources().getString(R.string.assets_transfer_input_quantity));
            return;
        }
        String address = addressET.getText().toString();
        // A missing "0x" prefix is added before validation, so "ab12…" and "0xab12…" are handled
        // the same way.
        address = (address.startsWith("0x") ? "" : "0x") + address;
        if(TextUtils.isEmpty(address) || !ZCommonUtils.isValidAddress(address)){
            ZToast.showShort(getResources().getString(R.string.assets_transfer_address_wrong));
            return;
        }
        if(customWallet != null){
            if(address.equals(customWallet.getAddress())){
                ZToast.showShort(getResources().getString(R.string.assets_transfer_not_transfer_self));
                return;
            }
        }
        // The price is chosen by env here, while the slider chose it by chain, so both fields must
        // agree for a token's env and chain.
        if ((tokenModel.getEnv().equals(Constants.TrueEnv) ? TrueGasPrice : EthGasPrice) == null) {
            ZToast.showShort(getResources().getString(R.string.common_network_error));
            return;
        }
        // A native coin must cover amount plus fee, so a balance of 1 with a fee of 0.00042 allows
        // at most 0.99958; for a contract token only the amount is compared with the balance.
        if (TextUtils.isEmpty(tokenModel.getContractAddr()) && tokenModel.getTokenBalance().compareTo(quantity.add(getGasWei())) < 0) {
            ZToast.showShort(getResources().getString(R.string.assets_transfer_quantity_small));
            return;
        }else{
            if (tokenModel.getTokenBalance().compareTo(quantity) < 0) {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_quantity_small));
                return;
            }
        }

        // The fee is always paid in the env's native coin, so that coin's balance has to cover
        // getGasWei even when a contract token is being sent.
        if(tokenModel.getEnv().equals(Constants.TrueEnv)){
            if (trueCoinModel == null || trueCoinModel.getTokenBalance().compareTo(getGasWei()) < 0) {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_gas_small));
                return;
            }
        }else{
            if (ethCoinModel == null || ethCoinModel.getTokenBalance().compareTo(getGasWei()) < 0) {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_gas_small));
                return;
            }
        }

        // This record only feeds the confirmation dialog; nothing is sent until the user confirms
        // and passes authentication.
        AssetsTransferRecord detailModel = new AssetsTransferRecord();
        detailModel.setWalletModel(customWallet);

        detailModel.setTokenName(tokenModel.getName());
        detailModel.setValue(quantityET.getText().toString());

        if(TextUtils.isEmpty(tokenModel.getContractAddr())){
            if(tokenModel.getChain().equals("TRUE")) {
                detailModel.setTokenSymbol("TRUE");
            }else {
                detailModel.setTokenSymbol("ETH");
            }
        }else{
            if(tokenModel.getChain().equals("TRUE")) {
                detailModel.setTokenSymbol("TRUE");
            }else {
                detailModel.setTokenSymbol("ETH");
            }
        }

        if (customWallet != null)
            detailModel.setFrom(customWallet.getAddress());
        detailModel.setTo(addressET.getText().toString());

        detailModel.setGas(String.valueOf(TextUtils.isEmpty(tokenModel.getContractAddr()) ? GasLimit : GasContLimit));
        // The per-unit price is scaled back up by 10^9 for display, so a value of 20 appears as
        // 20000000000.
        detailModel.setGasPrice(Convert.toWei(String.valueOf(tokenModel.getEnv().equals(Constants.TrueEnv)?TrueGasPrice:EthGasPrice), Convert.Unit.GWEI).toString());
        UIShowAlert.showConfirmTransferDialog(this, detailModel, view -> {
            // A stored touch setting of "1" asks for a fingerprint when the device supports it and
            // otherwise shows only a toast; any other setting goes straight to the password
            // dialog.
            if(SharedPreferencesManager.getZTouchEnable().equals("1")){
                if(biometricPromptManager.isBiometricPromptEnable()){
                    biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                        @Override
                        public void onUsePassword() {
                            showPasswordDialog();
                        }

                        @Override
                        public void onSucceeded() {
                            // The stored payment password is decrypted with a fixed key and its
                            // MD5 compared with the stored wallet hash before it is used to
                            // decrypt the private key.
                            String pass = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(),"SolsaNoAndroid");
                            //校验密钥正确性
                            String psw = SharedPreferencesManager.getZWalletPSD();
                            if(!ZCommonUtils.md5(pass).equals(psw)){
                                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                            }else{
                                toTransfer(pass);
                            }
                        }

                        // Fingerprint failure or error falls back to the password dialog, while
                        // cancel leaves the screen as it is.
                        @Override
                        public void onFailed() {
                            showPasswordDialog();
                        }

                        @Override
                        public void onError(int code, String reason) {
                            showPasswordDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else{
                    ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                }
            }else{
                showPasswordDialog();
            }

        });
    }

    /**
     * Compares the MD5 of the entered password with the stored hash and starts toTransfer only
     * when they match, passing the plain password through.
     */
    final void showPasswordDialog(){
        UIShowAlert.showPasswordDialog(this, password -> {
            closeKeyboard();
            String psw = SharedPreferencesManager.getZWalletPSD();
            if(!ZCommonUtils.md5(password).equals(psw)){
                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
            }else {
                toTransfer(password);
            }
        });
    }

    /**
     * Builds the nonce request for the current chain, signs the transaction through the WebView
     * helper once the nonce arrives, then submits the signed data and moves on to transferSuccess
     * when a hash comes back.
     */
    final void toTransfer(String pass){
        // Any loading dialog is dismissed before leaving early, so the screen does not stay
        // blocked when the token or wallet is missing.
        if(tokenModel == null || customWallet == null ){
            UIShowAlert.dismissLoadingDialog();
            return;
        }
        // The recipient gets the same "0x" prefixing as in onSend.
        String address = (addressET.getText().toString().startsWith("0x")?"":"0x") +addressET.getText().toString();

        gasLimitZ = String.valueOf(TextUtils.isEmpty(tokenModel.getContractAddr()) ? GasLimit : GasContLimit);
        // The per-unit price is divided by 10^9 again before being handed to the signer.
        String gasPriceS = tokenModel.getEnv().equals(Constants.TrueEnv) ? TrueGasPrice.divide(new BigDecimal(1000000000)).toString():
                EthGasPrice.divide(new BigDecimal(1000000000)).toString();

        String contractAddress = tokenModel.getContractAddr();
        if(TextUtils.isEmpty(tokenModel.getContractAddr())){
            // eth coin
            if(tokenModel.getChain().equals("TRUE")) {
                chainId = Constants.ChainTruePro;
                contract = Constants.ContractTrue;
            }else {
                chainId = Constants.ChainEthPro;
                contract = Constants.ContractEth;
            }

            // The nonce request carries a description of a transfer(address, uint256) call
            // returning bool, built as lists of type/value maps.
            Map<String, Object> params = new HashMap<>();
            params.put("address", customWallet.getAddress());
            params.put("chain", chainId);

            Map<String, Object> data = new HashMap<>();
            List<Map<String, String>> inputParameters = new ArrayList<>();
            Map<String, String> addressParam = new HashMap<>();
            addressParam.put("type", "address");
            addressParam.put("value", customWallet.getAddress());
            Map<String, String> amountParam = new HashMap<>();
            amountParam.put("type", "uint256");
            // The amount is scaled by the unit that matches the digit count of getDecimalPoint()
            // minus one; with 18, an input of 1.5 becomes 1500000000000000000.
            BigDecimal quantityWei = Convert.toWei(quantityET.getText().toString(),
                    Web3jUtils.getUnit(tokenModel.getDecimalPoint().length() - 1));
            amountParam.put("value", quantityWei.toBigInteger().toString());
            inputParameters.add(addressParam);
            inputParameters.add(amountParam);
            List<Map<String, String>> outputParameters = new ArrayList<>();
            Map<String, String> boolOutput = new HashMap<>();
            boolOutput.put("type", "bool");
            outputParameters.add(boolOutput);
            data.put("inputParameters", inputParameters);
            data.put("name", "transfer");
            data.put("outputParameters", outputParameters);
            params.put("ethFunction", data);

            // All later steps run inside this callback, so nothing is signed unless a WebNonce
            // arrives.
            networkManager.postGetNonce(this, params, (json, err) -> {
                if (json != null && json instanceof WebNonce) {
                    WebNonce nonce = (WebNonce) json;
                    if(nonce != null){
                        // For a native coin the amount is sent as typed text with empty call data
                        // "0x"; the private key is decrypted with the confirmed password only at
                        // this step.
                        ZWebViewUtils.Params rawParams = new ZWebViewUtils.Params()
                                .put("contract", contract)
                                .put("privateKey",ZAESUtils.decrypt(customWallet.getPrivateKey(),pass))
                                .put("toAddress", address)
                                .put("amount", quantityET.getText().toString())
                                .put("nonce", nonce.getNonce())
                                .put("gasLimit", gasLimitZ)
                                .put("gasPrice", gasPriceS)
                                .put("data", "0x");
                        ZWebView.JSCaller caller = new ZWebView.JSCaller(){
                            @Override
                            public void result(JSONObject json) {
                                ZLogger.d(json.toString());
                                Gson gson = new Gson();
                                // The signer's JSON reply is read as CommonData, and only a String
                                // payload counts as signed data; any other payload ends the flow
                                // quietly.
                                CommonData common = gson.fromJson(json.toString(), new TypeToken<CommonData>(){}.getType());
                                if(common!= null && common.getData() != null && common.getData() instanceof String){
                                    Map<String, String> item = new HashMap<>();
                                    item.put("chain", chainId);
                                    item.put("isPayment", "0");
                                    item.put("service", "SolsaNo-Android");
                                    item.put("txValue", (String)common.getData());//signData
                                    // The signed data is submitted with isPayment set to "0"; a
                                    // returned hash finishes the flow and a returned error text is
                                    // shown as a toast.
                                    networkManager.postSendTransfer(AssetsTransferActivity.this, item, (json1, err1) -> {
                                        if (json1 instanceof WebTransferResult) {
                                            WebTransferResult transferResult = (WebTransferResult) json1;
                                            if (transferResult != null && transferResult.getTransferResult() != null) {
                                                if(transferResult.getTransferResult().getTxHash() != null){
                                                    transferSuccess(transferResult.getTransferResult().getTxHash());
                                                }else if(transferResult.getTransferResult().getError() != null){
                                                    ZToast.showShort(transferResult.getTransferResult().getError());
                                                }
                                            }
                                        }
                                    }, err1 -> {
                                        ZToast.showShort(err1);
                                    });
                                }
                            }
                        };
                        ZWebViewUtils.getInstance().signTransaction(rawParams, caller);
                    }
                }
            }, err -> {
                if (err != null)
                    ZToast.showShort(err);
            });

        }else{
            // erc20
            if(tokenModel.getChain().equals("TRUE")) {
                chainId = Constants.ChainTruePro;
                contract = Constants.ContractTrue;
            }else {
                chainId = Constants.ChainEthPro;
                contract = Constants.ContractEth;
            }

            // The token path builds the same kind of request, but the address parameter is the
            // recipient and the amount is scaled by movePointRight, so 1.5 with 6 decimals becomes
            // 1500000.
            Map<String, Object> params = new HashMap<>();
            params.put("address", customWallet.getAddress());
            params.put("chain", chainId);

            Map<String, Object> data = new HashMap<>();
            List<Map<String, String>> inputParameters = new ArrayList<>();
            Map<String, String> addressParam = new HashMap<>();
            addressParam.put("type", "address");
            addressParam.put("value", address);
            Map<String, String> amountParam = new HashMap<>();
            amountParam.put("type", "uint256");
            BigDecimal quantityWei = new BigDecimal(quantityET.getText().toString())
                    .movePointRight(tokenModel.getDecimalPoint().length() - 1);
            amountParam.put("value", quantityWei.toBigInteger().toString());
            inputParameters.add(addressParam);
            inputParameters.add(amountParam);
            List<Map<String, String>> outputParameters = new ArrayList<>();
            Map<String, String> boolOutput = new HashMap<>();
            boolOutput.put("type", "bool");
            outputParameters.add(boolOutput);
            data.put("inputParameters", inputParameters);
            data.put("name", "transfer");
            data.put("outputParameters", outputParameters);
            params.put("ethFunction", data);

            networkManager.postGetNonce(this, params, (json, err) -> {
                if (json != null && json instanceof WebNonce) {
                    WebNonce nonce = (WebNonce) json;
                    if(nonce != null){
                        // Here the value amount is 0 and the call data comes from the nonce
                        // reply's function field, so the token quantity travels inside that data
                        // while the token's contract goes in as tokenAddress.
                        ZWebViewUtils.Params rawParams = new ZWebViewUtils.Params()
                                .put("coin", tokenModel.getName().toLowerCase())
                                .put("contract", contract)
                                .put("tokenAddress",contractAddress)
                                .put("privateKey",ZAESUtils.decrypt(customWallet.getPrivateKey(),pass))
                                .put("toAddress", address)
                                .put("amount", 0)
                                .put("nonce", nonce.getNonce())
                                .put("gasLimit", gasLimitZ)
                                .put("gasPrice", gasPriceS)
                                .put("data", nonce.getFunction());
                        ZWebView.JSCaller caller = new ZWebView.JSCaller(){
                            @Override
                            public void result(JSONObject json) {
                                ZLogger.d(json.toString());
                                Gson gson = new Gson();
                                CommonData common = gson.fromJson(json.toString(), new TypeToken<CommonData>(){}.getType());
                                if(common!= null && common.getData() != null && common.getData() instanceof String){
                                    Map<String, String> item = new HashMap<>();
                                    item.put("chain", chainId);
                                    item.put("isPayment", "0");
                                    item.put("service", "SolsaNo-Android");
                                    item.put("txValue", (String)common.getData());//signData
                                    networkManager.postSendTransfer(AssetsTransferActivity.this, item, (json1, err1) -> {
                                        if (json1 instanceof WebTransferResult) {
                                            WebTransferResult transferResult = (WebTransferResult) json1;
                                            if (transferResult != null && transferResult.getTransferResult() != null) {
                                                if(transferResult.getTransferResult().getTxHash() != null){
                                                    transferSuccess(transferResult.getTransferResult().getTxHash());
                                                }else if(transferResult.getTransferResult().getError() != null){
                                                    ZToast.showShort(transferResult.getTransferResult().getError());
                                                }
                                            }
                                        }
                                    }, err1 -> {
                                        ZToast.showShort(err1);
                                    });
                                }
                            }
                        };
                        ZWebViewUtils.getInstance().signTransaction(rawParams, caller);
                    }
                }
            }, err -> {
                if (err != null)
                    ZToast.showShort(err);
            });
        }
    }

    /**
     * Builds the history record for the finish screen, then closes this activity so going back
     * does not return to a filled-in form.
     */
    final void transferSuccess(String hash){
        AssetsTransferRecord model = new AssetsTransferRecord();
        model.setWalletModel(customWallet);

        model.setWalletModel(customWallet);
        // The value is stored with a leading minus to mark an outgoing transfer.
        model.setValue("-"+quantityET.getText().toString());
        model.setTimeStamp(ZDateUtils.getTimeString());
        if (customWallet != null)
            model.setFrom(customWallet.getAddress());
        model.setTo(addressET.getText().toString());
        model.setHash(hash); // Transaction hash

        model.setGas(String.valueOf(TextUtils.isEmpty(tokenModel.getContractAddr()) ? GasLimit : GasContLimit));
        model.setGasPrice(Convert.toWei(String.valueOf(tokenModel.getEnv().equals(Constants.TrueEnv)?TrueGasPrice:EthGasPrice), Convert.Unit.GWEI).toString());
        // The type is 0 when the chain chosen in toTransfer is the TRUE chain and 1 otherwise, and
        // the name falls back to "True" or "Eth" when the token has none.
        model.setType(chainId.equals(Constants.ChainTruePro)?0:1);
        model.setTokenName(TextUtils.isEmpty(tokenModel.getName()) ? tokenModel.getChain().equals("TRUE") ? "True":"Eth" : tokenModel.getName());

        UIShow.showAssetsTransferFinishActivity(this,model,tokenModel );
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scanner's request code 101 with RESULT_OK; other results are ignored.
        if(requestCode == 101){
            if(resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                AssetsQueryTokenModel queryModel = (AssetsQueryTokenModel) bundle.getSerializable(UIShow.ZTokenModel);
                if(queryModel != null ){
                    // 合约地址相同可转账
                    if((tokenModel.getContractAddr().length() > 0 && queryModel.getContractAddr().length() > 0 &&
                            !(queryModel.getContractAddr().equals(tokenModel.getContractAddr())))
                            || !tokenModel.getEnv().equals(queryModel.getEnv())){
                        ZToast.showShort(getResources().getString(R.string.assets_transfer_diff_address));
                        return;
                    }
                    if(!TextUtils.isEmpty(queryModel.getTo()) && addressET != null){
                        addressET.setText(queryModel.getTo());
                    }
                    // As in initView, the scanned quantity is filled in only when it is positive
                    // and is cut down to 5 decimals.
                    if(queryModel.getToQuantity().compareTo(BigDecimal.ZERO) > 0 && quantityET != null){
                        quantityET.setText(queryModel.getToQuantity().setScale(5, BigDecimal.ROUND_DOWN).toString());
                    }
                }
                // Filling the fields here changes the button state as well, so it is re-evaluated
                // after a scan.
                vertifyButton();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three pending requests are cancelled so their callbacks cannot touch this activity
        // after it has been destroyed.
        if(networkManager != null){
            networkManager.cancelGetNonceCall();
            networkManager.cancelGetGasPriceCall();
            networkManager.cancelSendTransferCall();
        }
    }
}
