// Stand-in for Umeng's MobclickAgent analytics entry point (the analytics service is not rebuilt).
// It sends nothing: onEvent records the event id in memory (readable with getEvents(), emptied with
// clearEvents()) and logs it; onResume/onPause only log which context resumed or paused.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        synchronized (EVENTS) {
            EVENTS.add(eventId);
        }
        Log.d(TAG, "event " + eventId + " from " + name(context));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    /** Test hook: the event ids recorded so far, oldest first (a copy). */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** Test hook: forgets the recorded events. */
    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
