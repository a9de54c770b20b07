/*
 * Connects a MenuRecyclerAdapter.HeadHolder to the group header layout. The constructor finds the
 * dialog_menu_wallet_group text view and stores it in walletGroup, and unbind clears it and
 * refuses to run twice.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MenuRecyclerAdapter$HeadHolder_ViewBinding implements Unbinder {
  private MenuRecyclerAdapter.HeadHolder target;

  @UiThread
  public MenuRecyclerAdapter$HeadHolder_ViewBinding(MenuRecyclerAdapter.HeadHolder target, View source) {
    this.target = target;

    target.walletGroup = Utils.findRequiredViewAsType(source, R.id.dialog_menu_wallet_group, "field 'walletGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuRecyclerAdapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.walletGroup = null;
  }
}
