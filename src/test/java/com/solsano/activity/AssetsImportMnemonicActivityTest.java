/*
 * Imports through the app's screens and compares each stored chain and address with known values
 * for the fixed mnemonic and key. The mnemonic gives one wallet per chain row. A too-short key
 * must be refused with a toast before a valid key is accepted.
 */
package com.solsano.activity;

import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10 and J11: wallets imported from a mnemonic and from a private key. */
@RunWith(RobolectricTestRunner.class)
public class AssetsImportMnemonicActivityTest {

    @Test
    public void aMnemonicGivesItsEthAndBtcAddresses() {
        WalletModel eth = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON, true);
        // Both imports are made from the same phrase, and each gets the address of its own chain's
        // derivation.
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", eth.getAddress());
        WalletModel btc = Wallets.importWallet(Wallets.BTC_ROW, Wallets.ABANDON, true);
        assertEquals("btc", btc.getChain());
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", btc.getAddress());
    }

    @Test
    public void aPrivateKeyGivesItsAddressAndABadOneIsRefused() {
        AssetsImportMnemonicActivity screen = Wallets.openImport(Wallets.ETH_ROW);
        type(screen.findViewById(R.id.assets_import_mnemonic_content), "0x1234");
        tap(screen.findViewById(R.id.assets_import_mnemonic_import));
        assertEquals(screen.getString(R.string.assets_import_private_error), ShadowToast.getTextOfLatestToast());
        // No wallet is stored after the refusal, so the next importWallet still goes through the
        // set-password screen.
        assertFalse(WalletModelUtils.isHaveWallet());

        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        assertEquals("true", wallet.getChain());
        // The same address as the mnemonic import above, because ABANDON_KEY is the key at that
        // mnemonic's first Ethereum path.
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", wallet.getAddress());
    }
}
