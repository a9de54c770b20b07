/*
 * ButterKnife binding for AssetsCreateWalletActivity: it looks up six views by resource id inside
 * a source view and assigns them to the activity's fields, and later nulls them again. The
 * constructor does all lookups at once, so each bound id must exist in the inflated layout.
 * unbind() may run only once per binding.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsCreateWalletActivity_ViewBinding implements Unbinder {
  private AssetsCreateWalletActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set.
   */
  @UiThread
  public AssetsCreateWalletActivity_ViewBinding(AssetsCreateWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the quoted field description if the id is missing or its view is not of
   * the stated class.
   */
  @UiThread
  public AssetsCreateWalletActivity_ViewBinding(AssetsCreateWalletActivity target, View source) {
    this.target = target;

    target.statusImage = Utils.findRequiredViewAsType(source, R.id.assets_create_image, "field 'statusImage'", ImageView.class);
    target.statusFL = Utils.findRequiredViewAsType(source, R.id.assets_create_frame, "field 'statusFL'", FrameLayout.class);
    target.statusIV = Utils.findRequiredViewAsType(source, R.id.assets_create_image_status, "field 'statusIV'", ImageView.class);
    target.successTV = Utils.findRequiredViewAsType(source, R.id.assets_create_success, "field 'successTV'", TextView.class);
    target.backupBtn = Utils.findRequiredViewAsType(source, R.id.assets_create_backup, "field 'backupBtn'", Button.class);
    target.laterBtn = Utils.findRequiredViewAsType(source, R.id.assets_create_later, "field 'laterBtn'", TextView.class);
  }

  /**
   * Nulls the target first so that a second call throws instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AssetsCreateWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImage = null;
    target.statusFL = null;
    target.statusIV = null;
    target.successTV = null;
    target.backupBtn = null;
    target.laterBtn = null;
  }
}
