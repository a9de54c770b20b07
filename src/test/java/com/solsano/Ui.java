package com.solsano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/** What a user does on a screen, for the tests. */
public final class Ui {
    private Ui() {
    }

    /** A tap, as a user makes it: ClickHelper drops one within 500 ms (wall clock) of the last. */
    public static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
