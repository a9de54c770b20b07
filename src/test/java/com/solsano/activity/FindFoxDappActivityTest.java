/*
 * Drives a DApp page inside the Fox browser screen through the Robolectric WebView, running
 * JavaScript with page and polling with waitFor until each asynchronous step lands. The test funds
 * an imported ETH wallet, opens the DApp from the Discover list, loads the page's script and waits
 * for the injected provider. It then sends two eth_sendTransaction requests: one while the
 * chain-info call is held to fail, and one that goes through the confirm and password dialogs. The
 * returned hash is checked against the node's record, and a followed link must get the provider
 * again.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.page;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.solsano.Chains;
import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.fragment.MainFindFragmentTest;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.protocol.core.methods.response.Transaction;

import java.math.BigInteger;

/** J40: a web3 DApp in the Fox browser sends a transaction through the injected provider. */
@RunWith(RobolectricTestRunner.class)
public class FindFoxDappActivityTest {

    @Test
    public void aSentTransactionIsAnsweredWithTheHashTheNodeHolds() {
        // The imported wallet must hold funds, or the node could not accept the transaction sent
        // later.
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        Chains.fund("eth", wallet.getAddress(), "1");
        FindFoxDappActivity dapp = MainFindFragmentTest.openDapp(1, FindFoxDappActivity.class);
        View view = dapp.findViewById(R.id.fox_web_view);
        // the DApp's page loads its script, as its HTML does, and the app brings in its provider
        page(view, "var s = document.createElement('script'); s.src = 'app.js'; document.head.appendChild(s)");
        // The provider appears only after the appended script loads, so the test polls for it
        // instead of checking once.
        waitFor("the provider", () -> page(view, "typeof window.ethereum").getAsString().equals("object"));
        // The chain id is read from the page's own account object, so a wrong chain is caught
        // before any request is sent.
        assertEquals("1", page(view, "window.__account.eth.chainId").getAsString());

        // the chain host fails: the page hears of it
        LocalServer.hold("/api/chain/getChainInfo", 0, 500);
        // While the chain-info call is held to fail, the request must reject; both handlers write
        // window.failed, so either outcome ends the wait below.
        page(view, "ethereum.request({method: 'eth_sendTransaction', params: [{to: '" + Chains.RECIPIENT + "', value: '0x1'}]})"
                + ".then(function (hash) { window.failed = false; }, function (e) { window.failed = true; })");
        // window.failed is unset until a handler runs, so a JSON null means the promise has not
        // settled yet.
        waitFor("the failure", () -> !page(view, "window.failed").isJsonNull());
        assertEquals(true, page(view, "window.failed").getAsBoolean());

        // The hex value 0x1b69b4ba5749200 is checked below in its decimal form,
        // 123456789000000000; a rejection writes an "error: " text that would fail that lookup.
        page(view, "ethereum.request({method: 'eth_sendTransaction', params: [{to: '" + Chains.RECIPIENT + "', value: '0x1b69b4ba5749200'}]})"
                + ".then(function (hash) { window.answer = hash; }, function (e) { window.answer = 'error: ' + e.message; })");
        // The confirm dialog opens asynchronously, so the wait needs a showing dialog that holds
        // the DApp confirm button, not just any dialog.
        waitFor("the confirmation", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_confirm_dapp_confirm) != null;
        });
        // Confirm comes first, and only then the password dialog; the hash reaches window.answer
        // only after the password is accepted.
        tap(dialogView(R.id.dialog_confirm_dapp_confirm));
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        waitFor("the answer", () -> !page(view, "window.answer").isJsonNull());

        // The page's hash is looked up on the node, so the test proves a real transaction was
        // sent, not only that the promise resolved.
        Transaction sent = Chains.transaction("eth", page(view, "window.answer").getAsString());
        assertNotNull(sent);
        assertEquals(Chains.RECIPIENT, sent.getTo());
        assertEquals(new BigInteger("123456789000000000"), sent.getValue());

        // a link to the DApp's next page, as the WebView hands it to the screen's client: that page gets the provider too
        WebView web = (WebView) view;
        // The link is handed to the WebView client as the WebView would hand it, so the screen's
        // own client decides how the next page loads.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LocalServer.start() + "/static/fox.html?page=2");
        // The new page starts without the script, so it is loaded again before polling for the
        // provider.
        page(view, "var s = document.createElement('script'); s.src = 'app.js'; document.head.appendChild(s)");
        waitFor("the provider on the next page", () -> page(view, "typeof window.ethereum").getAsString().equals("object"));
    }
}
