/*
 * Binds the views of a FindDappActivity by resource id into its package-visible fields, and clears
 * them again on unbind, following the ButterKnife Unbinder contract. The one-argument constructor
 * searches from the window's decor view. The two-argument one accepts any root view to search
 * from.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class FindDappActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as released.
   */
  private FindDappActivity target;

  @UiThread
  public FindDappActivity_ViewBinding(FindDappActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindDappActivity_ViewBinding(FindDappActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout lacking any of these six ids stops construction here.
    target.webview = Utils.findRequiredViewAsType(source, R.id.find_dapp_webview, "field 'webview'", WebView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.include_common_navibar, "field 'frameLayout'", FrameLayout.class);
    target.shareLL = Utils.findRequiredViewAsType(source, R.id.find_dapp_share_pic, "field 'shareLL'", LinearLayout.class);
    target.shareIV = Utils.findRequiredViewAsType(source, R.id.find_dapp_share_qr, "field 'shareIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.find_share_nickname, "field 'nicknameTV'", TextView.class);
    target.codeTV = Utils.findRequiredViewAsType(source, R.id.find_share_code, "field 'codeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindDappActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.frameLayout = null;
    target.shareLL = null;
    target.shareIV = null;
    target.nicknameTV = null;
    target.codeTV = null;
  }
}
