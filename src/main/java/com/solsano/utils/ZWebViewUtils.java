/*
 * Holds one ZWebView that loads the bundled index.html and exposes named page functions. Each
 * method forwards a Params map to callJS under a fixed function name, with a JSCaller that gets
 * the parsed reply. init must run before any of these methods, because zWebView stays null until
 * then and every method dereferences it. A call made before the page has defined its function gets
 * a non-object result, so the caller receives null.
 */
package com.solsano.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ZWebViewUtils
{
    private ZWebView zWebView;
    /**
     * Created when the class loads, so getInstance never returns null; init fills in zWebView.
     */
    private static ZWebViewUtils webViewUtils = new ZWebViewUtils();

    private ZWebViewUtils()
    {

    }

    public static void init(Context context)
    {
        // A second init replaces the view and loads the page again in a new view.
        webViewUtils.zWebView = new ZWebView(context);
        webViewUtils.zWebView.loadUrl("file:///android_asset/index.html");
    }

    public static ZWebViewUtils getInstance()
    {
        return webViewUtils;
    }

    public ZWebView getKernelWeb()
    {
        return zWebView;
    }

    /**
     * params must not be null, but an empty Params is allowed: its map stays null, and the page
     * function is called with no argument.
     */
    public void getMnemonic(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("getMnemonic", params.mParams, caller);
    }

    public void getPrivateKey(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("getPrivateKey", params.mParams, caller);
    }

    public void getPublicKey(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("getPublicKey", params.mParams, caller);
    }

    public void getAddress(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("getAddress", params.mParams, caller);
    }

    public void validateAddress(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("validateAddress", params.mParams, caller);
    }

    public void validatePrivateKey(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("validatePrivateKey", params.mParams, caller);
    }

    public void validateMnemonic(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("validateMnemonic", params.mParams, caller);
    }


    public void formatDapp(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("formatDapp", params.mParams, caller);
    }

    public void signMessage(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("signMessage", params.mParams, caller);
    }

    public void signTransaction(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("signTransaction", params.mParams, caller);
    }

    public void signTransactionPayment(Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS("signTransactionPayment", params.mParams, caller);
    }

    /**
     * Generic form of the methods above for any page function name. The name is inserted into the
     * script unchanged, so it must be a valid property name on window.
     */
    public void call(String method, Params params, ZWebView.JSCaller caller)
    {
        zWebView.callJS(method, params.mParams, caller);
    }

    public static class Params
    {
        /**
         * Null until the first put; callJS treats a null map as no argument.
         */
        public Map<String, Object> mParams;

        /**
         * Returns this so calls chain. For example, new Params().put("index", 0).put("coin", "x")
         * builds a two-entry map, and a repeated key keeps the last value.
         */
        public Params put(String key, Object param)
        {
            if (mParams == null)
            {
                mParams = new HashMap<>();
            }

            mParams.put(key, param);

            return this;
        }

        @Override
        public String toString()
        {
            return "Params{" +
                    "mParams=" + mParams +
                    '}';
        }
    }
}
