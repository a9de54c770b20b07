/*
 * Starts the create screen directly with a password and chain 2, then waits for the backup button
 * to show. It derives the address again from the decrypted mnemonic with web3j and compares it
 * with the stored one. The same address must show on the main screen and, once the app reports it,
 * in the local server's admin state under this device's id.
 */
package com.solsano.activity;

import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;
import com.solsano.utils.AppUtil;
import com.solsano.utils.ZAESUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;

/**
 * J09: a created wallet is stored with the address its own mnemonic derives and shows on the assets
 * tab; J50: the server records its address.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsCreateWalletActivityTest {

    @Test
    public void aCreatedEthWalletHoldsTheAddressOfItsMnemonic() {
        AssetsCreateWalletActivity screen = Robolectric.buildActivity(AssetsCreateWalletActivity.class, new Intent()
                .putExtra(UIShow.ZPassWord, Wallets.PASSWORD).putExtra(UIShow.ZChain, 2)).setup().get();
        // Polled, because the wallet is ready only some time after setup returns.
        waitFor("the new wallet", () -> screen.findViewById(R.id.assets_create_backup).getVisibility() == View.VISIBLE);

        WalletModel wallet = WalletModelUtils.getCurrent();
        assertEquals("eth", wallet.getChain());
        String mnemonic = ZAESUtils.decrypt(wallet.getMnemonic(), Wallets.PASSWORD);
        assertEquals(12, mnemonic.split(" ").length);
        // The path is m/44'/60'/0'/0/0. Hardened indices carry HARDENED_BIT, so the hardened
        // account index 0' is the bit alone.
        int[] path = {44 | Bip32ECKeyPair.HARDENED_BIT, 60 | Bip32ECKeyPair.HARDENED_BIT, Bip32ECKeyPair.HARDENED_BIT, 0, 0};
        // The seed is made from the mnemonic with no passphrase.
        Bip32ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, "")), path);
        // Both sides are in checksummed form, so the letter case of the hex counts in the
        // comparison.
        assertEquals(Keys.toChecksumAddress(Credentials.create(key).getAddress()), wallet.getAddress());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(wallet.getAddress(), ((TextView) main.findViewById(R.id.assets_host_address)).getText().toString());

        // Polled, because the address reaches the server later. The addresses object maps device
        // ids to arrays of addresses.
        waitFor("the server's record", () -> LocalServer.call("GET", "/admin/state", null)
                .getAsJsonObject("addresses").has(AppUtil.getDeviceID()));
        assertTrue(LocalServer.call("GET", "/admin/state", null).getAsJsonObject("addresses")
                .getAsJsonArray(AppUtil.getDeviceID()).toString().contains(wallet.getAddress()));
    }
}
