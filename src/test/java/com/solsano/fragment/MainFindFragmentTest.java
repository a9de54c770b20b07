/*
 * Tests the Discover tab against the local server's DApp list: paging and keeping the list,
 * opening a DApp by its state and chain, and the help link to the FAQ page. discover builds
 * MainActivity and selects the tab; dapps waits until a given number of rows has been laid out;
 * openDapp combines both and returns the screen that a row starts, and FindFoxDappActivityTest
 * reuses it. Native graphics mode lets the lists lay out and scroll as they would on a device.
 */
package com.solsano.fragment;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.next;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.page;
import static com.solsano.Ui.pull;
import static com.solsano.Ui.swipeUp;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.text;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.activity.AssetsWalletPasswordActivity;
import com.solsano.activity.FindDappActivity;
import com.solsano.activity.MainActivity;
import com.solsano.common.UIShow;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The Discover tab: J32 the DApp list, J33 opening a DApp, J34 the FAQ page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFindFragmentTest {

    private static MainActivity discover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.find_layout));
        return main;
    }

    private static RecyclerView dapps(MainActivity main, int rows) {
        RecyclerView list = main.findViewById(R.id.find_recycler);
        // Rows exist only once the server's list arrives and the list has laid them out, so the
        // wait is for the view holder of the last needed row.
        waitFor("the DApps", () -> list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    /** The DApp of the row, opened from the Discover tab once the server's list shows. */
    public static <T extends Activity> T openDapp(int row, Class<T> screen) {
        MainActivity main = discover();
        // One more row than the index is awaited, so the tapped row is sure to be laid out.
        tapRow(dapps(main, row + 1), row);
        return next(main, screen);
    }

    @Test
    public void theServersListComesPageByPageAndIsKeptForTheNextStart() {
        RecyclerView list = dapps(discover(), 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Sample DApp", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.find_recycler_title)));
        // An upward pull, a negative distance, asks for the next page: four rows become five.
        pull(list, -list.getHeight() / 2f);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 5);

        // The new start shows five rows without waiting, so the paged list was stored and is read
        // back on start.
        assertEquals(5, ((RecyclerView) discover().findViewById(R.id.find_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aDappOpensOnlyWhenOpenAndWithAWalletOfItsChain() {
        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        MainActivity main = discover();
        RecyclerView list = dapps(main, 3);

        tapRow(list, 2);
        // Row 2's chain has no wallet: an alert offers to add one, and its right button opens the
        // wallet password screen.
        assertEquals(main.getString(R.string.find_dapp_nowallet), text(dialogView(R.id.dialog_common_alertone_content)));
        tap(dialogView(R.id.dialog_common_alertone_rightbtn));
        opened(main, AssetsWalletPasswordActivity.class);

        tapRow(list, 0);
        FindDappActivity dapp = next(main, FindDappActivity.class);
        // the server names its chain "true": the DApp still opens with the TRUE wallet
        assertEquals(wallet.getAddress(), ((WalletModel) dapp.getIntent().getSerializableExtra(UIShow.ZWalletModel)).getAddress());
        // The DApp is loaded with a ?v= query added to its address, so only the prefix is checked.
        String url = page(dapp.findViewById(R.id.find_dapp_webview), "location.href").getAsString();
        assertTrue(url, url.startsWith(LocalServer.start() + "/static/dapp.html?v="));

        // The list is scrolled first so that row 3 has a view to tap.
        swipeUp(list);
        tapRow(list, 3);
        // A DApp under maintenance shows its state name and the fix text in a toast and starts no
        // screen.
        assertEquals("Under maintenance " + main.getString(R.string.find_dapp_status_fix), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void helpOpensTheServersFaqPage() {
        MainActivity main = discover();
        // The FAQ address comes from the stored dictionary, so help is tapped only after the
        // dictionary has arrived.
        waitFor("the dictionary", () -> !SharedPreferencesManager.getZCommonData().isEmpty());
        tap(main.findViewById(R.id.fragment_main_help));
        FindDappActivity faq = next(main, FindDappActivity.class);
        String url = page(faq.findViewById(R.id.find_dapp_webview), "location.href").getAsString();
        assertTrue(url, url.startsWith(LocalServer.start() + "/static/faq.html?v="));
    }
}
