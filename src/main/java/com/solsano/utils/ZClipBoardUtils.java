/*
 * Writes, reads and clears plain text on the system clipboard through the context's
 * ClipboardManager.
 */
package com.solsano.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ZClipBoardUtils {
    public static void SetClipboard(String text, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("TrueWallet", text));
    }

    public static String GetClipboard(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item's text is read; a missing or non-text clip gives an empty string
        // instead of null.
        if (clip.hasPrimaryClip()) {
            ClipData cd = clip.getPrimaryClip();
            if (cd != null) {
                ClipData.Item item = cd.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        }
        return "";
    }

    public static void ClearClipboard(Context context) {
        // Replaces the clip with empty text rather than removing it, so later reads return an
        // empty string.
        SetClipboard("", context);
    }

}
