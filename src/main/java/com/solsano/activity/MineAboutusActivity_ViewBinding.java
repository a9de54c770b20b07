/*
 * Butter Knife binder for MineAboutusActivity. It assigns the property row, the version label and
 * the new-version row from the given source view, and unbind clears them. The single-argument form
 * uses the decor view, which needs the content view already set.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineAboutusActivity_ViewBinding implements Unbinder {
  private MineAboutusActivity target;

  @UiThread
  public MineAboutusActivity_ViewBinding(MineAboutusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAboutusActivity_ViewBinding(MineAboutusActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, with the quoted field name in the
    // message.
    target.propertyBtn = Utils.findRequiredViewAsType(source, R.id.mine_about_property, "field 'propertyBtn'", LinearLayout.class);
    target.curversion = Utils.findRequiredViewAsType(source, R.id.mine_about_version, "field 'curversion'", TextView.class);
    target.newversionBtn = Utils.findRequiredViewAsType(source, R.id.mine_about_newversion, "field 'newversionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAboutusActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.propertyBtn = null;
    target.curversion = null;
    target.newversionBtn = null;
  }
}
