package com.solsano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solsano.Ui.tap;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.solsano.R;
import com.solsano.fragment.MainAssetsFragment;
import com.solsano.fragment.MainFindFragment;
import com.solsano.fragment.MainMineFragment;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J02: each tab of the bottom bar shows its page (and J51: each tab change is an analytics event). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, MainAssetsFragment.class);
        assertTrue(main.findViewById(R.id.assets_layout_image).isSelected());

        tap(main.findViewById(R.id.find_layout));
        assertShown(main, MainFindFragment.class);
        assertTrue(main.findViewById(R.id.find_layout_image).isSelected());

        tap(main.findViewById(R.id.my_layout));
        Fragment mine = assertShown(main, MainMineFragment.class);
        RecyclerView rows = mine.getView().findViewById(R.id.mine_recyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());

        tap(main.findViewById(R.id.assets_layout));
        assertShown(main, MainAssetsFragment.class);
        assertTrue(MobclickAgent.getEvents().containsAll(Arrays.asList(
                "SolsaNo_And_FindPage", "SolsaNo_And_MinePage", "SolsaNo_And_AssertPage")));
    }

    private static Fragment assertShown(MainActivity main, Class<? extends Fragment> page) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            boolean isPage = page.isInstance(fragment);
            assertEquals(fragment.getClass().getSimpleName(), isPage, fragment.isVisible());
            if (isPage) {
                shown = fragment;
            }
        }
        assertTrue(shown.getView().isShown());
        return shown;
    }
}
