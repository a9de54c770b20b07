/*
 * Static helpers that show short, long or centred toasts. All of them use one Context stored by
 * init, so init must be called before any show method.
 */
package com.solsano.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

/**
 * desc   : Toast 提示封装
 */
public class ZToast {
    /**
     * Static, so the stored context stays referenced for the life of the process; it is null until
     * init runs.
     */
    private static Context context;

    public static void init(Context context){
        ZToast.context = context;
    }

    public static void showShort(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        Toast.makeText(context , resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(@StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showCenterShort(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
