/*
 * Keeps one device id per install. It looks first in a static cache, then in ZSharedPreferences,
 * and only then makes a new random id and saves it. Synchronization keeps two first calls on
 * different threads from producing two ids.
 */
package com.solsano.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * desc   : 设备标识
 */
public class AppUtil {

    /**
     * Tray key of the generated id. Changing it gives every install a new id.
     */
    private static final String KEY_DEVICE_ID = "ZDeviceID";

    private static String deviceId;
    private static boolean stored;

    /**
     * A random id made once per install and kept in ZSharedPreferences, so it stays the same
     * across launches and is dropped with the app's data. Called before the store is set up, it
     * still returns the same id for the rest of the process and saves it on a later call.
     */
    public static synchronized String getDeviceID() {
        // The fast path needs both conditions, because an id that was generated but not yet
        // confirmed as saved must go through the save again.
        if (deviceId != null && stored) {
            return deviceId;
        }
        ZSharedPreferences preferences = ZSharedPreferences.getInstance();
        String saved = preferences.getString(KEY_DEVICE_ID, "");
        if (!TextUtils.isEmpty(saved)) {
            // A saved value wins over any id generated earlier in this process.
            deviceId = saved;
            stored = true;
            return deviceId;
        }
        if (deviceId == null) {
            // 32 lower-case hex characters: a UUID string with its four dashes removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        preferences.put(KEY_DEVICE_ID, deviceId);
        // contains() confirms the write; when it is false, the same id is kept and saved again on
        // the next call.
        stored = preferences.contains(KEY_DEVICE_ID);
        return deviceId;
    }
}
