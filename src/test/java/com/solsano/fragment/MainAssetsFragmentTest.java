/*
 * Tests the assets tab of MainActivity against wallets that the Wallets helper imports or creates
 * and balances held by the local chains. The tests cover the balance overview and pull-to-refresh,
 * the backup prompt, switching the current wallet from the left menu, the stored token list when
 * replies are slowed by LocalServer.hold, the create and import menu with many wallets, the
 * balance eye, and copying the address. Menu rows 1 and 2 pick the wallets in load order, and a
 * newly built MainActivity shows what was stored.
 */
package com.solsano.fragment;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.pull;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.text;
import static com.solsano.Ui.touch;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.solsano.Chains;
import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.activity.AssetsChainSelectActivity;
import com.solsano.activity.AssetsTokenTransferActivity;
import com.solsano.activity.MainActivity;
import com.solsano.common.UIShow;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsTokenBalanceRateListModel;
import com.solsano.utils.ZSerializeUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The assets tab: J19 the overview, J12 the backup prompt, J18 switching wallets and the menu, J20 hiding balances, J21 copying the address. */
@RunWith(RobolectricTestRunner.class)
public class MainAssetsFragmentTest {
    /**
     * A second key, distinct from the known one, so a second wallet with its own address can be
     * imported.
     */
    private static final String OTHER_KEY = "0x4646464646464646464646464646464646464646464646464646464646464646";

    @Test
    public void theOverviewShowsTheFundedBalanceAndRefreshes() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        // The node balance is in the chain's smallest unit; moving the point 18 places gives whole
        // coins, for example 2000000000000000000 becomes 2.
        BigDecimal start = new BigDecimal(Chains.balance("eth", wallet.getAddress())).movePointLeft(18);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tokens = main.findViewById(R.id.assets_recycler_true);
        waitFor("the token list", () -> tokens.getChildCount() > 1);
        assertEquals("ETH", text(tokens.getChildAt(0).findViewById(R.id.assets_token_name)));
        // The row shows the balance cut, not rounded, to five places, for example 2.3456789 shows
        // as 2.34567.
        assertEquals(start.setScale(5, RoundingMode.DOWN).toString(), text(tokens.getChildAt(0).findViewById(R.id.assets_token_count)));

        Chains.fund("eth", wallet.getAddress(), "1.25");
        // A downward pull by half the list's height triggers the refresh.
        pull(tokens, tokens.getHeight() / 2f);
        // The expected count is the old balance plus the 1.25 just funded, cut to five places in
        // the same way.
        String funded = start.add(new BigDecimal("1.25")).setScale(5, RoundingMode.DOWN).toString();
        waitFor("the refreshed balance", () -> funded.equals(text(tokens.getChildAt(0).findViewById(R.id.assets_token_count))));
        assertTrue(text(main.findViewById(R.id.assets_host_balance)).startsWith("$"));
    }

    @Test
    public void laterClosesTheBackupPromptForGood() {
        // A newly created wallet is not backed up, so the start shows the backup prompt.
        WalletModel wallet = Wallets.create(Wallets.TRUE_ROW);
        Robolectric.buildActivity(MainActivity.class).setup();
        tap(dialogView(R.id.assets_backup_safe_later));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WalletModel stored = WalletModelUtils.getWalletByWallet(wallet);
        assertFalse(stored.isBackup());
        // "Later" keeps isBackup false but sets isShowBackup, which is what stops the prompt on
        // the next start.
        assertTrue(stored.isShowBackup());

        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // An equal dialog count after a second start shows that the prompt did not come back.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePickedWalletBecomesCurrent() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        WalletModel other = Wallets.importWallet(Wallets.TRUE_ROW, OTHER_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main.findViewById(R.id.assets_host_left));
        // Menu row 1 picks the first wallet in load order and row 2 the other; the switch shows on
        // the header at once.
        tapRow(dialogView(R.id.menu_recycler), 1);
        assertEquals(WalletModelUtils.loadAll().get(0).getAddress(), text(main.findViewById(R.id.assets_host_address)));
        tap(main.findViewById(R.id.assets_host_left));
        tapRow(dialogView(R.id.menu_recycler), 2);
        assertEquals(other.getAddress(), text(main.findViewById(R.id.assets_host_address)));
        assertEquals(other.getName(), text(main.findViewById(R.id.assets_host_wallet)));

        // A newly built activity still shows the other wallet, so the choice was stored and not
        // only kept on screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(other.getAddress(), text(main.findViewById(R.id.assets_host_address)));
    }

    @Test
    public void aSwitchedWalletShowsAndOpensOnlyItsOwnTokens() {
        WalletModel first = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        Wallets.importWallet(Wallets.TRUE_ROW, OTHER_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tokens = main.findViewById(R.id.assets_recycler_true);
        waitFor("the token list", () -> tokens.getChildCount() > 1);

        // the other wallet has no tokens stored yet, and its reply is slow: the first one's rows go
        LocalServer.hold("/api/20/assetsIndex", 2000, 0);
        tap(main.findViewById(R.id.assets_host_left));
        tapRow(dialogView(R.id.menu_recycler), 2);
        assertEquals(0, tokens.getAdapter().getItemCount());
        waitFor("the other wallet's tokens", () -> tokens.getChildCount() > 1
                && "TRUE".equals(text(tokens.getChildAt(0).findViewById(R.id.assets_token_name))));

        // back to the first wallet, whose reply comes only after the switch to the other
        LocalServer.hold("/api/20/assetsIndex", 3000, 0);
        tap(main.findViewById(R.id.assets_host_left));
        tapRow(dialogView(R.id.menu_recycler), 1);
        // The total stored on the first wallet's record before funding is the baseline for
        // spotting the late reply.
        BigDecimal before = stored(first).getTotalAmount();
        Chains.fund("eth", first.getAddress(), "1");
        tap(main.findViewById(R.id.assets_host_left));
        tapRow(dialogView(R.id.menu_recycler), 2);
        // The late reply updates the first wallet's stored record, yet the list keeps the other
        // wallet's rows, so row 0 still opens a TRUE transfer.
        waitFor("the first wallet's late reply", () -> stored(first).getTotalAmount().compareTo(before) > 0);
        tapRow(tokens, 0);
        assertEquals("TRUE", opened(main, AssetsTokenTransferActivity.class).getStringExtra(UIShow.ZTokenType));
    }

    /** The token list stored on the wallet's record. */
    private static AssetsTokenBalanceRateListModel stored(WalletModel wallet) {
        // The wallet's record holds its token list in serialized form; it is read back as the list
        // model.
        return (AssetsTokenBalanceRateListModel) ZSerializeUtils.deserializeObject(WalletModelUtils.getWalletByWallet(wallet).getTokenList());
    }

    @Test
    public void theMenusCreateAndImportStayOnScreenWithManyWallets() {
        for (int i = 1; i <= 8; i++) {
            // Eight distinct keys, for example i = 3 gives "0x" followed by sixty-four 3s, fill
            // the menu so its create and import buttons must still be reachable.
            Wallets.importWallet(Wallets.ETH_ROW, "0x" + Integer.toHexString(i).repeat(64), false);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_host_left));
        touch(dialogView(R.id.assets_select_import));
        // The chain picker learns its purpose from ZType: 2 for import, 1 for create.
        assertEquals(2, opened(main, AssetsChainSelectActivity.class).getIntExtra(UIShow.ZType, 0));
        tap(main.findViewById(R.id.assets_host_left));
        touch(dialogView(R.id.assets_select_create));
        assertEquals(1, opened(main, AssetsChainSelectActivity.class).getIntExtra(UIShow.ZType, 0));
    }

    @Test
    public void theEyeHidesAndShowsTheBalance() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_host_balance_eye));
        // Hidden balances show as five asterisks, and the choice is stored as false.
        assertEquals("*****", text(main.findViewById(R.id.assets_host_balance)));
        assertFalse(SharedPreferencesManager.getZShowBlance());
        tap(main.findViewById(R.id.assets_host_balance_eye));
        assertFalse(text(main.findViewById(R.id.assets_host_balance)).contains("*"));
        assertTrue(SharedPreferencesManager.getZShowBlance());
    }

    @Test
    public void copyPutsTheAddressOnTheClipboard() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_host_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The current wallet's full address lands as the first clip item.
        assertEquals(wallet.getAddress(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
