/*
 * Covers the settings screen, which is reached from the Mine tab's first row: fingerprint payment,
 * paying with a fingerprint, language and currency. Fingerprint steps run against Robolectric's
 * ShadowFingerprintManager, which the test sets to report hardware and enrolled fingers and then
 * tells to succeed or fail. turnOn is the shared setup for the fingerprint tests: it opens a fresh
 * settings screen, types the wallet password and passes the finger, then waits for the stored
 * flag. The language and currency tests pick rows by index and check the effect on a newly built
 * MainActivity.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.next;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.text;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static com.solsano.Ui.withoutExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;
import com.solsano.data.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The settings: J41 fingerprint payment, J42 confirming with it, J43 the language, J44 the currency. */
@RunWith(RobolectricTestRunner.class)
public class MineSetActivityTest {

    private static MineSetActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.my_layout));
        tapRow(main.findViewById(R.id.mine_recyclerView), 0);
        // next returns the screen that the tap on the row started, as a MineSetActivity.
        return next(main, MineSetActivity.class);
    }

    private static ShadowFingerprintManager sensor(Context context) {
        // The fingerprint system service is backed by a Robolectric shadow, so the test can set
        // its hardware and finger state and trigger the authentication result.
        return Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private static void tapSwitch(MineSetActivity settings) {
        // The main looper is run first so the list has laid out; otherwise position 0 may have no
        // view holder and the lookup would throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.mine_recyclerView);
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.set_recycler_switch));
    }

    /** Turns fingerprint payment on as a user does: the password, then a recognised finger. */
    private static MineSetActivity turnOn() {
        MineSetActivity settings = settings();
        // Hardware and one enrolled finger are set before the switch is tapped, because the screen
        // checks for them first, as the first test shows.
        sensor(settings).setIsHardwareDetected(true);
        sensor(settings).setDefaultFingerprints(1);
        tapSwitch(settings);
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        sensor(settings).authenticationSucceeds();
        // The touch flag is stored as the text "1" when enabled, and "0" once turned off again.
        waitFor("the switch", () -> "1".equals(SharedPreferencesManager.getZTouchEnable()));
        return settings;
    }

    @Test
    public void fingerprintPaymentNeedsAnEnrolledFinger() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        MineSetActivity settings = settings();
        // Without detected hardware or enrolled fingers the switch refuses with a toast and leaves
        // the flag unset.
        tapSwitch(settings);
        assertEquals(settings.getString(R.string.touch_vertify_device), ShadowToast.getTextOfLatestToast());
        assertNotEquals("1", SharedPreferencesManager.getZTouchEnable());

        settings = turnOn();
        // Turning the switch off needs only a recognised finger; no password is typed.
        tapSwitch(settings);
        sensor(settings).authenticationSucceeds();
        waitFor("the switch", () -> "0".equals(SharedPreferencesManager.getZTouchEnable()));
    }

    @Test
    public void aRecognisedFingerRevealsTheKeyAndAFailedOneDoesNot() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        turnOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_host_manage));
        AssetsWalletManageActivity manage = next(main, AssetsWalletManageActivity.class);

        tap(manage.findViewById(R.id.assets_wallet_manage_privatekey));
        // A failed finger starts no screen and falls back to the password dialog; dialogView looks
        // that dialog up.
        sensor(manage).authenticationFails();
        assertNull(shadowOf(manage).getNextStartedActivity());
        dialogView(R.id.dialog_input_password_edit);

        tap(manage.findViewById(R.id.assets_wallet_manage_privatekey));
        sensor(manage).authenticationSucceeds();
        Intent key = opened(manage, AssetsBackupPrivatekeyActivity.class);
        // After a recognised finger the key screen receives the wallet password itself, though
        // none was typed on this screen.
        assertEquals(Wallets.PASSWORD, key.getStringExtra(UIShow.ZPassWord));
    }

    @Test
    public void chineseRestartsTheAppInChinese() {
        MineSetActivity settings = settings();
        tapRow(settings.findViewById(R.id.mine_recyclerView), 1);
        MineLanguageActivity languages = next(settings, MineLanguageActivity.class);
        // Picking the language restarts the app, so the row tap runs inside withoutExit.
        withoutExit(() -> tapRow(languages.findViewById(R.id.mine_language_recycler), 0));
        assertEquals("zh", SharedPreferencesManager.getZLangueage());

        MainActivity restarted = next(languages, MainActivity.class);
        Configuration chinese = new Configuration(settings.getResources().getConfiguration());
        chinese.setLocale(Locale.SIMPLIFIED_CHINESE);
        // The expected label is resolved in a Simplified Chinese configuration; the next check
        // ensures it differs from the current one, so the test cannot pass while the app stays in
        // its first language.
        String tab = settings.createConfigurationContext(chinese).getString(R.string.label_tab_assets);
        assertNotEquals(settings.getString(R.string.label_tab_assets), tab);
        assertEquals(tab, text(restarted.findViewById(R.id.assets_layout_text)));
    }

    @Test
    public void theChosenCurrencyShowsOnTheAssetsTab() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        MineSetActivity settings = settings();
        tapRow(settings.findViewById(R.id.mine_recyclerView), 2);
        MineCurrencyActivity currencies = next(settings, MineCurrencyActivity.class);
        // Row 5 is stored as currency unit 5, and picking it closes the list.
        tapRow(currencies.findViewById(R.id.mine_currency_recycler), 5);
        assertEquals(5, SharedPreferencesManager.getZCurrencyUnit());
        assertTrue(currencies.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The total is shown asynchronously; unit 5 makes it start with the euro sign.
        waitFor("the total in euro", () -> text(main.findViewById(R.id.assets_host_balance)).startsWith("€"));
    }
}
