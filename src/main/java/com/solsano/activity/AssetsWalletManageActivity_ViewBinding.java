/*
 * Connects the activity's annotated view fields to the views in its layout and releases them
 * again. The constructors look up each id under the given root and assign it to the matching
 * field; unbind clears those fields and the target, and can succeed only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsWalletManageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means this binding was already released.
   */
  private AssetsWalletManageActivity target;

  @UiThread
  public AssetsWalletManageActivity_ViewBinding(AssetsWalletManageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as init does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsWalletManageActivity_ViewBinding(AssetsWalletManageActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing or the view
    // has a different type.
    target.nameLL = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_name, "field 'nameLL'", LinearLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_name_tv, "field 'nameTV'", TextView.class);
    target.buckupLL = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_buckup, "field 'buckupLL'", LinearLayout.class);
    target.buckupIV = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_buckup_iv, "field 'buckupIV'", ImageView.class);
    target.buckupTV = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_buckup_tv, "field 'buckupTV'", TextView.class);
    target.lineV = Utils.findRequiredView(source, R.id.assets_wallet_manage_line, "field 'lineV'");
    target.keyLL = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_privatekey, "field 'keyLL'", LinearLayout.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.assets_wallet_manage_delete, "field 'deleteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsWalletManageActivity target = this.target;
    // A second unbind fails loudly instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLL = null;
    target.nameTV = null;
    target.buckupLL = null;
    target.buckupIV = null;
    target.buckupTV = null;
    target.lineV = null;
    target.keyLL = null;
    target.deleteBtn = null;
  }
}
