/*
 * Writes debug and error lines to the Android log under one fixed tag, so a null message still
 * logs as the text "null".
 */
package com.solsano.utils;

import android.util.Log;

/**
 * desc   : 日志（android.util.Log，统一 tag）
 */
public class ZLogger {

    private static final String TAG = "ZLogger";

    public static void d(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }

    public static void e(String message) {
        Log.e(TAG, message == null ? "null" : message);
    }
}
