/*
 * Connects a dapp page running in a WebView to the native wallet. The page posts a JSON request
 * that names a method. The dispatcher routes it to a handler. Each handler answers by calling the
 * page's global message function with a JSON reply that echoes the request's timestamp and method.
 * Handlers that wait on the user or the network (biometric or password unlock, signing, transfers,
 * QR scans, image saving) finish later, so the pending request is kept in a per-feature field and
 * read again when the result arrives. Every reply is pushed to the WebView on the main thread.
 */
package com.solsano.common.interfaces;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solsano.R;
import com.solsano.SolsaNoApplication;
import com.solsano.activity.FindDappActivity;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.AppUtil;
import com.solsano.utils.ZAESCBCUtils;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLanguage;
import com.solsano.utils.ZMessageManager;
import com.solsano.utils.ZToast;
import com.solsano.vender.biometric.BiometricPromptManager;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.solsano.vender.walleteth.Web3jUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.utils.Convert;

/**
 * One instance serves one WebView and one host context. Its methods are not synchronized, and each
 * pending-request field holds only one request, so a newer request of the same kind replaces an
 * earlier one before that one is answered.
 */
public class WebviewDappInterface {
    /**
     * Every reply is evaluated in this view. Most reply builders check it for null inside the
     * posted task, because the task runs later on the main thread.
     */
    private WebView webView;
    /**
     * Stays null unless the constructor received an Activity. The biometric branch of the signing
     * and transfer handlers needs it whenever the stored touch setting is "1".
     */
    private BiometricPromptManager biometricPromptManager;
    /**
     * Supplies the address for get_account, get_transferTx and get_otcInfoByApp. It is also handed
     * to the Web3jUtils singleton before every signing or transfer, so the singleton works on this
     * wallet.
     */
    private WalletModel walletModel;
    /**
     * Held weakly so the bridge does not keep the host screen alive after it closes. getAct()
     * turns it back into an Activity or null.
     */
    private final WeakReference<Context> actRef;
    /**
     * Holds the request that is waiting for an answer from signing, transfer, pre-payment signing
     * or a QR scan. The reply builders read its timestamp and method, so it must be set before any
     * of them run. All four features share this one slot.
     */
    private JSONObject currentObject;
    /**
     * Holds the share_Content request so its reply can echo the timestamp and method.
     */
    private JSONObject shareContentObject;
    /**
     * Holds the pending request of either get_pic or share_img. saveImage reads it, so the two
     * features share one slot.
     */
    private JSONObject picObject;
    /**
     * Holds the share_invite request, which saveInviteImage reads when it builds the reply.
     */
    private JSONObject shareObject;

    /**
     * Keeps the host weakly and the WebView and wallet model strongly, for the life of this
     * bridge.
     */
    public WebviewDappInterface(Context act, WebView webView, WalletModel wm) {
        this.actRef = new WeakReference<Context>(act);
        this.webView = webView;
        this.walletModel = wm;

        // BiometricPromptManager.from takes an Activity, so a plain Context leaves
        // biometricPromptManager null.
        if (act != null && act instanceof Activity)
            this.biometricPromptManager = BiometricPromptManager.from((Activity) act);
    }

    /**
     * Returns null once the host has been garbage-collected, or when the bridge was built with a
     * non-Activity Context. Most handlers call getResources, finish or getWindow on the result
     * directly, so they expect the host to still exist.
     */
    public Activity getAct() {
        Context context = actRef.get();
        if (context != null && context instanceof Activity)
            return (Activity) context;
        else
            return null;
    }

    /**
     * Returns the WebView typed as Object, so callers must cast it back.
     */
    public Object getWebView() {
        return this.webView;
    }


    /**
     * This is the single method the page calls, passing a JSON string such as {"timestamp":...,
     * "method":"get_account", "data":{...}}. It runs on the WebView's bridge thread, not the main
     * thread. Unknown method names fall through the switch without a reply.
     */
    @JavascriptInterface
    public void changeOrientation(String params) {
        try {
            Log.d("postMessage: %s", params);
            // Handlers receive the whole request, not only its data, because every reply must echo
            // the timestamp and method.
            JSONObject object = new JSONObject(params);
            String type = (String) object.get("method");
            // Names are matched exactly and case-sensitively; "share_Content" has a capital C, for
            // example. A new page feature needs both a case here and a handler method.
            switch (type) {
                case "get_language": {
                    get_language(object);
                    break;
                }
                case "get_account": {
                    get_account(object);
                    break;
                }
                case "get_token": {
                    get_token(object);
                    break;
                }
                case "get_uniqueID": {
                    get_uniqueID(object);
                    break;
                }
                case "get_inviteCode": {
                    get_inviteCode(object);
                    break;
                }
                case "get_signedTx": {
                    get_signedTx(object);
                    break;
                }
                case "get_transferTx": {
                    get_transferTx(object);
                    break;
                }
                case "get_signPrePaymentTx": {
                    get_signPrePaymentTx(object);
                    break;
                }
                case "custom_passexam": {
                    custom_passexam(object);
                    break;
                }
                case "get_version": {
                    get_version(object);
                    break;
                }
                case "close": {
                    close(object);
                    break;
                }
                case "set_title": {
                    set_title(object);
                    break;
                }
                case "share_invite": {
                    share_invite(object);
                    break;
                }
                case "share_img": {
                    share_img(object);
                    break;
                }
                case "share_Content": {
                    share_Content(object);
                    break;
                }
                case "get_pic": {
                    get_pic(object);
                    break;
                }
                case "get_qrcode": {
                    get_qrcode(object);
                    break;
                }
                case "get_otcInfoByApp": {
                    get_otcInfoByApp(object);
                    break;
                }
                case "set_infoByOtc": {
                    set_infoByOtc(object);
                    break;
                }
                case "get_requestmd5": {
                    get_requestmd5(object);
                    break;
                }
            }
        } catch (JSONException e) {
            // A request that fails to parse is only logged, and the page gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * Replies with the current language from ZLanguage. The layout used here (timestamp, method,
     * and data holding ok plus a payload) is the one every handler follows.
     */
    public void get_language(JSONObject object) {
        String language = ZLanguage.getInstance().getCurrentLanguage();
        //success
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The cast needs timestamp to parse as a Long. org.json produces a Long only for
            // integers outside the int range, such as a 13-digit millisecond time. A small integer
            // parses as an Integer, which makes the cast throw ClassCastException; the
            // JSONException catch does not handle that.
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            // The ok flag is written as a JSON boolean, not as the number 1 or 0.
            data.put("ok", true);//1=success 0=fail
            data.put("language", language);
            obj.put("data", data);
            // The page must define a global message function. It receives the whole reply as one
            // string argument.
            final String call = String.format("message('%s')", obj.toString());

            // WebView methods must be called on the main thread, but bridge calls arrive on
            // another thread, so the script call is posted to the main thread.
            ZMessageManager.getInstance().runOnMainThread(() -> {
                // evaluateJavascript exists only from API 19, so older releases pass the same
                // string to loadUrl instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with this wallet's address. When no wallet exists, it returns before building
     * anything, so the page gets no reply at all instead of ok false.
     */
    public void get_account(JSONObject object) {
        if (!WalletModelUtils.isHaveWallet()) {
            return;
        }
        String address = walletModel.getAddress();
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("address", address);
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always replies ok true with an empty token, so the page still receives a well-formed answer.
     */
    public void get_token(JSONObject object) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("token", "");
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the value from AppUtil.getDeviceID() under the uniqueID key.
     */
    public void get_uniqueID(JSONObject object) {
        String deviceID = AppUtil.getDeviceID();
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("uniqueID", deviceID);
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Always replies ok true with empty invitationCode and invitedCode values.
     */
    public void get_inviteCode(JSONObject object) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("invitationCode", "");
            data.put("invitedCode", "");
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the transaction described by data.tx without broadcasting it, and returns the result
     * through signedTransaction. When the touch setting is "1" and the device supports biometrics,
     * a successful prompt recovers the stored payment password. Every other prompt outcome except
     * cancel falls back to the password dialog.
     */
    public void get_signedTx(JSONObject request) {
        // Stored before unlocking starts, because signedTransaction reads this request's timestamp
        // and method only after the prompt or dialog returns.
        currentObject = request;
        String zTouchEnable = SharedPreferencesManager.getZTouchEnable();
        // Any stored value other than "1" goes straight to the password dialog.
        if (zTouchEnable.equals("1")) {
            if (biometricPromptManager.isBiometricPromptEnable()) {
                biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onUsePassword() {
                        get_signedTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onSucceeded() {
                        // The payment password is stored encrypted and is decrypted with the key
                        // argument shown. It must still hash to the stored wallet password MD5
                        // before it is used as the keystore password.
                        String psd = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                        String md5_psd = SharedPreferencesManager.getZWalletPSD();
                        if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                            try {
                                Web3jUtils web3jUtils = Web3jUtils.getInstance();
                                // The singleton's wallet model is set again on every request, so
                                // signing always uses this bridge's wallet.
                                web3jUtils.setWalletModel(walletModel);
                                JSONObject data = request.getJSONObject("data");
                                JSONObject tx = data.getJSONObject("tx");
                                String toaddress = tx.get("to").toString();
                                // The page sends value in wei, and it is converted to ether for
                                // MakeSignTx. For example, "1500000000000000000" becomes "1.5",
                                // and "1" becomes "0.000000000000000001"; toPlainString avoids
                                // exponent notation. A missing value is sent as "0".
                                String value = tx.has("value") ? Convert.fromWei(tx.get("value").toString(), Convert.Unit.ETHER).toPlainString() : "0";
                                String gasPrice = tx.get("gasPrice").toString();
                                // The page's gas field is the gas limit. gasPrice, gas, chainId
                                // and nonce are forwarded in their string form without conversion.
                                // If any of them is missing, get throws, which ends in the error
                                // toast below.
                                String gasLimit = tx.get("gas").toString();
                                String chainId = tx.get("chainId").toString();
                                String nonce = tx.get("nonce").toString();
                                // data is optional and defaults to an empty string for plain
                                // transfers. When present it must be a JSON string, or the cast
                                // fails.
                                String inputData = tx.has("data") ? (String)tx.get("data") : "";
                                // MakeSignTx gathers the arguments and SignTx produces the signed
                                // transaction. A null result shows the same toast as a wrong
                                // password and sends no reply.
                                String[] signParams = web3jUtils.MakeSignTx(psd, "KeystorePath", toaddress, value, gasPrice, gasLimit, chainId, nonce, inputData);
                                String signedMessage = web3jUtils.SignTx(signParams);
                                if (signedMessage != null) {
                                    signedTransaction(signedMessage);
                                } else {
                                    ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parsing or signing failure shows the password error toast,
                                // and the page receives nothing.
                                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                            }
                        } else {
                            ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed or errored biometric check falls back to the password dialog
                        // instead of rejecting the request.
                        get_signedTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        get_signedTx_showPasswordDialog(request);
                    }

                    // Cancelling the prompt sends nothing to the page.
                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                // Touch unlock is switched on in settings but unavailable on the device. Only a
                // toast is shown: no password fallback and no reply.
                ZToast.showShort(getAct().getResources().getString(R.string.touch_vertify_device));
            }
        } else {
            get_signedTx_showPasswordDialog(request);
        }
    }

    /**
     * Password-dialog path for get_signedTx. The typed password must hash to the stored wallet MD5
     * and is then used directly as the keystore password. The body repeats the biometric success
     * steps, so the two copies must change together.
     */
    public void get_signedTx_showPasswordDialog(JSONObject request) {
        UIShowAlert.showPasswordDialog(getAct(), (psd) -> {
            String md5_psd = SharedPreferencesManager.getZWalletPSD();
            if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                try {
                    Web3jUtils web3jUtils = Web3jUtils.getInstance();
                    web3jUtils.setWalletModel(walletModel);
                    JSONObject data = request.getJSONObject("data");
                    JSONObject tx = data.getJSONObject("tx");
                    String toaddress = tx.get("to").toString();
                    String value = tx.has("value") ? Convert.fromWei(tx.get("value").toString(), Convert.Unit.ETHER).toPlainString() : "0";
                    String gasPrice = tx.get("gasPrice").toString();
                    String gasLimit = tx.get("gas").toString();
                    String chainId = tx.get("chainId").toString();
                    String nonce = tx.get("nonce").toString();
                    String inputData = tx.has("data") ? (String)tx.get("data") : "";
                    String[] signParams = web3jUtils.MakeSignTx(psd, "KeystorePath", toaddress, value, gasPrice, gasLimit, chainId, nonce, inputData);
                    String signedMessage = web3jUtils.SignTx(signParams);
                    if (signedMessage != null) {
                        signedTransaction(signedMessage);
                    } else {
                        ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                }
            } else {
                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
            }
        });
    }

    /**
     * Sends the signed transaction back for the request held in currentObject. An empty string
     * sends nothing.
     */
    public void signedTransaction(String signedMessage) {
        if (signedMessage.length() > 0) {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                obj.put("timestamp", (Long) currentObject.get("timestamp"));
                obj.put("method", currentObject.get("method"));
                data.put("ok", true);//0=交易失败  1=交易成功
                data.put("rawTx", signedMessage);//如果 ok = 1 ，rawTx 不能为空
                obj.put("data", data);
                final String call = String.format("message('%s')", obj.toString());

                ZMessageManager.getInstance().runOnMainThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //Android >= 4.4
                        if (webView != null)
                            webView.evaluateJavascript(call, null);
                    } else {
                        //Android < 4.4
                        if (webView != null)
                            webView.loadUrl(call);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds, signs and broadcasts a transfer. The network result arrives later through
     * onTransferResult, which replies with the transaction hash. Unlocking follows the same rules
     * as get_signedTx, but here a password mismatch or an exception also replies ok false.
     */
    public void get_transferTx(JSONObject request) {
        currentObject = request;

        // Without a wallet model, the page gets an immediate ok false with an empty rawTx.
        if (walletModel == null) {
            sendTransferResult(false, "");
            return;
        }

        String zTouchEnable = SharedPreferencesManager.getZTouchEnable();
        if (zTouchEnable.equals("1")) {
            if (biometricPromptManager.isBiometricPromptEnable()) {
                biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onUsePassword() {
                        get_transferTx_showPasswordDialog(request);

                    }

                    @Override
                    public void onSucceeded() {
                        String psd = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                        String md5_psd = SharedPreferencesManager.getZWalletPSD();
                        // Same password-hash check as get_signedTx. A mismatch also replies ok
                        // false here.
                        if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                            try {
                                Web3jUtils web3jUtils = Web3jUtils.getInstance();
                                web3jUtils.setWalletModel(walletModel);

                                JSONObject data = request.getJSONObject("data");

                                // The sender is always this wallet's address; the page supplies
                                // only the recipient, contractAddress, contract and amount.
                                String address = walletModel.getAddress();
                                String toaddress = (String) data.get("toAddress");
                                // Gives the recipient a 0x prefix when it lacks one: "ab12"
                                // becomes "0xab12", while "0xab12" is left unchanged.
                                toaddress = (toaddress.startsWith("0x") ? "" : "0x") + toaddress;
                                // contractAddress must be present, because a missing key throws
                                // and ends as ok false. An empty value selects a native coin
                                // transfer; any other value selects a token transfer through that
                                // contract.
                                String contractAddress = (String) data.get("contractAddress");
                                // Uses fixed gas limits: 21000 for a plain transfer and 60000 when
                                // a contract address is given.
                                String gasLimit = TextUtils.isEmpty(contractAddress) ? "21000" : "60000";
                                // contract selects between "ETH" and "TRUE", which pick the gas
                                // price source and the DoSync type below. Any other value leaves
                                // gasPrice empty and calls no DoSync, so no reply is ever sent.
                                String type = (String) data.get("contract");
                                String gasPrice = "";
                                if (type.equals("ETH")) {
                                    gasPrice = web3jUtils.getEthGasPrice().toString();
                                } else if (type.equals("TRUE")) {
                                    gasPrice = web3jUtils.getTrueGasPrice().toString();
                                }
                                // amount is passed on exactly as the page sent it, with no wei
                                // conversion, unlike the value field in get_signedTx.
                                String amount = (String) data.get("amount");
                                // There are four combinations, native or token transfer on either
                                // network, each with its own Web3jSyncType. All of them report
                                // back through onTransferResult.
                                if (TextUtils.isEmpty(contractAddress)) {
                                    String []param = web3jUtils.MakeTransferParam(psd, "keystorePath", address, toaddress, amount, gasPrice, gasLimit);
                                    if (type.equals("TRUE")) {
                                        web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransfer, "true", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param );
                                    } else if (type.equals("ETH")) {
                                        web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferEth, "eth", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param);
                                    }
                                } else {
                                    String []param = web3jUtils.MakeTransferERC20Param(psd, "keystorePath", address, toaddress, amount, gasPrice, gasLimit, contractAddress);
                                    if (type.equals("TRUE")) {
                                        web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferErc20, "true", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param );
                                    } else if (type.equals("ETH")) {
                                        web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferEthErc20, "eth", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure before the broadcast replies ok false and shows the
                                // password error toast, whatever the actual cause.
                                sendTransferResult(false, "");
                                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                            }
                        } else {
                            sendTransferResult(false, "");
                            ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                        }
                    }

                    @Override
                    public void onFailed() {
                        get_transferTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        get_transferTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // Biometrics are enabled in settings but unavailable: only a toast is shown, with
                // no reply.
                ZToast.showShort(getAct().getResources().getString(R.string.touch_vertify_device));
            }
        } else {
            get_transferTx_showPasswordDialog(request);
        }
    }

    /**
     * Password-dialog path for get_transferTx. It duplicates the biometric success body, including
     * the ok false replies, so both copies must change together.
     */
    public void get_transferTx_showPasswordDialog(JSONObject request) {

        UIShowAlert.showPasswordDialog(getAct(), (psd) -> {
            String md5_psd = SharedPreferencesManager.getZWalletPSD();
            if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                try {
                    Web3jUtils web3jUtils = Web3jUtils.getInstance();
                    web3jUtils.setWalletModel(walletModel);

                    JSONObject data = request.getJSONObject("data");

                    String address = walletModel.getAddress();
                    String toaddress = (String) data.get("toAddress");
                    toaddress = (toaddress.startsWith("0x") ? "" : "0x") + toaddress;
                    String contractAddress = (String) data.get("contractAddress");
                    String gasLimit = TextUtils.isEmpty(contractAddress) ? "21000" : "60000";
                    String type = (String) data.get("contract");
                    String gasPrice = "";
                    if (type.equals("ETH")) {
                        gasPrice = web3jUtils.getEthGasPrice().toString();
                    } else if (type.equals("TRUE")) {
                        gasPrice = web3jUtils.getTrueGasPrice().toString();
                    }
                    String amount = (String) data.get("amount");
                    if (TextUtils.isEmpty(contractAddress)) {
                        String []param = web3jUtils.MakeTransferParam(psd, "keystorePath", address, toaddress, amount, gasPrice, gasLimit);
                        if (type.equals("TRUE")) {
                            web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransfer, "true", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param );
                        } else if (type.equals("ETH")) {
                            web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferEth, "eth", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param);
                        }
                    } else {
                        String []param = web3jUtils.MakeTransferERC20Param(psd, "keystorePath", address, toaddress, amount, gasPrice, gasLimit, contractAddress);
                        if (type.equals("TRUE")) {
                            web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferErc20, "true", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param );
                        } else if (type.equals("ETH")) {
                            web3jUtils.DoSync(Web3jUtils.Web3jSyncType.sendTransferEthErc20, "eth", (syncType, handle, result) -> onTransferResult(syncType, handle, result), param);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendTransferResult(false, "");
                    ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                }
            } else {
                sendTransferResult(false, "");
                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
            }
        });
    }

    /**
     * Handles each DoSync completion on the main thread and dismisses the loading dialog first.
     * Only an EthSendTransaction result is reported; any other result leaves the page without a
     * reply. A node error shows its message and replies ok false. Success replies ok true with the
     * transaction hash.
     */
    private void onTransferResult(Web3jUtils.Web3jSyncType type, Object param, Object result) {
        ZMessageManager.getInstance().runOnMainThread(() -> {
            UIShowAlert.dismissLoadingDialog();
            if (result instanceof EthSendTransaction) {
                EthSendTransaction ethSendTransaction = (EthSendTransaction) result;
                if (ethSendTransaction.hasError()) {
                    ZToast.showShort(ethSendTransaction.getError().getMessage());
                    sendTransferResult(false, "");
                } else {
                    // The hash goes under rawTx, the same key that signedTransaction uses for a
                    // signed transaction.
                    sendTransferResult(true, ethSendTransaction.getTransactionHash());
                }
            }
        });
    }

    /**
     * Shared reply builder for get_transferTx. It reads currentObject, so it answers whichever
     * signing, transfer or scan request was stored most recently.
     */
    private void sendTransferResult(boolean result, String signedMessage) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) currentObject.get("timestamp"));
            obj.put("method", currentObject.get("method"));
            data.put("ok", result);//0=交易失败  1=交易成功
            data.put("rawTx", signedMessage);//如果 ok = 1 ，rawTx 不能为空
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the host screen and hides the soft keyboard without replying. finish() only schedules
     * the close, so the window is still reachable on the following lines.
     */
    public void close(JSONObject object) {
        getAct().finish();
        //hide keybard
        View view = getAct().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getAct().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Replies with the version name from the application singleton's appManager.
     */
    public void get_version(JSONObject object) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("version", SolsaNoApplication.getInstance().appManager.getVerName());
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same unlock and parsing flow as get_signedTx, but also requires a tx.payment
     * field. It signs through MakePaymentSignTx and PaymentSignTx and answers through
     * signedPayment. A null signature sends nothing and, unlike get_signedTx, shows no toast.
     */
    public void get_signPrePaymentTx(JSONObject request) {
        currentObject = request;
        String zTouchEnable = SharedPreferencesManager.getZTouchEnable();
        if (zTouchEnable.equals("1")) {
            if (biometricPromptManager.isBiometricPromptEnable()) {
                biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onUsePassword() {
                        get_signPrePaymentTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onSucceeded() {
                        String psd = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                        String md5_psd = SharedPreferencesManager.getZWalletPSD();
                        if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                            Web3jUtils web3jUtils = Web3jUtils.getInstance();
                            web3jUtils.setWalletModel(walletModel);

                            try {
                                JSONObject data = request.getJSONObject("data");
                                JSONObject tx = data.getJSONObject("tx");
                                String from = (String) data.get("from");
                                String toaddress = tx.get("to").toString();
                                String value = tx.has("value") ? Convert.fromWei(tx.get("value").toString(), Convert.Unit.ETHER).toPlainString() : "0";
                                String gasPrice = tx.get("gasPrice").toString();
                                String gasLimit = tx.get("gas").toString();
                                String chainId = tx.get("chainId").toString();
                                String nonce = tx.get("nonce").toString();
                                String inputData = tx.has("data") ? (String)tx.get("data") : "";
                                // payment is required; a missing key throws and ends in the error
                                // toast.
                                String payment = tx.get("payment").toString();

                                String[] signParams = web3jUtils.MakePaymentSignTx(psd, "KeystorePath", toaddress, value, gasPrice, gasLimit, chainId, nonce, inputData, payment);
                                String signedMessage = web3jUtils.PaymentSignTx(signParams);
                                if (signedMessage != null)
                                    signedPayment(signedMessage);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                            }
                        } else {
                            ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                        }
                    }

                    @Override
                    public void onFailed() {
                        get_signPrePaymentTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        get_signPrePaymentTx_showPasswordDialog(request);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ZToast.showShort(getAct().getResources().getString(R.string.touch_vertify_device));
            }
        } else {
            get_signPrePaymentTx_showPasswordDialog(request);
        }

    }

    /**
     * Password-dialog path for get_signPrePaymentTx. It mirrors the biometric success body, so the
     * two must change together.
     */
    public void get_signPrePaymentTx_showPasswordDialog(JSONObject request) {
        UIShowAlert.showPasswordDialog(getAct(), (psd) -> {
            String md5_psd = SharedPreferencesManager.getZWalletPSD();
            if (ZCommonUtils.md5(psd).equals(md5_psd)) {
                Web3jUtils web3jUtils = Web3jUtils.getInstance();
                web3jUtils.setWalletModel(walletModel);

                try {
                    JSONObject data = request.getJSONObject("data");
                    JSONObject tx = data.getJSONObject("tx");
                    String from = (String) data.get("from");
                    String toaddress = tx.get("to").toString();
                    String value = tx.has("value") ? Convert.fromWei(tx.get("value").toString(), Convert.Unit.ETHER).toPlainString() : "0";
                    String gasPrice = tx.get("gasPrice").toString();
                    String gasLimit = tx.get("gas").toString();
                    String chainId = tx.get("chainId").toString();
                    String nonce = tx.get("nonce").toString();
                    String inputData = tx.has("data") ? (String)tx.get("data") : "";
                    String payment = tx.get("payment").toString();

                    String[] signParams = web3jUtils.MakePaymentSignTx(psd, "KeystorePath", toaddress, value, gasPrice, gasLimit, chainId, nonce, inputData, payment);
                    String signedMessage = web3jUtils.PaymentSignTx(signParams);
                    if (signedMessage != null)
                        signedPayment(signedMessage);

                } catch (Exception e) {
                    e.printStackTrace();
                    ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
                }
            } else {
                ZToast.showShort(getAct().getResources().getString(R.string.assets_transfer_error_password));
            }
        });

    }

    /**
     * Reply builder for pre-payment signing. The result goes under preSignedRawTx instead of
     * rawTx, and an empty string sends nothing.
     */
    public void signedPayment(String signedMessage) {
        if (signedMessage.length() > 0) {
            JSONObject obj = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                obj.put("timestamp", (Long) currentObject.get("timestamp"));
                obj.put("method", currentObject.get("method"));
                data.put("ok", true);//0=交易失败  1=交易成功
                data.put("preSignedRawTx", signedMessage);//如果 ok = 1 ，preSignedRawTx 不能为空
                obj.put("data", data);
                final String call = String.format("message('%s')", obj.toString());

                ZMessageManager.getInstance().runOnMainThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //Android >= 4.4
                        if (webView != null)
                            webView.evaluateJavascript(call, null);
                    } else {
                        //Android < 4.4
                        if (webView != null)
                            webView.loadUrl(call);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void OnResult(boolean isOK, int code, Object tag, Object result) {
        if (result == null)
            return;
        result.equals("1000");

    }

    public void custom_passexam(JSONObject object) {

    }

    public void set_title(JSONObject object) {
    }

    /**
     * Saves an image sent by the page and replies ok true or false through saveImage.
     * ZCommonUtils.stringtoBitmap turns data.url into a Bitmap; if it returns null, the page gets
     * ok false immediately.
     */
    public void get_pic(JSONObject object) {
        picObject = object;
        try {
            Bitmap bitmap = ZCommonUtils.stringtoBitmap((String) object.getJSONObject("data").get("url"));
            if (bitmap == null) {
                saveImage(false);
                return;
            }
            UIShowAlert.showLoadingDialog(getAct(), "Loading...");
            // Saving and the toast run on the main thread, and the loading dialog is dismissed
            // after every outcome. The file name is always "true_share.jpg", so every save uses
            // the same name.
            ZMessageManager.getInstance().runOnMainThread(() -> {
                try {
                    String path = ZCommonUtils.savePhotoFile(bitmap, "true_share.jpg", getAct());
                    // A null path counts as a failed save.
                    if (path != null) {
                        ZToast.showShort(getAct().getResources().getString(R.string.common_save_system));
                        saveImage(true);
                    } else {
                        saveImage(false);
                    }
                } catch (IOException e) {
                    saveImage(false);
                    e.printStackTrace();
                }
                UIShowAlert.dismissLoadingDialog();
            });
        } catch (JSONException e) {
            saveImage(false);
            e.printStackTrace();
        }
    }

    /**
     * Reply builder for both get_pic and share_img, reading from picObject. It only reports the
     * result; the callers do the saving.
     */
    public void saveImage(Boolean result) {
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            object.put("timestamp", (Long) picObject.get("timestamp"));
            object.put("method", picObject.get("method"));
            obj.put("ok", result);
            object.put("data", obj);
            final String call = String.format("message('%s')", object.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the image under a time-based name and opens the share dialog with a content URI for
     * that file. It replies ok true as soon as the dialog is shown, not when sharing finishes.
     */
    public void share_img(JSONObject object) {
        picObject = object;
        try {
            JSONObject data = object.getJSONObject("data");
            Bitmap bitmap = ZCommonUtils.stringtoBitmap((String) data.get("url"));
            // A failed decode replies ok false through the same saveImage reply that get_pic uses.
            if (bitmap == null) {
                saveImage(false);
                return;
            }
            ZMessageManager.getInstance().runOnMainThread(() -> {
                UIShowAlert.showLoadingDialog(getAct(), "Loading...");

                try {
                    // Date.toString() has one-second resolution, so two shares within the same
                    // second get the same file name.
                    String path = ZCommonUtils.savePhotoFile(bitmap, new Date().toString() + "_share.jpg", getAct());
                    if (!path.isEmpty()) {
                        UIShow.showShareDialog(getAct(), ZCommonUtils.getImageContentUri(getAct(), new File(path)), "");
                        saveImage(true);
                    } else {
                        saveImage(false);
                    }
                    UIShowAlert.dismissLoadingDialog();
                } catch (IOException e) {
                    saveImage(false);
                    UIShowAlert.dismissLoadingDialog();
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            saveImage(false);
            e.printStackTrace();
        }
    }

    /**
     * The host must be FindDappActivity. Its saveImage(inviteUrl) returns the outcome that
     * saveInviteImage reports, and a missing host replies ok false. A JSON error, such as a
     * missing inviteUrl, is only logged and gets no reply.
     */
    public void share_invite(JSONObject object) {
        shareObject = object;
        try {
            JSONObject data = object.getJSONObject("data");
            String inviteUrl = (String) data.get("inviteUrl");
            if (getAct() != null) {
                // The cast throws ClassCastException when this bridge is hosted by any other
                // Activity.
                Boolean result = ((FindDappActivity) getAct()).saveImage(inviteUrl);
                saveInviteImage(result);
            } else {
                saveInviteImage(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply builder for share_invite, reading from shareObject.
     */
    public void saveInviteImage(Boolean result) {
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            object.put("timestamp", (Long) shareObject.get("timestamp"));
            object.put("method", shareObject.get("method"));
            obj.put("ok", result);
            object.put("data", obj);
            final String call = String.format("message('%s')", object.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a share dialog with data.content and an empty title, then replies ok true right away.
     * So ok means the dialog opened, not that anything was shared.
     */
    public void share_Content(JSONObject object) {
        //{"timestamp": 1536140548586, "method": "share_Content", "data": {"content": "分享内容"}}
        shareContentObject = object;
        JSONObject resObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            JSONObject obj = object.getJSONObject("data");
            String content = (String) obj.get("content");
            UIShow.showShareContentDialog(getAct(), "", content);

            resObject.put("timestamp", (Long) shareContentObject.get("timestamp"));
            resObject.put("method", shareContentObject.get("method"));
            data.put("ok", true);
            resObject.put("data", data);

            final String call = String.format("message('%s')", resObject.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * otc接口
     */
    public void set_infoByOtc(JSONObject object) {
        // Stores the page's otcStr in preferences, where get_otcInfoByApp reads it later. ok is
        // true only when a non-empty string was stored; otherwise the previous value stays and ok
        // is false. A missing otcStr key throws and gets no reply.
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            JSONObject requestData = object.getJSONObject("data");
            String otcStr = (String) requestData.get("otcStr");
            if (otcStr != null && !otcStr.isEmpty()) {
                SharedPreferencesManager.setZOtcStr(otcStr);
                data.put("ok", true);//1=success 0=fail
            } else {
                data.put("ok", false);//1=success 0=fail
            }
            obj.put("data", data);
            final String call = String.format("message('%s')", obj.toString());

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored otcStr with the wallet address and the device's current UTC offset. token
     * and nickName are always empty strings.
     */
    public void get_otcInfoByApp(JSONObject object) {
        String otcStr = SharedPreferencesManager.getZOtcStr();
        String address = walletModel.getAddress();
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) object.get("timestamp"));
            obj.put("method", object.get("method"));
            data.put("ok", true);//1=success 0=fail
            data.put("otcStr", otcStr);
            data.put("token", "");
            data.put("nickName", "");
            data.put("address", address);
            data.put("gmt", getGmtTimeZone());
            obj.put("data", data);
            // escape for the single-quoted JS string literal, the stored otc text comes from a page
            final String call = String.format("message('%s')", obj.toString().replace("\\", "\\\\").replace("'", "\\'"));

            // The escaping above turns back into the exact JSON text once the page parses the
            // literal. Backslashes are doubled first, so the backslashes added before quotes are
            // not doubled again. For example, it's becomes it\'s, and a\b becomes a\\b.
            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the default zone's offset at this moment, including any daylight saving, from
     * milliseconds to hours. It rounds half up to two decimals, then drops trailing zeros. For
     * example, 28800000 gives "8", 19800000 gives "5.5", 20700000 gives "5.75", and -12600000
     * gives "-3.5".
     */
    public String getGmtTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        BigDecimal gmtTime = new BigDecimal(tz.getOffset(System.currentTimeMillis())).divide(new BigDecimal(60 * 60 * 1000), 2, BigDecimal.ROUND_HALF_UP);
        return gmtTime.stripTrailingZeros().toPlainString();
    }

    /**
     * qr扫描接口
     */
    public void get_qrcode(JSONObject object) {
        // Stores the request and starts the scanner on FindDappActivity. The answer comes later
        // through getQRcodeContent, which reads currentObject, so a signing or transfer request
        // arriving in the meantime changes the timestamp the scan is reported under. Without a
        // host, nothing starts and no reply is sent.
        currentObject = object;
        if (getAct() != null) {
            ((FindDappActivity) getAct()).scanQRCode();
        }
    }

    /**
     * Reports the scanned text under data.content, always with ok true. It escapes in the same
     * order as get_otcInfoByApp, so quotes and backslashes in the text survive the script literal.
     */
    public void getQRcodeContent(String content) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            obj.put("timestamp", (Long) currentObject.get("timestamp"));
            obj.put("method", currentObject.get("method"));
            data.put("ok", true);
            data.put("content", content);
            obj.put("data", data);
            // escape for the single-quoted JS string literal, the scanned content is untrusted
            final String call = String.format("message('%s')", obj.toString().replace("\\", "\\\\").replace("'", "\\'"));

            ZMessageManager.getInstance().runOnMainThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Android >= 4.4
                    if (webView != null)
                        webView.evaluateJavascript(call, null);
                } else {
                    //Android < 4.4
                    if (webView != null)
                        webView.loadUrl(call);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts data.content with ZAESCBCUtils, using the key from getKey and the fixed third
     * argument shown, then hex-encodes the cipher bytes. The reply carries the MD5 of that hex
     * text under requestmd5, so the digest covers the ciphertext, not the original content.
     */
    public void get_requestmd5(JSONObject object) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            JSONObject dataJson = object.getJSONObject("data");
            String content = (String) dataJson.get("content");
            content = ZAESCBCUtils.parseByte2HexStr(ZAESCBCUtils.encrypt(content, ZAESCBCUtils.getKey(""), "1234560405060708"));
            // TextUtils.isEmpty also treats null as empty, so a null hex result takes the ok false
            // branch with an empty requestmd5.
            if (TextUtils.isEmpty(content)) {
                obj.put("timestamp", (Long) object.get("timestamp"));
                obj.put("method", object.get("method"));
                data.put("ok", false);//1=success 0=fail
                data.put("requestmd5", "");
                obj.put("data", data);

                final String call = String.format("message('%s')", obj.toString());
                ZMessageManager.getInstance().runOnMainThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //Android >= 4.4
                        webView.evaluateJavascript(call, null);
                    } else {
                        //Android < 4.4
                        webView.loadUrl(call);
                    }
                });
            } else {
                obj.put("timestamp", (Long) object.get("timestamp"));
                obj.put("method", object.get("method"));
                data.put("ok", true);//1=success 0=fail
                // The digest is computed over the hex string produced above, so the same content
                // always gives the same requestmd5 as long as the encryption arguments stay the
                // same.
                data.put("requestmd5", ZCommonUtils.md5(content));
                obj.put("data", data);

                final String call = String.format("message('%s')", obj.toString());
                ZMessageManager.getInstance().runOnMainThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //Android >= 4.4
                        webView.evaluateJavascript(call, null);
                    } else {
                        //Android < 4.4
                        webView.loadUrl(call);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
