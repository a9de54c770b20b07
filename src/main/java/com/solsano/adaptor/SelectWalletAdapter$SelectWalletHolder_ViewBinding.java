/*
 * Fills SelectWalletHolder's three view fields from one inflated wallet row and clears them again.
 * The constructor finds each view by id inside source, throwing with the quoted field name if it
 * is missing or of another type. Unbind nulls the fields and the stored target, so a second unbind
 * throws instead of running twice.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class SelectWalletAdapter$SelectWalletHolder_ViewBinding implements Unbinder {
  private SelectWalletAdapter.SelectWalletHolder target;

  @UiThread
  public SelectWalletAdapter$SelectWalletHolder_ViewBinding(SelectWalletAdapter.SelectWalletHolder target,
      View source) {
    this.target = target;

    target.selectLL = Utils.findRequiredViewAsType(source, R.id.item_recycler_select_wallet_ll, "field 'selectLL'", LinearLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.item_recycler_select_wallet_name, "field 'nameTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.item_recycler_select_wallet_content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWalletAdapter.SelectWalletHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectLL = null;
    target.nameTV = null;
    target.contentTV = null;
  }
}
