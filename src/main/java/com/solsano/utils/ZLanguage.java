/*
 * Keeps the app's chosen language code in SharedPreferencesManager, falling back to the system
 * locale when none is stored. setLangueage maps a list row to a code and saves it.
 * getCurrentLanguage and isCn read the stored code again on every call, so there is no cached
 * value to refresh. The class is a lazily built singleton.
 */
package com.solsano.utils;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.solsano.data.SharedPreferencesManager;

import java.util.Locale;

/**
 * desc   : 应用语言（保存的语言代码，未设置时跟随系统）
 */
public class ZLanguage {

    /**
     * Language codes by row of LanguageRecyclerAdapter: 简体中文, English, 한국어, Việt Nam.
     */
    private static final String[] LANGUAGES = {"zh", "en", "ko", "vi"};

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ZLanguage instance;

    public static ZLanguage getInstance() {
        if (instance == null) {
            synchronized (ZLanguage.class) {
                if (instance == null) {
                    instance = new ZLanguage();
                }
            }
        }
        return instance;
    }

    private ZLanguage() {
    }

    /**
     * The stored language code (for example "zh" or "en"); when none is stored, the language of
     * the system locale, such as "de" or "in".
     */
    public String getCurrentLanguage() {
        String language = SharedPreferencesManager.getZLangueage();
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return getSystemLanguage();
    }

    /**
     * True when the current language is Chinese.
     */
    public boolean isCn() {
        String language = getCurrentLanguage();
        // This is a prefix test, so region forms such as "zh-TW" or "zh_CN" also count as Chinese.
        return language != null && language.toLowerCase(Locale.US).startsWith("zh");
    }

    /**
     * Stores the code of the language row at position (0 zh, 1 en, 2 ko, 3 vi). Other positions
     * change nothing. The new language applies to activities created afterwards.
     */
    public void setLangueage(int position) {
        // Example: position 1 stores "en"; position 4 or -1 returns without writing anything.
        if (position < 0 || position >= LANGUAGES.length) {
            return;
        }
        SharedPreferencesManager.setZLangueage(LANGUAGES[position]);
    }

    private String getSystemLanguage() {
        Locale locale = null;
        try {
            // The system configuration, not the app's, so an applied app language is not
            // mistaken for the system one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locale.getDefault() is used when the system configuration could not be read.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}
