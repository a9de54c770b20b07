/*
 * Connects a MenuRecyclerAdapter.MenuHolder to one wallet row. The constructor looks up the
 * clickable container, the name and chain text views, and the pay and icon images inside the
 * inflated row and assigns them to the holder's fields; unbind sets them all back to null once.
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

public class MenuRecyclerAdapter$MenuHolder_ViewBinding implements Unbinder {
  private MenuRecyclerAdapter.MenuHolder target;

  @UiThread
  public MenuRecyclerAdapter$MenuHolder_ViewBinding(MenuRecyclerAdapter.MenuHolder target,
      View source) {
    this.target = target;

    // Each lookup is checked against the expected view class, so a layout lacking one of these
    // ids, or holding a different widget type there, fails when the holder is created rather than
    // at first use.
    target.menuLL = Utils.findRequiredViewAsType(source, R.id.dialog_menu_right_true, "field 'menuLL'", LinearLayout.class);
    target.walletName = Utils.findRequiredViewAsType(source, R.id.dialog_menu_wallet_name, "field 'walletName'", TextView.class);
    target.walletChain = Utils.findRequiredViewAsType(source, R.id.dialog_menu_wallet_chain, "field 'walletChain'", TextView.class);
    target.walletPay = Utils.findRequiredViewAsType(source, R.id.dialog_menu_wallet_pay, "field 'walletPay'", ImageView.class);
    target.walletIcon = Utils.findRequiredViewAsType(source, R.id.dialog_menu_wallet_icon, "field 'walletIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuRecyclerAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLL = null;
    target.walletName = null;
    target.walletChain = null;
    target.walletPay = null;
    target.walletIcon = null;
  }
}
