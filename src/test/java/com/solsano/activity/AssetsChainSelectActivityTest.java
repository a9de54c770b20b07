/*
 * Opens the chain list from the main screen's import button and taps two rows in turn. Each time
 * it checks the chain and flow type in the intent for the set-password screen, which shows because
 * no wallet exists yet.
 */
package com.solsano.activity;

import static com.solsano.Ui.next;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J08: the chain picked for a new wallet goes with it to the password screen. */
@RunWith(RobolectricTestRunner.class)
public class AssetsChainSelectActivityTest {

    @Test
    public void thePickedChainGoesToThePasswordScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_import));
        AssetsChainSelectActivity chains = next(main, AssetsChainSelectActivity.class);

        tapRow(chains.findViewById(R.id.assets_chain_selector_recycler), Wallets.ETH_ROW);
        Intent eth = opened(chains, AssetsSetPasswordActivity.class);
        // ETH_ROW maps to chain 2, and the import entry gives type 2. The default of 0 from
        // getIntExtra would fail both checks.
        assertEquals(2, eth.getIntExtra(UIShow.ZChain, 0));
        assertEquals(2, eth.getIntExtra(UIShow.ZType, 0));

        tapRow(chains.findViewById(R.id.assets_chain_selector_recycler), Wallets.TRUE_ROW);
        // opened consumed the first tap's intent, so this one reads the second tap's intent, where
        // TRUE_ROW maps to chain 1.
        assertEquals(1, opened(chains, AssetsSetPasswordActivity.class).getIntExtra(UIShow.ZChain, 0));
    }
}
