/*
 * Checks a token's page against the local chain. An ETH wallet is imported and funded with 3
 * coins, and the page is opened through AssetsTransferActivityTest.tokenPage. The balance shown
 * once it loads must match the chain truncated to five decimals. The newest record must show the
 * amount and a full timestamp. Tapping that record opens the details screen, which shows the
 * wallet as receiver, and its payment field is copied to the clipboard when tapped.
 */
package com.solsano.activity;

import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.text;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solsano.Chains;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A token's page: J22 its balance and records, J24 one record's details. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTokenTransferActivityTest {
    /**
     * Pattern for a four-digit year followed by two-digit month, day, hour, minute and second,
     * laid out as yyyy-MM-dd HH:mm:ss; String.matches needs the whole text to fit, so extra text
     * fails.
     */
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    @Test
    public void aTransferShowsInTheRecordsAndItsDetails() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        Chains.fund("eth", wallet.getAddress(), "3");
        AssetsTokenTransferActivity page = AssetsTransferActivityTest.tokenPage(0);
        // The amount field is empty or "--" until the balance arrives, so the wait must outlast
        // both states.
        waitFor("the balance", () -> !text(page.findViewById(R.id.assets_token_transfer_amount)).equals("--")
                && !text(page.findViewById(R.id.assets_token_transfer_amount)).isEmpty());
        // The chain reports the smallest unit; movePointLeft(18) gives whole coins and setScale(5,
        // DOWN) truncates, so 3000000000000000000 becomes 3.00000.
        assertEquals(new BigDecimal(Chains.balance("eth", wallet.getAddress())).movePointLeft(18).setScale(5, RoundingMode.DOWN).toString(),
                text(page.findViewById(R.id.assets_token_transfer_amount)));

        RecyclerView records = page.findViewById(R.id.assets_token_transfer_recycler);
        waitFor("the records", () -> records.getChildCount() > 0);
        // Child 0 is taken as the newest record, the funding transfer made above.
        View newest = records.getChildAt(0);
        assertTrue(text(newest.findViewById(R.id.item_token_transfer_amount)).contains("3"));
        assertTrue(text(newest.findViewById(R.id.item_token_transfer_time)).matches(DATE));

        tap(newest.findViewById(R.id.item_token_transfer_item));
        AssetsTransferInfoActivity details = next(page, AssetsTransferInfoActivity.class);
        // Case is ignored, so the details may show the address in another letter case than
        // WalletModel holds.
        assertTrue(wallet.getAddress().equalsIgnoreCase(text(details.findViewById(R.id.assets_transfer_finish_receipt))));
        assertTrue(text(details.findViewById(R.id.assets_transfer_finish_amount)).contains("3"));
        assertTrue(text(details.findViewById(R.id.assets_transfer_finish_time)).matches(DATE));
        tap(details.findViewById(R.id.assets_transfer_finish_payment));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // After the tap, the clipboard's first item must be exactly the payment text shown on
        // screen.
        assertEquals(text(details.findViewById(R.id.assets_transfer_finish_payment)), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
