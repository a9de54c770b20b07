/*
 * Binds the views of a MainAssetsFragment layout to the fragment's fields and clears them again.
 * The constructor looks up each view by id in the given root view with Butter Knife's
 * findRequiredViewAsType, which throws if an id is absent or the view has another type, so the
 * layout must contain all sixteen ids. unbind nulls the same fields and forgets the target, so it
 * can run only once per binding object.
 */
package com.solsano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solsano.R;

public class MainAssetsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills; it is set in the constructor and is null after
   * unbind, which is how a second unbind is detected.
   */
  private MainAssetsFragment target;

  @UiThread
  public MainAssetsFragment_ViewBinding(MainAssetsFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error message thrown when the view is missing or
    // has the wrong type.
    target.walletFalse = Utils.findRequiredViewAsType(source, R.id.assets_wallet_false, "field 'walletFalse'", ScrollView.class);
    target.walletTrue = Utils.findRequiredViewAsType(source, R.id.assets_wallet_true, "field 'walletTrue'", LinearLayout.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.assets_create, "field 'createBtn'", LinearLayout.class);
    target.importBtn = Utils.findRequiredViewAsType(source, R.id.assets_import, "field 'importBtn'", LinearLayout.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.assets_host_left, "field 'leftBtn'", LinearLayout.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.assets_host_right, "field 'rightBtn'", LinearLayout.class);
    target.walletTipIV = Utils.findRequiredViewAsType(source, R.id.assets_host_wallet_tip, "field 'walletTipIV'", ImageView.class);
    target.walletTitleTV = Utils.findRequiredViewAsType(source, R.id.assets_host_wallet, "field 'walletTitleTV'", TextView.class);
    target.manageIV = Utils.findRequiredViewAsType(source, R.id.assets_host_manage, "field 'manageIV'", ImageView.class);
    target.tipBackupIV = Utils.findRequiredViewAsType(source, R.id.assets_wallet_nobackup, "field 'tipBackupIV'", ImageView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.assets_host_address, "field 'addressTV'", TextView.class);
    target.copyIV = Utils.findRequiredViewAsType(source, R.id.assets_host_copy, "field 'copyIV'", ImageView.class);
    target.balanceTV = Utils.findRequiredViewAsType(source, R.id.assets_host_balance, "field 'balanceTV'", TextView.class);
    target.balanceEyeIV = Utils.findRequiredViewAsType(source, R.id.assets_host_balance_eye, "field 'balanceEyeIV'", ImageView.class);
    // refreshLayout is typed as the RefreshLayout interface, so the view found under this id must
    // implement it or the lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerTrueView = Utils.findRequiredViewAsType(source, R.id.assets_recycler_true, "field 'recyclerTrueView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the object be marked unbound before the fragment's
    // fields are cleared.
    MainAssetsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field the constructor set is nulled, so the fragment keeps no view references
    // after unbinding.
    target.walletFalse = null;
    target.walletTrue = null;
    target.createBtn = null;
    target.importBtn = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.walletTipIV = null;
    target.walletTitleTV = null;
    target.manageIV = null;
    target.tipBackupIV = null;
    target.addressTV = null;
    target.copyIV = null;
    target.balanceTV = null;
    target.balanceEyeIV = null;
    target.refreshLayout = null;
    target.recyclerTrueView = null;
  }
}
