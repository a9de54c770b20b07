/*
 * Imports an ETH wallet, opens the chain selector directly with a ZType of 1, picks the TRUE row
 * and checks the password screen that follows. A wrong entry gives the error toast and opens
 * nothing. The right entry opens wallet creation with the chosen chain in the ZChain extra.
 */
package com.solsano.activity;

import static com.solsano.Ui.next;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J07: with a wallet already made, the wallet password is asked before another is added. */
@RunWith(RobolectricTestRunner.class)
public class AssetsWalletPasswordActivityTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneGoesOn() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);

        // The selector is built straight from an intent rather than reached by taps from the main
        // screen.
        AssetsChainSelectActivity chains = Robolectric.buildActivity(AssetsChainSelectActivity.class,
                new Intent().putExtra(UIShow.ZType, 1)).setup().get();
        tapRow(chains.findViewById(R.id.assets_chain_selector_recycler), Wallets.TRUE_ROW);
        AssetsWalletPasswordActivity screen = next(chains, AssetsWalletPasswordActivity.class);

        type(screen.findViewById(R.id.assets_vertify_password_password), "not" + Wallets.PASSWORD);
        tap(screen.findViewById(R.id.assets_vertify_password_next));
        assertEquals(screen.getString(R.string.assets_host_password_error), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes any queued intent, so null shows that the wrong password
        // started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen.findViewById(R.id.assets_vertify_password_password), Wallets.PASSWORD);
        tap(screen.findViewById(R.id.assets_vertify_password_next));
        // getIntExtra falls back to 0 here, so reading 1 shows the extra was set by the TRUE row's
        // selection.
        assertEquals(1, opened(screen, AssetsCreateWalletActivity.class).getIntExtra(UIShow.ZChain, 0));
    }
}
