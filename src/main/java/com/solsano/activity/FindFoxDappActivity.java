/*
 * Shows a web page described by a FindQueryDappModel inside a WebView and lets that page ask the
 * user's wallet to sign and broadcast transactions. init reads the page and wallet models from the
 * intent and sets up the title bar; initView configures the WebView, registers JSHost as __JSHOST
 * and loads the address. WebClient puts an account object and a bundled raw script into each page
 * when the page's first script, JSON or CSS request arrives. A dappsSignSend call from the page
 * runs through a chain-info request, gas estimation, a confirm dialog, a biometric or password
 * check, signing and broadcasting. Its outcome returns to the page through window.__jMessage,
 * keyed by the stored request id.
 */
package com.solsano.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RawRes;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.interfaces.WebviewDappInterface;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.CommonData;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.FindDappJsonModel;
import com.solsano.model.FindQueryDappModel;
import com.solsano.model.WebChainInfo;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLanguage;
import com.solsano.utils.ZMessageManager;
import com.solsano.utils.ZToast;
import com.solsano.vender.biometric.BiometricPromptManager;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walleteth.Web3jUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.utils.Convert;

/**
 * initView reads dappModel, which only init assigns, so it relies on init having run first.
 */
public class FindFoxDappActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = getClass().getSimpleName();

    @BindView(R.id.include_common_navibar)
    FrameLayout frameLayout;
    @BindView(R.id.fox_web_view)
    WebView webview;
    /**
     * Its chain string picks the branch throughout: containing TRUE, compared case-insensitively,
     * selects one chain and ETH the other. Any other value makes a send request fail at once.
     */
    private FindQueryDappModel dappModel;
    private WalletModel walletModel;
    private BiometricPromptManager biometricPromptManager;
    private NetworkManager networkManager;
    private WebChainInfo webChainInfo;
    private FindDappJsonModel findDappJsonModel;
    private WebviewDappInterface webviewDappInterface;
    private Web3jUtils web3jUtils = Web3jUtils.getInstance();


    /**
     * Guards isInjected, which onPageStarted writes on the UI thread while shouldInterceptRequest
     * reads and writes it on a WebView background thread.
     */
    private Object lock = new Object();
    /**
     * Reset at each page start and set once the first qualifying subresource request triggers
     * injection, so a page gets the script at most once per load.
     */
    private boolean isInjected = false;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private final HashMap<String, Object> mJsInterfaceMap = new HashMap<>();
    /**
     * Id of the latest dappsSignSend request; every result, success or error, is reported under
     * it, and a newer request overwrites it.
     */
    private String sendId = "";
    private String chainID = "";

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_findfox_dapp);
        ButterKnife.bind(this);
        dappModel = (FindQueryDappModel) getIntent().getSerializableExtra(UIShow.ZDapp);
        walletModel = (WalletModel) getIntent().getSerializableExtra(UIShow.ZWalletModel);

        if (this instanceof Activity) {
            biometricPromptManager =  BiometricPromptManager.from(this);
        }

        networkManager = new NetworkManager();
        dappModel = (FindQueryDappModel) getIntent().getSerializableExtra(UIShow.ZDapp);
        walletModel = (WalletModel) getIntent().getSerializableExtra(UIShow.ZWalletModel);

        if (dappModel != null){
            // An address containing the text noheader hides the back view and the navigation bar
            // so the page fills the screen; otherwise the title shows the localized name.
            if (dappModel.getAddress().indexOf("noheader")!=-1){
                setBackViewGone();
                frameLayout.setVisibility(View.GONE);
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点空间
            }else {
                // A Chinese locale shows getName, any other locale shows getEnName.
                if (ZLanguage.getInstance().isCn()){
                    setBackView(dappModel.getName());
                }else {
                    setBackView(dappModel.getEnName());
                }
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点空间
            }
        }



    }



    @Override
    protected void initView() {
        super.initView();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webview.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for the injected script and the __JSHOST bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebClient());
        webview.setWebChromeClient(new ChromeClient());
        // Drops these named bridges in case the platform registered them, before __JSHOST is
        // added.
        this.removeSearchBoxImpl();
        // Page code reaches the JSHost methods as window.__JSHOST.<method>; they are called on a
        // WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new JSHost(), "__JSHOST");
        // Needs a non-null dappModel from the intent.
        webview.loadUrl(dappModel.getAddress());
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View view) {


        // Drops a click that follows the previous one too quickly.
        if (ClickHelper.isFastDoubleClick()){
            return;
        }


    }


    // Remove Android interface
    private void removeSearchBoxImpl() {
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * Answers the page by calling window.__jMessage(id, status, data). JSONObject.quote turns each
     * argument into a quoted, escaped JS string literal, so quotes or backslashes in data cannot
     * break the script. For example, id 7, an empty status and data 0xab give
     * javascript:window.__jMessage("7","","0xab");.
     */
    public void convertJs(String id, String status, String data) {
        String script = String.format("javascript:window.__jMessage(%s,%s,%s);",
                JSONObject.quote(id), JSONObject.quote(status), JSONObject.quote(data));
        xevaluateJavascript(script);
    }

    /**
     * Posting to the WebView moves evaluation onto the UI thread that evaluateJavascript needs.
     * This lets convertJs be called from the worker threads used for signing and broadcasting.
     */
    public void xevaluateJavascript(final String script) {
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.i(TAG, "onReceiveValue: " + s);
                    }
                });
            }
        });
    }


    public void callJS(final String name) {
        callJS(name, null);
    }

    public void callJS(final String name, final Map<String, Object> pairs) {
        callJS(name, pairs, null);
    }

    /**
     * Builds window.<name>(<json>) from pairs, or window.<name>() without them, and hands the
     * returned value to caller parsed as a JSONObject. A result that is not a JSON object, such as
     * a plain string or null, reaches caller as null. Unlike xevaluateJavascript it does not post,
     * so it must be called on the UI thread.
     */
    public void callJS(final String name, final Map<String, Object> pairs, final JSCaller caller) {
        String js = null;
        if (pairs != null) {
            Set<Map.Entry<String, Object>> entries = pairs.entrySet();
            JSONObject json = new JSONObject();

            try {
                for (Map.Entry<String, Object> e : entries) {
                    json.put(e.getKey(), e.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            js = String.format("javascript:window.%s(%s);", name, json.toString());
        } else {
            js = String.format("javascript:window.%s();", name);
        }

        Log.i(TAG, "callJS: " + js);
        webview.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.i(TAG, "onReceiveValue: " + s);
                if (caller != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                        caller.result(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        caller.result(null);
                    }
                }
            }
        });


    }


    /**
     * Turns a page's transaction request into a confirm dialog. It parses the request into
     * findDappJsonModel and asks the server for chain info (nonce and gas price) for the wallet
     * address. It then estimates gas on a child thread and shows the dialog on the main thread.
     * Every early exit dismisses the loading dialog and reports an error to the page.
     */
    public void dappsSignSendAction(JSONObject json)  {
        UIShowAlert.showLoadingDialog(this, "Loading...");
        Gson gson = new Gson();
        Type type = new TypeToken<FindDappJsonModel>() {}.getType();
        findDappJsonModel = gson.fromJson(json.toString(), type);

        HashMap params = new HashMap<String, String>();
        params.put("address", walletModel.getAddress());

        // The server's chain parameter is "0" for a chain string containing TRUE and "2" for one
        // containing ETH. TRUE is tested first, so a string holding both counts as TRUE.
        if (dappModel.getChain().toUpperCase().contains("TRUE")){
            params.put("chain", "0");
        }else if (dappModel.getChain().toUpperCase().contains("ETH")){
            params.put("chain", "2");
        }else {
            UIShowAlert.dismissLoadingDialog();
            sendTransferResult(false, "");
            return;
        }

        networkManager.postChainInfo(this, params, (object, url) -> {
            // A null or wrongly typed response ends the request as an error.
            if (object == null || !(object instanceof WebChainInfo)) {
                UIShowAlert.dismissLoadingDialog();
                sendTransferResult(false, "");
                return;
            }
            webChainInfo = (WebChainInfo) object;

            BigInteger bigValue = new BigInteger("0");

            // value is a 0x-prefixed hex string; two characters or fewer, such as "0x", count as
            // zero. For example, 0x2386f26fc10000 becomes 10000000000000000 wei.
            if (findDappJsonModel != null && findDappJsonModel.getValue() != null
                    && findDappJsonModel.getValue().length() > 2) {
                bigValue = new BigInteger(findDappJsonModel.getValue().substring(2), 16);
            }

            // The gas limit is left null because this transaction only feeds the estimate below;
            // the real limit is stored into webChainInfo afterwards.
            Transaction transaction = new Transaction(walletModel.getAddress(), new BigInteger(webChainInfo.getNonce()), webChainInfo.getPrice(), null, findDappJsonModel.getTo(),
                    bigValue, findDappJsonModel.getData());

            // Estimation is a network call, so it runs off the main thread, and the dialog is then
            // shown back on the main thread.
            ZMessageManager.getInstance().runOnChildThread(()->{
                UIShowAlert.dismissLoadingDialog();

                if (dappModel.getChain().toUpperCase().contains("TRUE")){

                    BigInteger estimateBig = Web3jUtils.getInstance().getTrueTransactionGasLimit(transaction);
                    BigDecimal bigDecimalEstimate = new BigDecimal(estimateBig);
                    // Pads the estimate by half: an estimate of 21000 becomes a limit of 31500.
                    webChainInfo.setGasLimit(bigDecimalEstimate.multiply(new BigDecimal(1.5)).toBigInteger());

                    ZMessageManager.getInstance().runOnMainThread(()->{
                        showConfirmDialog(dappModel, webChainInfo, findDappJsonModel);
                    });


                }else if (dappModel.getChain().toUpperCase().contains("ETH")){
                    BigInteger estimateBig = Web3jUtils.getInstance().getEthTransactionGasLimit(transaction);
                    BigDecimal bigDecimalEstimate = new BigDecimal(estimateBig);
                    // The ETH branch doubles the estimate instead, so 21000 becomes 42000.
                    webChainInfo.setGasLimit(bigDecimalEstimate.multiply(new BigDecimal(2)).toBigInteger());

                    ZMessageManager.getInstance().runOnMainThread(()->{
                        showConfirmDialog(dappModel, webChainInfo, findDappJsonModel);
                    });

                }
            });
        }, error -> {
            UIShowAlert.dismissLoadingDialog();
            sendTransferResult(false, "");
            if (error != null) {
                ZToast.showShort(error);
            }
        });
    }


    /**
     * After the user confirms, the stored touch setting decides how the user is checked. With "1"
     * and a usable biometric prompt, biometric authentication runs. With "1" and no usable prompt,
     * only a toast appears. Any other value goes straight to the password dialog.
     */
    public void showConfirmDialog(FindQueryDappModel dappModel, WebChainInfo webChainInfo, FindDappJsonModel findDappJsonModel){
        UIShowAlert.showDappConfirmTransferDialog(this, dappModel, webChainInfo, findDappJsonModel, decrypt->{

            if (SharedPreferencesManager.getZTouchEnable().equals("1")) {
                if (biometricPromptManager.isBiometricPromptEnable()) {
                    // Use-password, failure and error all fall back to the password dialog; cancel
                    // does nothing, so the page gets no result for this request.
                    biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                        @Override
                        public void onUsePassword() {
                            get_signPrePaymentTx_showPasswordDialog(dappModel, webChainInfo, findDappJsonModel);
                        }

                        @Override
                        public void onSucceeded() {
                            // On success the stored payment password is decrypted and its MD5
                            // compared with the stored wallet hash, the same test the password
                            // dialog applies to typed input. A mismatch only shows a toast.
                            String pass = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                            String password = SharedPreferencesManager.getZWalletPSD();
                            if (ZCommonUtils.md5(pass).equals(password)){
                                signTransferSend(pass);
                            }else {
                                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                            }
                        }

                        @Override
                        public void onFailed() {
                            get_signPrePaymentTx_showPasswordDialog(dappModel, webChainInfo, findDappJsonModel);
                        }

                        @Override
                        public void onError(int code, String reason) {
                            get_signPrePaymentTx_showPasswordDialog(dappModel, webChainInfo, findDappJsonModel);
                        }

                        @Override
                        public void onCancel() {

                        }

                    });

                } else {
                    ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                }
            }else {
                get_signPrePaymentTx_showPasswordDialog(dappModel, webChainInfo, findDappJsonModel);
            }

        });
    }

    /**
     * Compares the MD5 of the typed password with the stored hash. Only a match proceeds to
     * signing; a mismatch shows a toast and sends nothing to the page.
     */
    public void get_signPrePaymentTx_showPasswordDialog(FindQueryDappModel dappModel, WebChainInfo webChainInfo, FindDappJsonModel findDappJsonModel) {
        UIShowAlert.showPasswordDialog(this, password -> {
            String correctPassword = SharedPreferencesManager.getZWalletPSD();
            if (ZCommonUtils.md5(password).equals(correctPassword)){
                signTransferSend(password);
            }else {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
            }
        });
    }


    /**
     * Signs with the wallet in walletModel, using the gas price, padded gas limit and nonce kept
     * in webChainInfo, then broadcasts on a child thread. It reads webChainInfo and
     * findDappJsonModel as set earlier in the same request flow.
     */
    public void signTransferSend(String password) {
        try {
            Web3jUtils web3jUtils = Web3jUtils.getInstance();
            web3jUtils.setWalletModel(walletModel);
            String ETHChainId;
            // The chain id passed to signing is "19330" for a TRUE chain string and "1" for every
            // other one.
            if (dappModel.getChain().toUpperCase().contains("TRUE")) {
                ETHChainId = "19330";
            } else {
                ETHChainId = "1";
            }
            BigInteger bigValue = new BigInteger("0");

            if (findDappJsonModel != null && findDappJsonModel.getValue() != null
                    && findDappJsonModel.getValue().length() > 2) {
                bigValue = new BigInteger(findDappJsonModel.getValue().substring(2), 16);
            }

            // The amount goes to signing as ether text converted from wei: 10000000000000000 wei
            // becomes "0.01".
            String ethValue = Convert.fromWei(bigValue.toString(), Convert.Unit.ETHER).toPlainString();
            String SignResult = web3jUtils.SignTx(web3jUtils.MakeSignTx(password, "KeystorePath", findDappJsonModel.getTo(), ethValue, webChainInfo.getCurPrice().toString(), webChainInfo.getGasLimit().toString(), ETHChainId, webChainInfo.getNonce(), findDappJsonModel.getData()));

            // A null signature gets the same toast as a wrong password.
            if (SignResult != null) {
                ZMessageManager.getInstance().runOnChildThread(()->{
                    String hashId = "";
                    // sendTransfer's flag is true for the TRUE chain and false for ETH; the
                    // returned hash goes to the page as the success data.
                    if (dappModel.getChain().toUpperCase().contains("TRUE")) {
                        hashId = web3jUtils.sendTransfer(true, SignResult);
                        sendTransferResult(true, hashId);
                    } else if (dappModel.getChain().toUpperCase().contains("ETH")) {
                        hashId = web3jUtils.sendTransfer(false, SignResult);
                        sendTransferResult(true, hashId);
                    }else {
                        sendTransferResult(true, hashId);
                    }
                }) ;


            } else {
                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
            }

        }catch (Exception e){
            // An exception while signing shows the password error toast and reports an error to
            // the page. Exceptions thrown later on the child thread are not caught here.
            e.printStackTrace();
            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
            sendTransferResult(false, "");
        }



    }


    private void sendTransferResult(boolean result, String TxId) {
        // Success sends an empty status with the hash as data; failure sends "error" as both
        // status and data.
        if (result) {
            convertJs(sendId, "", TxId);
        } else {
            convertJs(sendId, "error", "error");
        }
    }


    /**
     *  去除json字符串中的 \字符  反序列化时会更方便
     */
    public String getJson(String data) {
        // After every backslash is removed, the first and last characters are dropped too. So a
        // payload that arrives as a quoted string, such as "{\"to\":\"0x1\"}", becomes
        // {"to":"0x1"}. At least two characters must remain after the removal.
        data = data.replace("\\", "");
        char[] c=data.toCharArray();
        char[] n=new char[c.length-2];
        for(int i=1;i<c.length-1;i++){
            n[i-1]=c[i];
        }
        data = new String(n);
        return data;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null){
            // Passing true drops the WebView's disk cache files as well as its memory cache.
            webview.clearCache(true);
            webview.clearHistory();
        }
    }

    /**
     * JS 回调Caller
     */
    public interface JSCaller {
        /**
         * Receives callJS results; obj is null when the returned value is not a JSON object.
         */
        void result(JSONObject obj);
    }


    /**
     * Page-callable bridge. call, dappsSign, dappsSignMessage and result only log or toast; only
     * dappsSignSend starts the transaction flow.
     */
    public class JSHost {
        public JSHost() {
        }

        @JavascriptInterface
        public void call(String id, String payload) {
            Log.i(TAG, "pay:    |  " + payload);
        }

        @JavascriptInterface
        public void dappsSign(String id, String chainId, String payload) {
            Log.i("JSHost", "dappsSign: " + payload);
            Toast.makeText(getBaseContext(), "DappsSign " + id, Toast.LENGTH_SHORT).show();

        }

        @JavascriptInterface
        public void dappsSignSend(String id, String chainId, String payload) {
            Log.i("JSHost", "dappsSignSend: " + payload);

            // getJson unwraps the quoted, escaped payload before it is parsed.
            payload = getJson(payload);

            try {

                JSONObject json = new JSONObject(payload);
                // The ids are kept before the flow starts, so every later result, including an
                // error, goes back under this id.
                sendId = id;
                chainID = chainId;
                dappsSignSendAction(json);

            } catch (JSONException e) {
                sendTransferResult(false, "");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void dappsSignMessage(String id, String chainId, String payload) {
            Log.i("JSHost", "dappsSignMessage: " + payload);
            Toast.makeText(getBaseContext(), "DappsSignMessage " + id, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void result(String id, String payload) {

        }
    }


    /**
     * Keeps every navigation inside this WebView and adds the wallet script to each page.
     */
    class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading tells the WebView the navigation is handled, so the URL
            // is loaded once, here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // each new page gets the provider and the account again
            synchronized (lock) {
                isInjected = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }



        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // No response is ever replaced: every branch returns null or the default result. The
            // method serves only as a hook. The first GET for a URL containing .js, json or css
            // after a page start triggers injection, while main-frame requests never do.
            if(request==null){
                return null;
            }else if(request.getMethod().equalsIgnoreCase("GET") && request.isForMainFrame()){
                return super.shouldInterceptRequest(view, request);
            } else if (request.getMethod().equalsIgnoreCase("GET") && (request.getUrl().toString().contains(".js") || request.getUrl().toString().contains("json") || request.getUrl().toString().contains("css"))){
                // Holding lock makes the test and the set one step, so concurrent resource
                // requests inject only once.
                synchronized (lock) {
                    if (!isInjected) {
                        this.injectScriptFile(view);
                        isInjected = true;
                    }
                }
            } else {
                return null;
            }

            return null;
        }

        private void injectScriptFile(WebView view) {

            Log.i(TAG, "injectScriptFile: 开始注入");
            // The raw inject resource is Base64-encoded and decoded in the page with atob, so
            // quotes and newlines in the file cannot break the string literal. The decoded script
            // is appended to head.
            String encodedScript = Base64.encodeToString(loadFile(getBaseContext(), R.raw.inject).getBytes(), Base64.NO_WRAP);
            String js = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + encodedScript + "');" +
                    "parent.appendChild(script)" +
                    "})()";

            if (view != null){
                // Posted because this runs on a request thread, while loadUrl and
                // evaluateJavascript must run on the UI thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            String AccountString;
                            // Fills the placeholders of window.__account with address, chainId and
                            // rpcURL. For example, a TRUE chain yields chainId "19330" and the RPC
                            // URL from CommonData.getTRUE. A chain string matching neither injects
                            // nothing.
                            if (dappModel.getChain().toUpperCase().contains("TRUE")){
                                String rpcUrl = CommonData.getInstance().getTRUE();
                                String Address = walletModel.getAddress();
                                String SolsaNoId = "19330";
                                String retrunJs = "window.__account={eth:{address:\"${address}\",chainId:\"${chainId}\",rpcURL:\"${rpcURL}\"}}";
                                AccountString = retrunJs.replace("${rpcURL}", rpcUrl).replace("${chainId}", SolsaNoId).replace("${address}", Address);
                            }else if (dappModel.getChain().toUpperCase().contains("ETH")){
                                String rpcUrl = CommonData.getInstance().getETH();
                                String Address = walletModel.getAddress();
                                String retrunJs = "window.__account={eth:{address:\"${address}\",chainId:\"${chainId}\",rpcURL:\"${rpcURL}\"}}";
                                AccountString = retrunJs.replace("${rpcURL}", rpcUrl).replace("${chainId}", "1").replace("${address}", Address);
                            }else {
                                return;
                            }

                            // The try/catch in the script swallows any error from the assignment.
                            String accountJs = "javascript:try{" + AccountString + "}catch(e){}";
                            view.loadUrl(accountJs);
                            try {
                                // evaluateJavascript is tried first; if it throws, the same script
                                // is sent again through loadUrl.
                                view.evaluateJavascript(js, null);
                            } catch (Exception e) {
                                Log.e(TAG, "run: 重新注入");
                                view.loadUrl(js);
                            }
                            Log.i(TAG, "injectScriptFile: 注入完成");
                            isInjected = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }



                    }
                });
            }
        }


        /**
         * Reads the whole resource in one read, sized by available(). On any failure it only logs
         * and still returns the buffer as text, which is empty if nothing was allocated.
         */
        private String loadFile(Context context, @RawRes int id) {
            byte[] buffer = new byte[0];
            try (InputStream inputStream = context.getResources().openRawResource(id)) {
                buffer = new byte[inputStream.available()];
                int n = inputStream.read(buffer);
                if (n < 1) {
                    throw new IOException("Nothing is read.");
                }
            } catch (Exception e) {
                Log.d("READ_JS_TAG", "Ex", e);
            }
            return new String(buffer);
        }
    }


    /**
     * Both overrides only defer to the WebChromeClient defaults.
     */
    static class ChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }
}
