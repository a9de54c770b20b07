/*
 * Connects the seven views of AssetsTokenTransferBtcActivity's layout to its fields by id, and
 * clears those fields again. Lookups go through Utils.findRequiredViewAsType, which throws if a
 * view is missing or has the wrong type. As a result, the activity never gets a null binding from
 * here. unbind may run once per binding.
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

public class AssetsTokenTransferBtcActivity_ViewBinding implements Unbinder {
  private AssetsTokenTransferBtcActivity target;

  @UiThread
  public AssetsTokenTransferBtcActivity_ViewBinding(AssetsTokenTransferBtcActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTokenTransferBtcActivity_ViewBinding(AssetsTokenTransferBtcActivity target,
      View source) {
    this.target = target;

    target.amountTV = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_amount, "field 'amountTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_price, "field 'priceTV'", TextView.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_help, "field 'helpBtn'", RelativeLayout.class);
    // The refresh container is read as the RefreshLayout interface, so the view with this id must
    // implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_recycler, "field 'recyclerView'", RecyclerView.class);
    target.transferBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_transfer, "field 'transferBtn'", TextView.class);
    target.receiptBtn = Utils.findRequiredViewAsType(source, R.id.assets_token_transfer_receipt, "field 'receiptBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTokenTransferBtcActivity target = this.target;
    // A second unbind throws instead of silently nulling fields that may already belong to another
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references held by the activity; code that runs later,
    // such as showListData, must check for null.
    target.amountTV = null;
    target.priceTV = null;
    target.helpBtn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.transferBtn = null;
    target.receiptBtn = null;
  }
}
