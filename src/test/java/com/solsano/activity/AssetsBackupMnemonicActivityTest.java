/*
 * Walks the backup flow from the main screen: the backup prompt dialog, the password check, the
 * screen that reveals the words, and the check screen where the words are picked back. A wrong
 * password is tried first and must toast and start nothing. The words shown and picked are
 * compared with the stored mnemonic decrypted with the test password, and the wallet's backup flag
 * is read back from the store.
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
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.utils.ZAESUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J13: the mnemonic is shown after the password; J14: its words picked in order mark the wallet backed up. */
@RunWith(RobolectricTestRunner.class)
public class AssetsBackupMnemonicActivityTest {

    /** From the backup prompt's "now", through the password, to the shown words. */
    private static AssetsBackupMnemonicActivity backup(WalletModel wallet) {
        // The backup prompt must be the latest showing dialog once the main screen is set up, or
        // dialogView fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(dialogView(R.id.assets_backup_safe_now));
        AssetsVertifyPasswordActivity password = next(main, AssetsVertifyPasswordActivity.class);
        type(password.findViewById(R.id.assets_vertify_password_password), "not" + Wallets.PASSWORD);
        tap(password.findViewById(R.id.assets_vertify_password_next));
        assertEquals(password.getString(R.string.assets_host_password_error), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the wrong password left the user on the same screen.
        assertNull(shadowOf(password).getNextStartedActivity());
        type(password.findViewById(R.id.assets_vertify_password_password), Wallets.PASSWORD);
        tap(password.findViewById(R.id.assets_vertify_password_next));
        return next(password, AssetsBackupMnemonicActivity.class);
    }

    /**
     * Reads each child of the box as a TextView, in layout order, which is the order the words
     * show on screen.
     */
    private static List<String> words(View box) {
        List<String> words = new ArrayList<>();
        ViewGroup group = (ViewGroup) box;
        for (int i = 0; i < group.getChildCount(); i++) {
            words.add(text(group.getChildAt(i)));
        }
        return words;
    }

    @Test
    public void theRightPasswordShowsTheWalletsOwnWords() {
        WalletModel wallet = Wallets.create(Wallets.TRUE_ROW);
        AssetsBackupMnemonicActivity screen = backup(wallet);
        // Save stays disabled until the words are revealed.
        assertFalse(screen.findViewById(R.id.assets_backup_mnemonic_save).isEnabled());
        tap(screen.findViewById(R.id.assets_backup_mnemonic_show));
        assertTrue(screen.findViewById(R.id.assets_backup_mnemonic_save).isEnabled());
        // Compared as one string joined by single spaces, the same separator the decrypted
        // mnemonic uses.
        assertEquals(ZAESUtils.decrypt(wallet.getMnemonic(), Wallets.PASSWORD),
                String.join(" ", words(screen.findViewById(R.id.assets_backup_mnemonic_box))));
    }

    @Test
    public void wordsPickedInOrderMarkTheWalletBackedUp() {
        WalletModel wallet = Wallets.create(Wallets.TRUE_ROW);
        String[] mnemonic = ZAESUtils.decrypt(wallet.getMnemonic(), Wallets.PASSWORD).split(" ");
        AssetsBackupMnemonicActivity screen = backup(wallet);
        tap(screen.findViewById(R.id.assets_backup_mnemonic_show));

        tap(screen.findViewById(R.id.assets_backup_mnemonic_save));
        AssetsVertifyMnemonicActivity wrong = next(screen, AssetsVertifyMnemonicActivity.class);
        // The first two words in swapped order must bring up the error.
        pick(wrong, mnemonic[1], mnemonic[0]);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.tv_error).getVisibility());

        // A new check screen built from the same intent, so the failed picks do not carry over.
        AssetsVertifyMnemonicActivity right = Robolectric.buildActivity(AssetsVertifyMnemonicActivity.class, wrong.getIntent()).setup().get();
        pick(right, mnemonic);
        assertEquals(View.GONE, right.findViewById(R.id.tv_error).getVisibility());
        // The picked words must show in mnemonic_box in the order they were picked.
        assertEquals(String.join(" ", mnemonic), String.join(" ", words(right.findViewById(R.id.mnemonic_box))));
        // Looked up again from the store, so the flag checked is the saved one.
        assertTrue(WalletModelUtils.getWalletByWallet(wallet).isBackup());
    }

    /** Taps the words, each on the first of the shuffled word boxes that shows it and is not picked yet. */
    private static void pick(AssetsVertifyMnemonicActivity screen, String... words) {
        // vm_box holds the words in shuffled order, so each word is found by its text rather than
        // its position.
        ViewGroup box = screen.findViewById(R.id.vm_box);
        for (String word : words) {
            for (int i = 0; i < box.getChildCount(); i++) {
                View child = box.getChildAt(i);
                // A picked box is selected, so a word that appears twice in the mnemonic takes a
                // second box on its second pick.
                if (text(child).equals(word) && !child.isSelected()) {
                    tap(child);
                    break;
                }
            }
        }
    }
}
