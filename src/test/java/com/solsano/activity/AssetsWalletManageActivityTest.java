/*
 * Covers the wallet's manage screen, opened from the main activity's manage button. manage opens
 * the screen and checks that it holds the imported wallet. password fills in and confirms the
 * password dialog that guards each action. Exporting needs the right password, then shows and
 * copies the imported key. Renaming refuses a blank name and stores a new one where both the
 * manage and main screens read it. Deleting keeps the wallet on cancel; after confirmation and
 * password it removes the wallet and clears the current-wallet preference.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.text;
import static com.solsano.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ZSerializeUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet's own screen: J15 export the key, J16 rename, J17 delete. */
@RunWith(RobolectricTestRunner.class)
public class AssetsWalletManageActivityTest {

    private static AssetsWalletManageActivity manage(WalletModel wallet) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_host_manage));
        AssetsWalletManageActivity screen = next(main, AssetsWalletManageActivity.class);
        // The wallet arrives as a serializable intent extra; matching its address confirms that
        // the screen got the imported wallet.
        assertEquals(wallet.getAddress(), ((WalletModel) screen.getIntent().getSerializableExtra(UIShow.ZWalletModel)).getAddress());
        return screen;
    }

    private static void password(String password) {
        type(dialogView(R.id.dialog_input_password_edit), password);
        tap(dialogView(R.id.dialog_input_password_confirm));
    }

    @Test
    public void theKeyShownAndCopiedIsTheWallets() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsWalletManageActivity screen = manage(wallet);
        tap(screen.findViewById(R.id.assets_wallet_manage_privatekey));
        password("not" + Wallets.PASSWORD);
        // A wrong password only raises a toast; the key screen is reached by the second attempt.
        assertEquals(screen.getString(R.string.assets_transfer_error_password), ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.assets_wallet_manage_privatekey));
        password(Wallets.PASSWORD);
        AssetsBackupPrivatekeyActivity key = next(screen, AssetsBackupPrivatekeyActivity.class);
        // The copy button stays disabled until the key is revealed with the show button.
        assertFalse(key.findViewById(R.id.assets_backup_privatekey_save).isEnabled());
        tap(key.findViewById(R.id.assets_backup_privatekey_show));
        assertEquals(Wallets.ABANDON_KEY, text(key.findViewById(R.id.assets_backup_privatekey_box)));
        tap(key.findViewById(R.id.assets_backup_privatekey_save));
        ClipboardManager clipboard = (ClipboardManager) key.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Wallets.ABANDON_KEY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedAndANewOneIsStored() {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsWalletManageActivity screen = manage(wallet);
        tap(screen.findViewById(R.id.assets_wallet_manage_name));
        password(Wallets.PASSWORD);
        type(dialogView(R.id.dialog_change_name_et), "  ");
        // A name of only spaces leaves OK disabled, so blank names are treated as empty.
        assertFalse(dialogView(R.id.dialog_change_name_ok).isEnabled());
        type(dialogView(R.id.dialog_change_name_et), "Savings");
        tap(dialogView(R.id.dialog_change_name_ok));
        assertEquals("Savings", text(screen.findViewById(R.id.assets_wallet_manage_name_tv)));
        // getWalletByWallet reads the stored wallet back, proving that the rename reached storage
        // and not only the screen.
        assertEquals("Savings", WalletModelUtils.getWalletByWallet(wallet).getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new main activity reads the name from storage, so this checks what other screens will
        // see.
        assertEquals("Savings", text(main.findViewById(R.id.assets_host_wallet)));
    }

    @Test
    public void cancelKeepsTheWalletAndConfirmDeletesIt() {
        Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.assets_host_manage));
        AssetsWalletManageActivity screen = next(main.get(), AssetsWalletManageActivity.class);
        // The main activity is paused and stopped as if covered by the manage screen, so the
        // restart below runs its return path.
        main.pause().stop();
        tap(screen.findViewById(R.id.assets_wallet_manage_delete));
        tap(dialogView(R.id.dialog_common_safe_cancel));
        assertTrue(WalletModelUtils.isHaveWallet());

        tap(screen.findViewById(R.id.assets_wallet_manage_delete));
        tap(dialogView(R.id.dialog_common_safe_confirm));
        password(Wallets.PASSWORD);
        assertFalse(WalletModelUtils.isHaveWallet());
        // Once the wallet is deleted, the manage screen finishes itself.
        assertTrue(screen.isFinishing());

        // back on the main screen: no wallet is left to show, nor kept as the current one
        main.restart().start().resume();
        // With no wallet left, the main screen shows the create button again.
        assertTrue(main.get().findViewById(R.id.assets_create).isShown());
        // The stored current wallet deserializes to null, so nothing refers to the deleted wallet.
        assertNull(ZSerializeUtils.deserializeObject(SharedPreferencesManager.getZWalletCurrent()));
    }
}
