/*
 * Shows a swipeable guide of three pages with a row of indicator dots, and opens the main screen
 * when a page's skip button is pressed. init inflates the pages, gives them to GuidePagerAdapter
 * on the bound ViewPager, registers a page listener and then marks the first dot. Each later page
 * selection moves the enabled state from the old dot to the new one, with currentIndex holding the
 * dot that is lit.
 */
package com.solsano.guide;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.GuidePagerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;

import java.util.ArrayList;

public class GuideScreenActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.guide_screen_vp)
    ViewPager viewPager;
    @BindView(R.id.guide_screen_ll)
    LinearLayout dotsLL;

    private Button skipBtn;
    /**
     * Indicator images taken from dotsLL; after initDots, only the one at currentIndex is enabled.
     */
    private ImageView[] dots;
    private int currentIndex;
    private ArrayList<View> views;
    GuidePagerAdapter guidePagerAdapter;
    /**
     * Page layouts in display order; their count sets how many pages and dots are expected.
     */
    private static final int[] layouts = new int[]{R.layout.view_guide_1,
            R.layout.view_guide_2, R.layout.view_guide_3};


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_guide_screen);
        // Binding must follow setContentView so that viewPager and dotsLL are found in the
        // inflated layout before they are used below.
        ButterKnife.bind(this);
        views = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            View view = LayoutInflater.from(this).inflate(layouts[i], null);
            // Every page layout must contain guide_btn_skip, and all pages share this listener;
            // skipBtn is overwritten on each pass, so afterwards it holds only the last page's
            // button.
            skipBtn = view.findViewById(R.id.guide_btn_skip);
            skipBtn.setOnClickListener(this);
            views.add(view);
        }
        guidePagerAdapter = new GuidePagerAdapter(this, views);
        viewPager.setAdapter(guidePagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        initDots();
    }


    @Override
    public void onClick(View v) {
        // Ignores a click that comes soon after the last accepted one, so a double tap cannot open
        // the main screen twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.guide_btn_skip) {
            UIShow.showMainActivity(this);
            finish();
        }
    }

    private void initDots() {
        dots = new ImageView[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            // Assumes dotsLL has at least one ImageView child per page, in page order; a missing
            // child leaves null here and fails on the next line.
            dots[i] = (ImageView) dotsLL.getChildAt(i);
            dots[i].setEnabled(false);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
    }

    private void setCurDot(int position) {
        if (position < 0 || position > layouts.length || currentIndex == position) {
            return;
        }
        // Enables the new dot before disabling the old one; for example, moving from page 0 to
        // page 1 enables dots[1], disables dots[0] and stores 1.
        dots[position].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        currentIndex = position;
    }

    /**
     * Passes only page selections on to setCurDot; scroll offsets and scroll state changes are
     * ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
