/*
 * Runs BTC sends and records against LocalServer's admin BTC endpoints, which fund addresses,
 * grant Omni tokens and report satoshi and USDT balances. recordsPage imports the WIF key, funds
 * its address with 10000000 satoshis and 50 Omni tokens, and opens the records page of row 0
 * (coin) or row 1 (token). send opens the send screen from that page, waits for the fee and
 * submits. confirm passes the two dialogs and waits for the next screen. Tests compare balances
 * before and after, and check the records and details shown afterwards.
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BTC: J28 sending (coins and an Omni token) and its help tip, J23 the records, J24 one transfer's details. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTransferBtcActivityTest {
    /** The key at m/44'/0'/0'/0/0 of Wallets.ABANDON, and its address. */
    private static final String WIF = "L4p2b9VAf8k5aUahF1JCJUzZkgNEAqLfq8DDdQiyAprQAKSbu8hf";
    private static final String RECIPIENT = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";

    private static long balance(String address) {
        // The state endpoint answers with a JSON object; its balance field is read as a whole
        // number of satoshis.
        return LocalServer.call("GET", "/admin/btc/state?address=" + address, null).get("balance").getAsLong();
    }

    /** A funded BTC wallet's records page of the row (0 BTC, 1 USDT on the Omni layer), from the assets tab. */
    private static AssetsTokenTransferBtcActivity recordsPage(int row) {
        WalletModel wallet = Wallets.importWallet(Wallets.BTC_ROW, WIF, false);
        // 10000000 satoshis is 0.1 BTC, which covers the 0.01 and 0.02 sends below plus their
        // fees.
        LocalServer.call("POST", "/admin/btc/fund", "{\"address\":\"" + wallet.getAddress() + "\",\"satoshis\":10000000}");
        LocalServer.call("POST", "/admin/btc/omni", "{\"address\":\"" + wallet.getAddress() + "\",\"amount\":\"50\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tokens = main.findViewById(R.id.assets_recycler_true);
        // Both BTC rows, coin and Omni token, must be present before either row can be tapped.
        waitFor("the BTC rows", () -> tokens.getChildCount() > 1);
        tapRow(tokens, row);
        return next(main, AssetsTokenTransferBtcActivity.class);
    }

    /** Sends the amount from the records page; returns the screen that sent it. */
    private static AssetsTransferBtcActivity send(AssetsTokenTransferBtcActivity page, String address, String amount) {
        tap(page.findViewById(R.id.assets_token_transfer_transfer));
        AssetsTransferBtcActivity screen = next(page, AssetsTransferBtcActivity.class);
        // The fee is loaded asynchronously; the test below parses it, so it must be present before
        // sending.
        waitFor("the fee", () -> !text(screen.findViewById(R.id.assets_transfer_gas)).isEmpty());
        type(screen.findViewById(R.id.assets_transfer_address), address);
        type(screen.findViewById(R.id.assets_transfer_quantity), amount);
        tap(screen.findViewById(R.id.assets_transfer_transfer));
        return screen;
    }

    private static void confirm(AssetsTransferBtcActivity screen) {
        tap(dialogView(R.id.dialog_confirm_transfer_confirm));
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        waitFor("the sent transfer", () -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void aBadAddressIsRefusedTheTipShowsAndASendMovesTheAmountAndTheChange() {
        AssetsTokenTransferBtcActivity page = recordsPage(0);
        String sender = walletOf(page).getAddress();
        // This address differs from RECIPIENT only in its last character; the screen refuses it
        // with the wrong-address toast.
        AssetsTransferBtcActivity refused = send(page, "1BoatSLRHtKNngkdXEeobR76b53LETtpyX", "0.01");
        assertEquals(refused.getString(R.string.assets_transfer_address_wrong), ShadowToast.getTextOfLatestToast());
        tap(refused.findViewById(R.id.assets_transfer_help));
        tap(dialogView(R.id.common_tips_dialog_close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        long recipientBefore = balance(RECIPIENT);
        long senderBefore = balance(sender);
        AssetsTransferBtcActivity screen = send(page, RECIPIENT, "0.01");
        // The fee field shows BTC; multiplying by 1e8 and rounding gives satoshis, so 0.00001
        // becomes 1000, and Math.round absorbs floating-point error that a plain cast would
        // truncate.
        long fee = Math.round(Double.parseDouble(text(screen.findViewById(R.id.assets_transfer_gas))) * 1e8);
        confirm(screen);
        // 0.01 BTC is 1000000 satoshis.
        assertEquals(1000000, balance(RECIPIENT) - recipientBefore);
        // The sender loses the amount plus exactly the shown fee, so any change left over from the
        // spent funds must return to the sender's address.
        assertEquals(senderBefore - 1000000 - fee, balance(sender));
    }

    @Test
    public void aSentTransferShowsInTheRecordsWithItsDetails() {
        AssetsTokenTransferBtcActivity page = recordsPage(0);
        String sender = walletOf(page).getAddress();
        confirm(send(page, RECIPIENT, "0.02"));

        // A new records activity is built from the same intent, so the list is loaded again and
        // includes the send.
        AssetsTokenTransferBtcActivity records = Robolectric.buildActivity(AssetsTokenTransferBtcActivity.class, page.getIntent()).setup().get();
        RecyclerView list = records.findViewById(R.id.assets_token_transfer_recycler);
        // More than one child means the funding entry plus the new send.
        waitFor("the records", () -> list.getChildCount() > 1);
        View sent = list.getChildAt(0);
        tap(sent.findViewById(R.id.item_token_transfer_item));
        AssetsTransferInfoBtcActivity details = next(records, AssetsTransferInfoBtcActivity.class);
        // The details show the amount with five decimals and the unit.
        assertEquals("0.02000 BTC", text(details.findViewById(R.id.assets_transfer_finish_amount)));
        assertEquals(RECIPIENT, text(details.findViewById(R.id.assets_transfer_finish_receipt)));
        assertEquals(sender, text(details.findViewById(R.id.assets_transfer_finish_payment)));
    }

    @Test
    public void anOmniTokenSendMovesTheTokens() {
        AssetsTokenTransferBtcActivity page = recordsPage(1);
        String sender = walletOf(page).getAddress();
        long senderBefore = usdt(sender);
        long recipientBefore = usdt(RECIPIENT);
        confirm(send(page, RECIPIENT, "5"));
        // 5 Omni tokens is 500000000 in the state endpoint's units, eight decimals per token.
        assertEquals(500000000, usdt(RECIPIENT) - recipientBefore);
        assertEquals(senderBefore - 500000000, usdt(sender));
    }

    private static long usdt(String address) {
        return LocalServer.call("GET", "/admin/btc/state?address=" + address, null).get("usdt").getAsLong();
    }

    private static WalletModel walletOf(AssetsTokenTransferBtcActivity page) {
        // The page's intent carries the wallet as a serializable extra under UIShow.ZWalletModel.
        return (WalletModel) page.getIntent().getSerializableExtra(UIShow.ZWalletModel);
    }
}
