/*
 * Debounces clicks for every caller through one static timestamp.
 */
package com.solsano.utils;

public class ClickHelper {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isFast;
        // Only accepted clicks update lastClickTime; with it at 1000, a click at 1300 is rejected
        // and a click at 1500 is accepted.
        if (0 < (time - lastClickTime) && (time - lastClickTime) < 500) {
            isFast = true;
        } else {
            isFast = false;
            lastClickTime = time;
        }
        return isFast;
    }
}
