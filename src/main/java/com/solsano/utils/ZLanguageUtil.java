/*
 * Builds a copy of a context whose resources use a given language, to be returned from
 * Activity.attachBaseContext. toLocale turns the code into a Locale, which is set on a copy of the
 * context's configuration. The original context is left unmodified.
 */
package com.solsano.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * desc   : 按保存的语言生成 Context（Activity.attachBaseContext 用）
 */
public class ZLanguageUtil {

    /**
     * A context whose configuration uses the given language code ("zh", "en", "ko", "vi", or a
     * code with a region such as "pt-BR"). An empty or null code returns the context unchanged.
     * The JVM default locale is left alone, so number formatting with String.format keeps its
     * previous separators.
     */
    public static Context attachBaseContext(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = toLocale(language);
        // A copy, so the configuration held by the passed context's Resources is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        return context.createConfigurationContext(configuration);
    }

    private static Locale toLocale(String language) {
        // Example: "pt_BR" becomes "pt-BR" and dash is 2, giving Locale("pt", "BR"); "ko" has no
        // dash and gives Locale("ko").
        String code = language.trim().replace('_', '-');
        // Plain "zh" is Simplified Chinese, so values-zh-rCN resources match as well as values-zh.
        if (code.equalsIgnoreCase("zh")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        int dash = code.indexOf('-');
        // dash > 0 requires a non-empty language part before the dash.
        if (dash > 0) {
            return new Locale(code.substring(0, dash), code.substring(dash + 1));
        }
        return new Locale(code);
    }
}
