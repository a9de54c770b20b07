/*
 * Connects an AssetsTokenHolder to the six views of one token row. The constructor looks up each
 * view by id inside the row and stores it in the holder's fields, and unbind later clears those
 * fields. It is the object ButterKnife.bind returns for that holder, so unbind may run only once
 * after construction.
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

public class AssetsTokenRecyclerAdapter$AssetsTokenHolder_ViewBinding implements Unbinder {
  private AssetsTokenRecyclerAdapter.AssetsTokenHolder target;

  @UiThread
  public AssetsTokenRecyclerAdapter$AssetsTokenHolder_ViewBinding(AssetsTokenRecyclerAdapter.AssetsTokenHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception if the id is absent from the row or the view has another
    // type, and the quoted field description appears in its message.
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
    AssetsTokenRecyclerAdapter.AssetsTokenHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tokenImage = null;
    target.nameTV = null;
    target.unitTV = null;
    target.countTV = null;
    target.amountTV = null;
  }
}
