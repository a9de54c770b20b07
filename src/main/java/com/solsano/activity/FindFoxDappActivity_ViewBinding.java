/*
 * Binds FindFoxDappActivity's web view and navigation-bar frame by layout id, and each lookup
 * throws with the field's name if the view is missing or of the wrong type. unbind releases the
 * activity and nulls both fields.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class FindFoxDappActivity_ViewBinding implements Unbinder {
  private FindFoxDappActivity target;

  @UiThread
  public FindFoxDappActivity_ViewBinding(FindFoxDappActivity target) {
    // Without a source view, the activity's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindFoxDappActivity_ViewBinding(FindFoxDappActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.fox_web_view, "field 'webview'", WebView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.include_common_navibar, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFoxDappActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.webview = null;
    target.frameLayout = null;
  }
}
