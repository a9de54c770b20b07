/*
 * Turns the current time or a unix timestamp into local-time text in the PATTERN layout. Both
 * getTimeLocal overloads end in the long version, which picks seconds or milliseconds by size.
 * Every path goes through format, which builds a fresh formatter on each call.
 */
package com.solsano.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc   : 时间格式化（本地时区 "yyyy-MM-dd HH:mm:ss"）
 */
public class ZDateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Values below this are taken as unix seconds, others as milliseconds (1e11 ms is in 1973,
     * 1e11 s in year 5138).
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * The current time in the local time zone, for example "2024-05-01 13:45:09".
     */
    public static String getTimeString() {
        return format(new Date());
    }

    /**
     * A unix timestamp in the local time zone, "yyyy-MM-dd HH:mm:ss". Explorers give seconds;
     * millisecond values are recognised by their size and accepted too.
     */
    public static String getTimeLocal(long timestamp) {
        // Example: 1700000000 is below SECONDS_LIMIT, so it becomes 1700000000000 ms;
        // 1700000000000 is above it and is used unchanged. Math.abs lets negative second values be
        // scaled too.
        long millis = Math.abs(timestamp) < SECONDS_LIMIT ? timestamp * 1000L : timestamp;
        return format(new Date(millis));
    }

    /**
     * As getTimeLocal(long) for a timestamp given as text, decimal or "0x" hex. Text that is not
     * a number is returned as it is; null or empty gives "".
     */
    public static String getTimeLocal(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // Surrounding spaces are dropped only for parsing; on failure the original, untrimmed text
        // is returned.
        String value = timestamp.trim();
        try {
            long time;
            if (value.startsWith("0x") || value.startsWith("0X")) {
                time = Long.parseLong(value.substring(2), 16);
            } else {
                time = Long.parseLong(value);
            }
            return getTimeLocal(time);
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    private static String format(Date date) {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }
}
