/*
 * WebView that runs JavaScript on behalf of native code. init turns on scripting, storage and
 * caching, installs the page and console clients, and exposes a JSHost object to page scripts as
 * __JSHOST. Native code calls page functions through callJS, which builds a javascript: URL from a
 * method name and an optional map serialized as a JSON object, then parses the script's return
 * value for an optional JSCaller. convertJs instead sends three quoted strings to
 * window.__jMessage. Results arrive asynchronously, never on return from the call.
 */
package com.solsano.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 内核封装
 */
public class ZWebView extends WebView
{
    public static String TAG = "ZWebView LTSSSSS";
    private final HashMap<String, Object> mJsInterfaceMap = new HashMap<>();
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    public ZWebView(Context context)
    {
        super(context);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init()
    {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDatabaseEnabled(true);//开启数据库存储
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API功能

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setDomStorageEnabled(true);

        setWebViewClient(new WebClient());
        setWebChromeClient(new ChromeClient());

        // Removes interface names that some platform versions register on their own, so page
        // scripts see only the bridge this class adds.
        removeSearchBoxImpl();
        // Page scripts reach the bridge as window.__JSHOST.call(...) and
        // window.__JSHOST.result(...). Only methods marked @JavascriptInterface are visible to
        // them.
        addJavascriptInterface(new JSHost(), "__JSHOST");
    }

    private void removeSearchBoxImpl()
    {
        super.removeJavascriptInterface("searchBoxJavaBridge_");
        super.removeJavascriptInterface("accessibility");
        super.removeJavascriptInterface("accessibilityTraversal");
    }

    public void convertJs(String method, String jsonData, String module)
    {
        // The three values are inserted between single quotes as they are, so callers must pass
        // values with no single quotes or line breaks.
        xevaluateJavascript(String.format("javascript:window.__jMessage('%s','%s','%s');", method, jsonData, module));
    }

    public void xevaluateJavascript(String script)
    {
        // evaluateJavascript must be called on the UI thread. The script's result is only logged
        // here.
        evaluateJavascript(script, new ValueCallback<String>()
        {
            @Override
            public void onReceiveValue(String s)
            {
                Log.i(TAG, "onReceiveValue: " + s);
            }
        });
    }

    public void callJS(String method)
    {
        callJS(method, null);
    }

    public void callJS(String method, Map<String, Object> maps)
    {
        callJS(method, maps, null);
    }

    public void callJS(String method, Map<String, Object> maps, final JSCaller caller)
    {
        // For example, method "getAddress" with map {index=0} yields
        // javascript:window.getAddress({"index":0}); while a null map yields
        // javascript:window.getAddress();.
        String url = null;
        if (maps != null)
        {
            Set<Map.Entry<String, Object>> set = maps.entrySet();
            JSONObject jsonObject = new JSONObject();
            // A failing put stops the loop, and the call still goes out with the entries added so
            // far.
            try
            {
                for (Map.Entry<String, Object> entry : set)
                {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            url = String.format("javascript:window.%s(%s);", method, jsonObject.toString());
        }
        else
        {
            url = String.format("javascript:window.%s();", method);
        }
        Log.i(TAG, "callJS: " + url);
        evaluateJavascript(url, new ValueCallback<String>()
        {
            @Override
            public void onReceiveValue(String s)
            {
                Log.i(TAG, "onReceiveValue: " + s);
                // The value arrives as JSON text. An object result parses directly, while a
                // string, number, undefined or null result fails to parse, and the caller then
                // receives null.
                if (caller != null)
                {
                    try
                    {
                        JSONObject json = new JSONObject(s);
                        caller.result(json);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        caller.result(null);
                    }
                }
            }
        });
    }


    /**
     * Bridge object for page scripts. Its methods run on a background WebView thread, not the UI
     * thread.
     */
    static class JSHost
    {
        @JavascriptInterface
        public void result(String method, String result)
        {

        }

        @JavascriptInterface
        public void call(String cmd)
        {
            Log.i(TAG, "pay:    |  " + cmd);
        }
    }

    /**
     * Receives the parsed return value of one callJS call, or null when that value was not a JSON
     * object; it is called from the evaluateJavascript callback on the UI thread.
     */
    public interface JSCaller
    {
        void result(JSONObject json);
    }

    static class WebClient extends WebViewClient
    {
        /**
         * Set when a load reports an error and cleared at each onPageStarted, so it reflects only
         * the current page load.
         */
        boolean bError = false;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads every link inside this view and returns true, so no link is handed to an
            // outside app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode,
                                    String description, String failingUrl)
        {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            bError = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            bError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error)
        {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Logs console messages and prompt calls from the page, then leaves them to the default
     * handling.
     */
    static class ChromeClient extends WebChromeClient
    {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            Log.i(TAG, "onConsoleMessage: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
        {
            Log.i(TAG, "onJsPrompt: " + url + "  | " + message);

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
