/*
 * Fills the two @BindView fields of GuideScreenActivity from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and each lookup
 * fails when the id is missing or has the wrong type. unbind may run only once, because a second
 * call finds target already null and throws IllegalStateException.
 */
package com.solsano.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class GuideScreenActivity_ViewBinding implements Unbinder {
  private GuideScreenActivity target;

  @UiThread
  public GuideScreenActivity_ViewBinding(GuideScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideScreenActivity_ViewBinding(GuideScreenActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_screen_vp, "field 'viewPager'", ViewPager.class);
    target.dotsLL = Utils.findRequiredViewAsType(source, R.id.guide_screen_ll, "field 'dotsLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dotsLL = null;
  }
}
