/*
 * Connects the private-key backup screen's fields to its views. The constructor finds each view by
 * id under a root and casts it to the field's type, and unbind nulls those fields and drops the
 * activity reference. A binding can be unbound only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsBackupPrivatekeyActivity_ViewBinding implements Unbinder {
  private AssetsBackupPrivatekeyActivity target;

  @UiThread
  public AssetsBackupPrivatekeyActivity_ViewBinding(AssetsBackupPrivatekeyActivity target) {
    // The root defaults to the window's decor view, so every view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsBackupPrivatekeyActivity_ViewBinding(AssetsBackupPrivatekeyActivity target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an error that quotes the field name.
    target.btnShow = Utils.findRequiredViewAsType(source, R.id.assets_backup_privatekey_show, "field 'btnShow'", Button.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.assets_backup_privatekey_save, "field 'btnDone'", Button.class);
    target.privateKeyTV = Utils.findRequiredViewAsType(source, R.id.assets_backup_privatekey_box, "field 'privateKeyTV'", TextView.class);
    target.llHide = Utils.findRequiredViewAsType(source, R.id.assets_backup_privatekey_hide, "field 'llHide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsBackupPrivatekeyActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShow = null;
    target.btnDone = null;
    target.privateKeyTV = null;
    target.llHide = null;
  }
}
