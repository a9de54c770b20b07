/*
 * Fills a request parameter map with the fields that every app-host call shares. The device id,
 * language and version are read from other app singletons at call time. putIfMissing never
 * overwrites a non-null value the caller set.
 */
package com.solsano.utils;

import com.solsano.SolsaNoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 接口公共参数
 */
public class ZParamsUtils {

    /**
     * Platform code sent to the app host; "2" is Android, as the version check sends it.
     */
    private static final String PLATFORM_ANDROID = "2";

    /**
     * Adds the common parameters to map and returns it (a new map when map is null): uniqueId
     * (AppUtil.getDeviceID), language (ZLanguage), version (app version name), platform "2" and
     * timestamp (milliseconds). Keys the caller already set are kept as they are. No signature is
     * added. caller is only the requesting object (a CommonData, screen or receiver) and is not
     * read.
     */
    public static Map<String, String> addCommon(Map<String, String> map, Object caller) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Each value is fetched again on every call, so a language change shows up in the next
        // request.
        putIfMissing(map, "uniqueId", AppUtil.getDeviceID());
        putIfMissing(map, "language", ZLanguage.getInstance().getCurrentLanguage());
        putIfMissing(map, "version", getVersionName());
        putIfMissing(map, "platform", PLATFORM_ANDROID);
        putIfMissing(map, "timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    private static void putIfMissing(Map<String, String> map, String key, String value) {
        // A null value adds nothing, so the key stays absent; this happens when getVersionName
        // cannot read a version.
        if (value == null) {
            return;
        }
        // A key mapped to null counts as missing. Example: {"language": "en"} keeps "en", while
        // {"language": null} gets the current language.
        if (!map.containsKey(key) || map.get(key) == null) {
            map.put(key, value);
        }
    }

    private static String getVersionName() {
        try {
            SolsaNoApplication application = SolsaNoApplication.getInstance();
            if (application != null && application.appManager != null) {
                return application.appManager.getVerName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
