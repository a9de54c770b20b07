/*
 * Binds AssetsTokenTransferActivity's view fields to the views in its layout and clears them
 * again. The constructor looks up each id under a root view and assigns the typed view to the
 * matching field. unbind nulls the same fields and may run only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solsano.R;

public class AssetsTokenTransferActivity_ViewBinding implements Unbinder {
  private AssetsTokenTransferActivity target;

  @UiThread
  public AssetsTokenTransferActivity_ViewBinding(AssetsTokenTransferActivity target) {
    // The window's decor view is the search root, so the layout must be set first, as init does
    // with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTokenTransferActivity_ViewBinding(AssetsTokenTransferActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_amount, "field 'amountTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_price, "field 'priceTV'", TextView.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_help, "field 'helpBtn'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_recycler, "field 'recyclerView'", RecyclerView.class);
    target.transferBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_transfer, "field 'transferBtn'", TextView.class);
    target.receiptBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_receipt, "field 'receiptBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTokenTransferActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null. showListData's null check on recyclerView
    // covers this state.
    target.amountTV = null;
    target.priceTV = null;
    target.helpBtn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.transferBtn = null;
    target.receiptBtn = null;
  }
}
