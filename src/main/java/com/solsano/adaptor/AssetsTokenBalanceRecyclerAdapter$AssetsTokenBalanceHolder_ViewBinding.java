/*
 * Fills the six view fields of one AssetsTokenBalanceHolder from its inflated token row and nulls
 * them again on unbind. Each lookup searches only that row's view, casts the result to the field's
 * type and fails with an error naming the field if the id is absent. Because the target reference
 * is cleared before the fields, a second unbind throws.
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

public class AssetsTokenBalanceRecyclerAdapter$AssetsTokenBalanceHolder_ViewBinding implements Unbinder {
  private AssetsTokenBalanceRecyclerAdapter.AssetsTokenBalanceHolder target;

  @UiThread
  public AssetsTokenBalanceRecyclerAdapter$AssetsTokenBalanceHolder_ViewBinding(AssetsTokenBalanceRecyclerAdapter.AssetsTokenBalanceHolder target,
      View source) {
    this.target = target;

    // The root LinearLayout is bound here, yet the adapter's bind step never reads it.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.assets_token, "field 'linearLayout'", LinearLayout.class);
    target.tokenImage = Utils.findRequiredViewAsType(source, R.id.assets_token_image, "field 'tokenImage'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.assets_token_name, "field 'nameTV'", TextView.class);
    target.unitTV = Utils.findRequiredViewAsType(source, R.id.assets_token_unit, "field 'unitTV'", TextView.class);
    target.countTV = Utils.findRequiredViewAsType(source, R.id.assets_token_count, "field 'countTV'", TextView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.assets_token_amount, "field 'amountTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTokenBalanceRecyclerAdapter.AssetsTokenBalanceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding no longer refers to the holder, even though the field nulling
    // below still uses the local copy.
    this.target = null;

    target.linearLayout = null;
    target.tokenImage = null;
    target.nameTV = null;
    target.unitTV = null;
    target.countTV = null;
    target.amountTV = null;
  }
}
