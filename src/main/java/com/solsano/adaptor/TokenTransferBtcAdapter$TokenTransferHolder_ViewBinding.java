/*
 * Connects each view field of a TokenTransferBtcAdapter row holder to the matching child of the
 * row view, found by id, and clears those fields again on unbind. The constructor fills all six
 * fields in one pass through Utils.findRequiredViewAsType. That call fails at once if a view is
 * missing or has the wrong type, so the row layout and the holder must keep the same ids. unbind
 * may run only once per binding.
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

public class TokenTransferBtcAdapter$TokenTransferHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which also marks the binding as
   * cleared.
   */
  private TokenTransferBtcAdapter.TokenTransferHolder target;

  @UiThread
  public TokenTransferBtcAdapter$TokenTransferHolder_ViewBinding(TokenTransferBtcAdapter.TokenTransferHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the view is absent or of
    // another class.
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
    TokenTransferBtcAdapter.TokenTransferHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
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
