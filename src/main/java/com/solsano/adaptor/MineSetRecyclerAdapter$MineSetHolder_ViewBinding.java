/*
 * Connects MineSetHolder's six view fields to the views of one inflated settings row, and later
 * releases them. The constructor looks up each view by id inside the given source view and assigns
 * it to the holder; unbind then nulls the same fields. The constructor must run before unbind.
 * Unbind may run only once, since a second call finds target already null and throws.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineSetRecyclerAdapter$MineSetHolder_ViewBinding implements Unbinder {
  private MineSetRecyclerAdapter.MineSetHolder target;

  @UiThread
  public MineSetRecyclerAdapter$MineSetHolder_ViewBinding(MineSetRecyclerAdapter.MineSetHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view has another type, so the row layout must contain all six ids.
    target.rl = Utils.findRequiredViewAsType(source, R.id.set_recycler_rl, "field 'rl'", RelativeLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.set_recycler_icon, "field 'iconImage'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.set_recycler_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.set_recycler_content, "field 'contentTV'", TextView.class);
    target.switchIV = Utils.findRequiredViewAsType(source, R.id.set_recycler_switch, "field 'switchIV'", ImageView.class);
    target.arrowIV = Utils.findRequiredViewAsType(source, R.id.set_recycler_arrow, "field 'arrowIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSetRecyclerAdapter.MineSetHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.iconImage = null;
    target.titleTV = null;
    target.contentTV = null;
    target.switchIV = null;
    target.arrowIV = null;
  }
}
