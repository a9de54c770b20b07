/*
 * Exercises the main screen on startup: the bottom-bar tabs and their analytics events, the
 * dictionary fetched from the local server, the version check, and the move of wallets out of the
 * old preference store. Each test builds MainActivity with Robolectric and reads the results from
 * fragments, shadow dialogs and toasts, and stored preferences. The version tests change shared
 * server state through the admin endpoint and always set it back in a finally block. The migration
 * tests seed the old keys, then type a password into the dialog shown at start, using the migrate
 * helper.
 */
package com.solsano.activity;

import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.data.CommonData;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.fragment.MainAssetsFragment;
import com.solsano.fragment.MainFindFragment;
import com.solsano.fragment.MainMineFragment;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZSharedPreferences;
import com.solsano.vender.walletcom.TrueWalletJson;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * J02: each tab of the bottom bar shows its page (and J51: each tab change is an analytics event);
 * J49: the start loads the server's dictionary; J05: a newer version on the server is offered;
 * J03: wallets of the old store move in on start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsPage() {
        // setup() drives the activity through create, start and resume, so the default assets tab
        // is already attached when the first check runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, MainAssetsFragment.class);
        assertTrue(main.findViewById(R.id.assets_layout_image).isSelected());

        tap(main.findViewById(R.id.find_layout));
        assertShown(main, MainFindFragment.class);
        assertTrue(main.findViewById(R.id.find_layout_image).isSelected());

        // the screen turns: the activity is made again over the fragments the framework restores
        main = controller.recreate().get();
        assertShown(main, MainAssetsFragment.class);

        tap(main.findViewById(R.id.my_layout));
        Fragment mine = assertShown(main, MainMineFragment.class);
        RecyclerView rows = mine.getView().findViewById(R.id.mine_recyclerView);
        // The Mine page's list holds four rows; MineSetActivityTest opens the settings from its
        // first row.
        assertEquals(4, rows.getAdapter().getItemCount());

        tap(main.findViewById(R.id.assets_layout));
        assertShown(main, MainAssetsFragment.class);
        // One event per tab change is expected; the order is not checked, only that all three
        // names were recorded.
        assertTrue(MobclickAgent.getEvents().containsAll(Arrays.asList(
                "SolsaNo_And_FindPage", "SolsaNo_And_MinePage", "SolsaNo_And_AssertPage")));
    }

    @Test
    public void startLoadsTheServersDictionary() {
        String server = LocalServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start fetch runs asynchronously, so the test polls the stored dictionary until it
        // holds the node path before reading CommonData.
        waitFor("the dictionary", () -> SharedPreferencesManager.getZCommonData().contains("/node/true"));
        // Each address in the dictionary is resolved against the local server's base, for example
        // server + "/node/true".
        assertEquals(server + "/node/true", CommonData.getInstance().getTRUE());
        assertEquals(server + "/static/faq.html", CommonData.getInstance().getFAQ());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // The server is told that 4.1.0 is the latest, newer than the app's 4.0.0, so the start
        // check must offer the update.
        LocalServer.call("POST", "/admin/version", "{\"platform\":\"2\",\"latest\":\"4.1.0\"}");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // checkVisionData is set once the version reply arrives; only then is the dialog's
            // state meaningful.
            waitFor("the version check", () -> main.checkVisionData != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals("Fixes and a steadier app", ((TextView) update.findViewById(R.id.dialog_update_content)).getText().toString().trim());
        } finally {
            // The server is shared by every test, so the newest version is put back to 4.0.0 even
            // when an assertion fails.
            LocalServer.call("POST", "/admin/version", "{\"platform\":\"2\",\"latest\":\"4.0.0\"}");
        }
        // The dialog count taken before the second start lets the test prove that no new dialog
        // was shown when the versions match.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the version check", () -> same.checkVisionData != null);
        // A matching version leaves checkVisionModel null even though checkVisionData has arrived.
        assertNull(same.checkVisionModel);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void walletsOfTheOldStoreMoveInWithTheirPassword() {
        // One old entry with a mnemonic is seeded under the old store's key, and the old password
        // is stored only as its truemd5 hash.
        ZSharedPreferences.getInstance().put("True_Wallet_Json", "[{\"id\":1,\"name\":\"Old\",\"address\":\"0x9858EfFD232B4033E47d90003D41EC34EcaEda94\","
                + "\"mnemonic\":\"" + Wallets.ABANDON + "\",\"isBackup\":true,\"isCurrent\":true}]");
        ZSharedPreferences.getInstance().put("CPassword", ZCommonUtils.truemd5(Wallets.PASSWORD));

        // A wrong password is rejected by comparing against the stored hash: a toast appears and
        // no wallet is written.
        migrate("not" + Wallets.PASSWORD);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.assets_transfer_error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(WalletModelUtils.isHaveWallet());

        migrate(Wallets.PASSWORD);
        // One old entry yields two wallets, one per chain, so the wait is for exactly two records.
        waitFor("the moved wallets", () -> WalletModelUtils.loadAll().size() == 2);
        for (WalletModel wallet : WalletModelUtils.loadAll()) {
            assertEquals("Old", wallet.getName());
            // Each moved key is stored AES-encrypted under the password that was typed, and it
            // decrypts back to the known key.
            assertEquals(Wallets.ABANDON_KEY, ZAESUtils.decrypt(wallet.getPrivateKey(), Wallets.PASSWORD));
        }
        // Exactly one wallet is expected on each chain: ETH and TRUE.
        assertEquals(Arrays.asList("eth", "true"), Arrays.asList(WalletModelUtils.loadEth().get(0).getChain(), WalletModelUtils.loadTrue().get(0).getChain()));
    }

    @Test
    public void anOldWalletThatCannotMoveKeepsTheOldStoreAndOneWithNothingToMoveEndsIt() {
        ZSharedPreferences.getInstance().put("CPassword", ZCommonUtils.truemd5(Wallets.PASSWORD));
        // The second entry's two-word mnemonic cannot be moved, while the first entry still yields
        // its two wallets.
        ZSharedPreferences.getInstance().put("True_Wallet_Json", "[{\"id\":1,\"name\":\"Old\",\"address\":\"0x9858EfFD232B4033E47d90003D41EC34EcaEda94\","
                + "\"mnemonic\":\"" + Wallets.ABANDON + "\",\"isBackup\":true,\"isCurrent\":true},"
                + "{\"id\":2,\"name\":\"Typo\",\"address\":\"0x9858EfFD232B4033E47d90003D41EC34EcaEda95\",\"mnemonic\":\"abandon abandon\"}]");
        MainActivity main = migrate(Wallets.PASSWORD);
        // A finished move starts MainActivity again; the start happens asynchronously, so the test
        // polls for it.
        waitFor("the end of the move", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, WalletModelUtils.loadAll().size());
        // Because one entry failed, the old store keeps both entries, so the move can be tried
        // again on a later start.
        assertEquals(2, TrueWalletJson.getInstance().loadAll().size());

        // An entry with no mnemonic has nothing to move; here the restart is checked at once,
        // without waiting.
        ZSharedPreferences.getInstance().put("True_Wallet_Json", "[{\"id\":3,\"name\":\"Bare\",\"address\":\"0x9858EfFD232B4033E47d90003D41EC34EcaEda96\"}]");
        MainActivity again = migrate(Wallets.PASSWORD);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With nothing to move, the old store is emptied and the password dialog is closed.
        assertTrue(TrueWalletJson.getInstance().loadAll().isEmpty());
    }

    /**
     * The password dialog must be the latest dialog right after setup; the helper types into it
     * and confirms, then hands back the activity for further checks.
     */
    private static MainActivity migrate(String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.dialog_wallet_password_edit), password);
        tap(dialog.findViewById(R.id.dialog_wallet_password_confirm));
        return main;
    }

    /**
     * Every attached fragment's visibility must match whether it is of the requested class, so a
     * second visible page fails with that fragment's class name as the message; if no fragment
     * matches, shown stays null and the final check throws.
     */
    private static Fragment assertShown(MainActivity main, Class<? extends Fragment> page) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            boolean isPage = page.isInstance(fragment);
            assertEquals(fragment.getClass().getSimpleName(), isPage, fragment.isVisible());
            if (isPage) {
                shown = fragment;
            }
        }
        assertTrue(shown.getView().isShown());
        return shown;
    }
}
