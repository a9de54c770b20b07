/*
 * Robolectric run that starts the app's launcher activity, prints its visible texts and saves a
 * PNG of it. It then taps skip, builds the next started activity by hand from the recorded intent,
 * and shows it the same way once the dictionary is stored. show drains the main looper before
 * reading the view tree, so queued work is done first. printTexts walks the tree depth first and
 * prints only shown, non-empty TextViews that have a visible rectangle.
 */
package com.solsano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.data.CommonData;
import com.solsano.data.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): with the local server running, launches
 * the manifest's launcher activity under Robolectric, prints the visible texts of the first screen
 * and saves a screenshot of it to target/start-screen.png; then skips the guide as a user does and
 * shows the main screen the same way (target/main-screen.png) once it has the server's dictionary.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest; with no launcher activity, launch is null and the
        // next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        show(activity, "start-screen");

        // the user skips the guide: the main screen opens and loads the server's dictionary
        Ui.tap(activity.findViewById(R.id.guide_btn_skip));
        // Robolectric records the started intent instead of starting the activity; it is null if
        // the tap started nothing, which fails the next line.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Ui.waitFor("the dictionary", () -> !SharedPreferencesManager.getZCommonData().isEmpty());
        // LocalServer.start() returns the address already set rather than starting a second
        // server.
        System.out.println("Dictionary loaded from " + LocalServer.start() + ": TRUE node " + CommonData.getInstance().getTRUE());
        show(main, "main-screen");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs everything queued on the main thread, so texts and drawing reflect finished layout
        // and posted updates.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getName() + " shows:");
        printTexts(root);
        // The decor view must have been laid out, since createBitmap rejects a zero width or
        // height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws.
        File png = new File("target/" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not VISIBLE, so its whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect returns false for a view clipped entirely out of sight.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
