/*
 * Connects AssetsSelectWalletActivity's create and import labels to its layout by id, failing when
 * either view is missing or not a TextView. unbind nulls both fields, and a second call throws
 * IllegalStateException.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsSelectWalletActivity_ViewBinding implements Unbinder {
  private AssetsSelectWalletActivity target;

  @UiThread
  public AssetsSelectWalletActivity_ViewBinding(AssetsSelectWalletActivity target) {
    // Without an explicit root, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsSelectWalletActivity_ViewBinding(AssetsSelectWalletActivity target,
      View source) {
    this.target = target;

    target.createBtn = Utils.findRequiredViewAsType(source, R.id.assets_select_create, "field 'createBtn'", TextView.class);
    target.importBtn = Utils.findRequiredViewAsType(source, R.id.assets_select_import, "field 'importBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsSelectWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createBtn = null;
    target.importBtn = null;
  }
}
