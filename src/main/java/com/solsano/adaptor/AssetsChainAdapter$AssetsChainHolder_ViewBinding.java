/*
 * Fills the four view fields of one AssetsChainHolder from its inflated row and nulls them on
 * unbind. Every lookup searches only the row's own view, casts it to the field's type and fails
 * with an error naming the field if the id is missing. unbind clears its target before the fields,
 * so calling it twice throws.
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

public class AssetsChainAdapter$AssetsChainHolder_ViewBinding implements Unbinder {
  private AssetsChainAdapter.AssetsChainHolder target;

  @UiThread
  public AssetsChainAdapter$AssetsChainHolder_ViewBinding(AssetsChainAdapter.AssetsChainHolder target,
      View source) {
    this.target = target;

    // The ids only need to be unique within one inflated row, since each holder searches its own
    // item view.
    target.itemLL = Utils.findRequiredViewAsType(source, R.id.item_recycler_assets_chain_ll, "field 'itemLL'", LinearLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.item_recycler_assets_chain_icon, "field 'iconImage'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.item_recycler_assets_chain_name, "field 'nameTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.item_recycler_assets_chain_content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsChainAdapter.AssetsChainHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLL = null;
    target.iconImage = null;
    target.nameTV = null;
    target.contentTV = null;
  }
}
