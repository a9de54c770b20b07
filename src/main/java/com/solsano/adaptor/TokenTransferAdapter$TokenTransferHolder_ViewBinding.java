/*
 * Connects the six views of one token transfer row to TokenTransferHolder's fields, and releases
 * them again. The constructor looks up each id in source and throws, naming the quoted field, if a
 * view is missing or has another type. Unbind first nulls the target, so a repeated call fails
 * with "Bindings already cleared."; it then nulls each view field.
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

public class TokenTransferAdapter$TokenTransferHolder_ViewBinding implements Unbinder {
  private TokenTransferAdapter.TokenTransferHolder target;

  @UiThread
  public TokenTransferAdapter$TokenTransferHolder_ViewBinding(
      TokenTransferAdapter.TokenTransferHolder target, View source) {
    this.target = target;

    // itemLL is the whole row; TokenTransferAdapter attaches its click listener there, while the
    // other five views carry the icon and text.
    target.itemLL = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_item, "field 'itemLL'", LinearLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_icon, "field 'iconImage'", ImageView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_address, "field 'addressTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_time, "field 'timeTV'", TextView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_amount, "field 'amountTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.item_token_transfer_status, "field 'statusTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenTransferAdapter.TokenTransferHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLL = null;
    target.iconImage = null;
    target.addressTV = null;
    target.timeTV = null;
    target.amountTV = null;
    target.statusTV = null;
  }
}
