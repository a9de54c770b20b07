/*
 * Ties the chain-select screen's recyclerView field to its view by id and clears it again on
 * unbind, which may be called only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsChainSelectActivity_ViewBinding implements Unbinder {
  private AssetsChainSelectActivity target;

  @UiThread
  public AssetsChainSelectActivity_ViewBinding(AssetsChainSelectActivity target) {
    // Uses the window's decor view as the root for the id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsChainSelectActivity_ViewBinding(AssetsChainSelectActivity target, View source) {
    this.target = target;

    // Throws an error quoting the field name if the id is absent or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.assets_chain_selector_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsChainSelectActivity target = this.target;
    // The activity reference is cleared on the first unbind, so any further call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
