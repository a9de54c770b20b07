/*
 * Butter Knife binder that assigns the currency recycler from the source view and nulls it on
 * unbind. The one-argument constructor uses the decor view.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineCurrencyActivity_ViewBinding implements Unbinder {
  private MineCurrencyActivity target;

  @UiThread
  public MineCurrencyActivity_ViewBinding(MineCurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCurrencyActivity_ViewBinding(MineCurrencyActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_currency_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCurrencyActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
