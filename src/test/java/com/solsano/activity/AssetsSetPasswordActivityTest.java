/*
 * Drives the password-setting screen under Robolectric. A tap on the main activity's create button
 * opens the screen. Two entries that differ are refused with a toast and no new screen. A matching
 * pair is stored as its MD5 in shared preferences and passed on, as typed, to the wallet-creation
 * screen in the UIShow.ZPassWord extra.
 */
package com.solsano.activity;

import static com.solsano.Ui.next;
import static com.solsano.Ui.opened;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.common.UIShow;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ZCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J06: the wallet password is set before the first wallet; two that differ are refused. */
@RunWith(RobolectricTestRunner.class)
public class AssetsSetPasswordActivityTest {

    @Test
    public void differentPasswordsAreRefusedAndAGoodOneGoesOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.assets_create));
        AssetsSetPasswordActivity screen = next(main, AssetsSetPasswordActivity.class);

        type(screen.findViewById(R.id.assets_setpassword_password1), Wallets.PASSWORD);
        // The second field gets the password plus one extra character, so the two entries differ
        // only at their end.
        type(screen.findViewById(R.id.assets_setpassword_password2), Wallets.PASSWORD + "x");
        tap(screen.findViewById(R.id.assets_setpassword_next));
        assertEquals(screen.getString(R.string.assets_setpassword_unequal), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the queued intent if there is one, so null here proves the
        // refused tap started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen.findViewById(R.id.assets_setpassword_password2), Wallets.PASSWORD);
        tap(screen.findViewById(R.id.assets_setpassword_next));
        // The preference holds the digest rather than the password itself, so it is compared with
        // ZCommonUtils.md5 of the password.
        assertEquals(ZCommonUtils.md5(Wallets.PASSWORD), SharedPreferencesManager.getZWalletPSD());
        assertEquals(Wallets.PASSWORD, opened(screen, AssetsCreateWalletActivity.class).getStringExtra(UIShow.ZPassWord));
    }
}
