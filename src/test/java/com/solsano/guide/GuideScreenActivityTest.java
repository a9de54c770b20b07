package com.solsano.guide;

import static com.solsano.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.solsano.R;
import com.solsano.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01: the guide pages, and skip opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreenActivityTest {

    @Test
    public void pagesMoveTheDotAndSkipOpensTheMainScreen() {
        GuideScreenActivity guide = Robolectric.buildActivity(GuideScreenActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_screen_vp);
        LinearLayout dots = guide.findViewById(R.id.guide_screen_ll);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isEnabled());

        pager.setCurrentItem(2, false);
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        tap(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_btn_skip));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
