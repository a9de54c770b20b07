/*
 * Drives screens under Robolectric the way a user would. Each action first waits out the app's tap
 * debounce, then delivers a click, a touch sequence, a scroll or text, and finally drains the main
 * looper, so the test sees what the action posted. The intent, permission and dialog helpers read
 * what Robolectric's shadows recorded. waitFor and page poll for work that finishes later, such as
 * server replies.
 */
package com.solsano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on a screen, for the tests. */
public final class Ui {
    private Ui() {
    }

    /** A tap, as a user makes it: ClickHelper drops one within 500 ms (wall clock) of the last. */
    public static void tap(View view) {
        // Sleeps first, so taps in a row are far enough apart that none is dropped.
        pause();
        view.performClick();
        // Runs what the click posted to the main looper before the test looks at its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        try {
            // A real sleep, because the debounce is measured on the wall clock and the paused
            // looper does not advance it. 510 ms leaves 10 ms over the 500 ms window.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs anything that fell due during the sleep, before the action itself is delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row of a list, as a touch on the list where the row is. */
    public static void tapRow(View list, int position) {
        pause();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws for rows off screen. Swipe first to reach them.
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, which is what the list's own dispatchTouchEvent
        // expects. For example, a row at y 100 with height 60 is touched at y 130.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 50 ms after the down at the same point, so the list reads a tap, not a scroll or
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap where the view shows in its window, as a finger makes it: it reaches a view that is on screen. */
    public static void touch(View view) {
        finger(view, 0);
    }

    /** Drags a finger over a list by dy pixels through its window (down when positive), as a user pulls it. */
    public static void pull(View list, float dy) {
        finger(list, dy);
    }

    /** A finger put down on the view's centre in its window, moved by dy pixels over it, and lifted. */
    private static void finger(View view, float dy) {
        pause();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // The start is moved up by half of dy, so the drag is centred on the view. For a view 400
        // high at window y 200 and dy 100, the finger goes from y 350 to y 450.
        float y = at[1] + view.getHeight() / 2f - dy / 2;
        // Sent to the root in window coordinates, so the hierarchy routes the touch as it would a
        // finger's, and a covered view is not reached.
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 20 ms apart, each one a fifth of dy further on, give the gesture a path and a
        // speed. With dy 0, as touch passes, every move stays on the centre.
        for (int step = 1; step <= 5; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a list up by its height, as a user does to see the rows below. */
    public static void swipeUp(View list) {
        pause();
        // scrollBy moves the content with no fling, so the list ends one height further down, or
        // less near its end.
        list.scrollBy(0, list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field as a user does. */
    public static void type(View field, String text) {
        ((EditText) field).setText(text);
        // Typing is not a click, so there is no debounce pause here. The idle runs whatever the
        // text change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last tap opened, started as the app asked for it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric only records a started intent. setup() takes the screen through create,
        // start and resume with that same intent.
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    /** How the app asked for the screen the last tap opened. */
    public static Intent opened(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same tap
        // finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started. A different class also fails, and the message
        // names the intent that was found.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return intent;
    }

    /** The user grants, in the system's dialog, the permissions the screen asked for last; the system answers the screen. */
    public static void grantAsked(Activity screen) {
        // Only the last request is answered. Earlier requests from the screen get no reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // the system's dialog, started last for the screen's result, closes with the answer
        shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        // Marks the permissions granted in the app's shadow, so later permission checks pass.
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, holding the view with this id. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here unless the latest dialog is still showing and holds the id, so a dismissed
        // dialog or the wrong one is caught at once.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(id) == null) {
            throw new AssertionError("no dialog shows view " + id);
        }
        return dialog.findViewById(id);
    }

    /** Runs what the user does, with the app's own process exit (as a restart does) held off. */
    @SuppressWarnings("removal")
    public static void withoutExit(Runnable action) {
        // The previous manager, possibly null, is put back in finally, whether the action returns,
        // exits or throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns the app's System.exit into an exception that unwinds the action up to the
                // catch below.
                throw new SecurityException("exit");
            }

            // Empty, so every other permission check passes and only exit is stopped.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the app ended its process here
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The text of a TextView. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs a script in a WebView's page, as the page's own script does; returns its value (as JSON). */
    public static JsonElement page(View webView, String script) {
        // A one-element array lets the lambda hand its result back, since a lambda can only
        // capture effectively final locals.
        String[] value = new String[1];
        ((WebView) webView).evaluateJavascript(script, result -> value[0] = result);
        // The callback arrives through the main looper, which waitFor keeps running, so blocking
        // here instead would never see it.
        waitFor("the page's answer", () -> value[0] != null);
        // evaluateJavascript returns its value as JSON text, for example a string comes back
        // quoted, so the value is parsed here.
        return JsonParser.parseString(value[0]);
    }

    /** Lets the main thread run, its clock going on, until the condition holds (as replies come in). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 90 seconds of wall-clock time, because the condition may depend on work on other
        // threads.
        long end = System.currentTimeMillis() + 90_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Real time passes so that other threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the looper's clock on by 50 ms, so delayed messages and timeouts fall due as
            // they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
