/*
 * Connects a CurrencyHolder's title text and icon image fields to the views found under its row
 * view, and clears them on unbind. Calling unbind a second time throws, because the first call
 * sets the target to null.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class CurrencyRecyclerAdapter$CurrencyHolder_ViewBinding implements Unbinder {
  private CurrencyRecyclerAdapter.CurrencyHolder target;

  @UiThread
  public CurrencyRecyclerAdapter$CurrencyHolder_ViewBinding(
      CurrencyRecyclerAdapter.CurrencyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the row
    // layout must contain both ids.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.currency_recycler_title, "field 'titleTV'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.currency_recycler_image, "field 'iconImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyRecyclerAdapter.CurrencyHolder target = this.target;
    // Reading the target into a local and then clearing the field makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.iconImage = null;
  }
}
