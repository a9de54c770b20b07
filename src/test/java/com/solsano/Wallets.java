/*
 * Builds wallets by walking the chain list and the password screens, starting each screen from the
 * intent the one before recorded. afterPassword is the shared path: it picks the chain, chooses
 * the set-password or enter-password screen by whether a wallet exists, and returns the intent
 * that screen started. create and importWallet launch the final screen from that intent, then
 * wait, by comparing the store's size, for the new wallet to be stored.
 */
package com.solsano;

import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solsano.activity.AssetsChainSelectActivity;
import com.solsano.activity.AssetsCreateWalletActivity;
import com.solsano.activity.AssetsImportMnemonicActivity;
import com.solsano.activity.AssetsSetPasswordActivity;
import com.solsano.activity.AssetsWalletPasswordActivity;
import com.solsano.common.UIShow;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.robolectric.Robolectric;

/** Wallets made through the app's own screens, for the tests. */
public final class Wallets {
    /**
     * The same password serves every wallet, because the second and later wallets go through the
     * enter-password screen, which checks it.
     */
    public static final String PASSWORD = "wallet2026";
    public static final String ABANDON = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";
    /** The key at m/44'/60'/0'/0/0 of ABANDON. */
    public static final String ABANDON_KEY = "0x1ab42cc412b618bdea3a599e3c9bae199ebf030895b039e9db1e30dafb12b727";
    /** Rows of the chain list. */
    public static final int ETH_ROW = 0;
    public static final int TRUE_ROW = 1;
    public static final int BTC_ROW = 2;

    private Wallets() {
    }

    /** From the chain list for importing, to the import screen: the password is set or entered. */
    public static AssetsImportMnemonicActivity openImport(int row) {
        return Robolectric.buildActivity(AssetsImportMnemonicActivity.class, afterPassword(2, row)).setup().get();
    }

    /** Creates a wallet on the chain of the row, as from the chain list; returns it once stored. */
    public static WalletModel create(int row) {
        // The count taken before is used as the new wallet's index, which relies on loadAll
        // listing the new wallet last. With one wallet stored, the new one is get(1).
        int before = WalletModelUtils.loadAll().size();
        // Setup alone is enough: the create screen makes the wallet with no tap, as
        // AssetsCreateWalletActivityTest also shows.
        Robolectric.buildActivity(AssetsCreateWalletActivity.class, afterPassword(1, row)).setup();
        waitFor("the new wallet", () -> WalletModelUtils.loadAll().size() > before);
        return WalletModelUtils.loadAll().get(before);
    }

    /** Picks the chain (type 1 create, 2 import), then sets or enters the password; returns the next screen's intent. */
    private static Intent afterPassword(int type, int row) {
        AssetsChainSelectActivity chains = Robolectric.buildActivity(AssetsChainSelectActivity.class,
                new Intent().putExtra(UIShow.ZType, type)).setup().get();
        tapRow(chains.findViewById(R.id.assets_chain_selector_recycler), row);
        Activity password;
        // A stored wallet means a password is already set, so it is entered once. The first wallet
        // instead gets the set screen, with the password typed twice.
        if (WalletModelUtils.isHaveWallet()) {
            password = next(chains, AssetsWalletPasswordActivity.class);
            type(password.findViewById(R.id.assets_vertify_password_password), PASSWORD);
            tap(password.findViewById(R.id.assets_vertify_password_next));
        } else {
            password = next(chains, AssetsSetPasswordActivity.class);
            type(password.findViewById(R.id.assets_setpassword_password1), PASSWORD);
            type(password.findViewById(R.id.assets_setpassword_password2), PASSWORD);
            tap(password.findViewById(R.id.assets_setpassword_next));
        }
        // Read from the password screen, not from the chain list, because that screen started the
        // create or import screen. It is null if nothing was started.
        return shadowOf(password).getNextStartedActivity();
    }

    /** Imports a private key (or, with mnemonic set, a mnemonic) on the import screen. */
    public static WalletModel importWallet(int row, String secret, boolean mnemonic) {
        AssetsImportMnemonicActivity screen = openImport(row);
        if (mnemonic) {
            // Switches the screen to mnemonic input. Without this tap, the typed text is taken as
            // a private key.
            tap(screen.findViewById(R.id.assets_wallet_mnemonic_mnemonic));
        }
        int before = WalletModelUtils.loadAll().size();
        type(screen.findViewById(R.id.assets_import_mnemonic_content), secret);
        tap(screen.findViewById(R.id.assets_import_mnemonic_import));
        waitFor("the imported wallet", () -> WalletModelUtils.loadAll().size() > before);
        return WalletModelUtils.loadAll().get(before);
    }
}
