/*
 * Opens the About screen, checks that it shows the 4.0.0 version, then asks the server twice: once
 * at the same version, which answers with a toast, and once after the admin endpoint raises the
 * latest version to 4.1.0, which opens the update dialog. The shared server version is restored in
 * a finally block.
 */
package com.solsano.activity;

import static com.solsano.Ui.tap;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solsano.LocalServer;
import com.solsano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J46: about us shows the app's version and, asked, what the server says of newer ones. */
@RunWith(RobolectricTestRunner.class)
public class MineAboutusActivityTest {

    @Test
    public void showsTheVersionAndAsksTheServer() {
        MineAboutusActivity about = Robolectric.buildActivity(MineAboutusActivity.class).setup().get();
        TextView version = about.findViewById(R.id.mine_about_version);
        assertTrue(version.getText().toString().contains("4.0.0"));

        tap(about.findViewById(R.id.mine_about_newversion));
        // The reply is asynchronous, so the wait is for any toast; the next line checks that it is
        // the no-newer-version text.
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(about.getString(R.string.not_have_version), ShadowToast.getTextOfLatestToast());

        LocalServer.call("POST", "/admin/version", "{\"platform\":\"2\",\"latest\":\"4.1.0\"}");
        try {
            tap(about.findViewById(R.id.mine_about_newversion));
            // No dialog has been shown earlier in this test, so the first non-null latest dialog
            // is the update dialog.
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_subtitle);
            // The download link is built on the local server's base address.
            assertEquals(LocalServer.start() + "/static/download.html", link.getText().toString());
        } finally {
            LocalServer.call("POST", "/admin/version", "{\"platform\":\"2\",\"latest\":\"4.0.0\"}");
        }
    }
}
