/*
 * Connects a FindHolder's row layout, icon, title and subtitle fields to the views found under its
 * row view, and sets all four back to null on unbind. The target is cleared after the first
 * unbind, so unbinding again throws. The row layout must contain all four ids with the listed view
 * types.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class FindRecyclerAdapter$FindHolder_ViewBinding implements Unbinder {
  private FindRecyclerAdapter.FindHolder target;

  @UiThread
  public FindRecyclerAdapter$FindHolder_ViewBinding(FindRecyclerAdapter.FindHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is absent or has another type, so an incomplete layout fails
    // here rather than later at bind time.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_find_dapp_item, "field 'linearLayout'", LinearLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.find_recycler_icon, "field 'iconImage'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.find_recycler_title, "field 'titleTV'", TextView.class);
    target.subtitleTV = Utils.findRequiredViewAsType(source, R.id.find_recycler_subtitle, "field 'subtitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindRecyclerAdapter.FindHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a second unbind throw.
    this.target = null;

    target.linearLayout = null;
    target.iconImage = null;
    target.titleTV = null;
    target.subtitleTV = null;
  }
}
