package com.solsano.vender.JPush;

import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.LocalServer;
import com.solsano.activity.FindDappActivity;
import com.solsano.activity.MainActivity;
import com.solsano.common.UIShow;
import com.solsano.model.FindQueryDappModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J04: an opened push message opens the DApp it names, or shows its title and text. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /** The push service's broadcast for an opened notification; returns the screen it opens. */
    private static MainActivity open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(MyReceiver.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(MyReceiver.EXTRA_NOTIFICATION_TITLE, "Maintenance")
                .putExtra(MyReceiver.EXTRA_ALERT, "Transfers pause tonight at 2:00.");
        if (extra != null) {
            opened.putExtra(MyReceiver.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aDappInTheMessageOpensAndAPlainOneShowsItsText() {
        String page = LocalServer.start() + "/static/dapp.html";
        MainActivity main = open("{\"type\":\"1\",\"dapp\":\"{\\\"enName\\\":\\\"Sample DApp\\\",\\\"address\\\":\\\"" + page
                + "\\\",\\\"chain\\\":\\\"TRUE\\\",\\\"showStatus\\\":\\\"1\\\",\\\"isaddaccount\\\":\\\"0\\\"}\"}");
        Intent dapp = shadowOf(main).getNextStartedActivity();
        assertEquals(FindDappActivity.class.getName(), dapp.getComponent().getClassName());
        assertEquals(page, ((FindQueryDappModel) dapp.getSerializableExtra(UIShow.ZDapp)).getAddress());

        open(null);
        Dialog alert = ShadowDialog.getLatestDialog();
        waitFor("the alert", alert::isShowing);
        List<String> shown = new ArrayList<>();
        texts(alert.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Maintenance") && shown.contains("Transfers pause tonight at 2:00."));
    }
}
