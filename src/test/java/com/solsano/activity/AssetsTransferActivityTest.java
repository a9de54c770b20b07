/*
 * Exercises the send screen for coins and tokens on the local ETH and TRUE chains. tokenPage opens
 * a row's token page from a fresh main activity, and AssetsTokenTransferActivityTest uses it too.
 * sendScreen goes on to the send screen and waits for the gas price. send fills in recipient and
 * amount and taps send. confirmWithPassword passes the confirmation and password dialogs and waits
 * until the next screen is queued. Each test then checks chain balances, or the toasts, dialogs
 * and screens that follow.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.text;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solsano.Chains;
import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;

/** Sending on TRUE and ETH: J25 coins, J26 tokens, J27 the finished screen, J31 the help tip. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTransferActivityTest {

    /** The wallet's token page for the row, from the assets tab. */
    static AssetsTokenTransferActivity tokenPage(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows load asynchronously; the list must hold more than row children before tapRow can
        // reach the requested one.
        waitFor("the token list", () -> ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.assets_recycler_true)).getChildCount() > row);
        tapRow(main.findViewById(R.id.assets_recycler_true), row);
        return next(main, AssetsTokenTransferActivity.class);
    }

    private static AssetsTransferActivity sendScreen(int row) {
        AssetsTokenTransferActivity page = tokenPage(row);
        tap(page.findViewById(R.id.assets_token_transfer_transfer));
        AssetsTransferActivity send = next(page, AssetsTransferActivity.class);
        // Waiting for a gas price keeps later sends off the not-yet-loaded path, which
        // aTapBeforeTheGasPriceIsInAsksToTryAgain covers on its own.
        waitFor("the gas price", () -> !text(send.findViewById(R.id.assets_transfer_gas)).isEmpty());
        return send;
    }

    private static void send(AssetsTransferActivity screen, String amount) {
        type(screen.findViewById(R.id.assets_transfer_address), Chains.RECIPIENT);
        type(screen.findViewById(R.id.assets_transfer_quantity), amount);
        tap(screen.findViewById(R.id.assets_transfer_transfer));
    }

    private static void confirmWithPassword(AssetsTransferActivity screen) {
        tap(dialogView(R.id.dialog_confirm_transfer_confirm));
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        // peek, unlike get, leaves the queued intent in place, so a test can still take the next
        // screen with next afterwards.
        waitFor("the sent transfer", () -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void tooMuchIsRefusedAndAGoodAmountMovesTheCoins() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        Chains.fund("eth", wallet.getAddress(), "2");
        BigInteger before = Chains.balance("eth", Chains.RECIPIENT);
        AssetsTransferActivity screen = sendScreen(0);

        // The dialog count before the oversized send lets the check below prove that no
        // confirmation dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        send(screen, "1000000");
        assertEquals(screen.getString(R.string.assets_transfer_quantity_small), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        send(screen, "0.5");
        confirmWithPassword(screen);
        // 0.5 coins at 18 decimals is 5 × 10^17 in the smallest unit, the recipient's gain since
        // the balance was read.
        assertEquals(new BigInteger("500000000000000000"), Chains.balance("eth", Chains.RECIPIENT).subtract(before));
    }

    @Test
    public void aTapBeforeTheGasPriceIsInAsksToTryAgain() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsTokenTransferActivity page = tokenPage(0);
        // The gas price endpoint's reply is held back, so the send screen opens and is used before
        // any price is in.
        LocalServer.hold("/api/getGasPrice", 3000, 0);
        tap(page.findViewById(R.id.assets_token_transfer_transfer));
        AssetsTransferActivity screen = next(page, AssetsTransferActivity.class);
        send(screen, "0.5");
        // With no gas price yet, the send is refused with the network error toast instead of a
        // confirmation.
        assertEquals(screen.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        // The held reply still arrives later and fills in the gas field, so the screen recovers
        // without reopening.
        waitFor("the gas price", () -> !text(screen.findViewById(R.id.assets_transfer_gas)).isEmpty());
    }

    @Test
    public void aTokenTransferMovesTheTokenAndShowsTheFinishedScreen() {
        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        Chains.fund("true", wallet.getAddress(), "1");
        Chains.fundToken("true", wallet.getAddress(), "100");
        BigInteger before = Chains.tokenBalance("true", Chains.RECIPIENT);
        // Row 1 opens the token's page rather than the coin's page at row 0, which the token
        // balance check below relies on.
        AssetsTransferActivity screen = sendScreen(1);
        send(screen, "12.5");
        confirmWithPassword(screen);
        // 12.5 tokens at 18 decimals is 12.5 × 10^18 = 12500000000000000000 in the smallest unit.
        assertEquals(new BigInteger("12500000000000000000"), Chains.tokenBalance("true", Chains.RECIPIENT).subtract(before));

        AssetsTransferFinishActivity finished = next(screen, AssetsTransferFinishActivity.class);
        // The finished screen shows the sent amount as outgoing, with a leading minus.
        assertTrue(text(finished.findViewById(R.id.assets_transfer_finish_amount)).contains("-12.5"));
        assertEquals(finished.getString(R.string.assets_transfer_status_1), text(finished.findViewById(R.id.assets_transfer_finish_status)));
        assertEquals(Chains.RECIPIENT, text(finished.findViewById(R.id.assets_transfer_finish_receipt)));
        assertEquals(wallet.getAddress(), text(finished.findViewById(R.id.assets_transfer_finish_payment)));
    }

    @Test
    public void theHelpTipOpensAndCloses() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsTransferActivity screen = sendScreen(0);
        tap(screen.findViewById(R.id.assets_transfer_help));
        tap(dialogView(R.id.common_tips_dialog_close));
        // The latest dialog is the tip opened by the help tap; its close button must dismiss it.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
