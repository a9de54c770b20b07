/*
 * Looks up the mnemonic display box, the verify box and the error label in the activity's view
 * tree and assigns them to its fields. A lookup throws an exception naming the field if an id is
 * missing or the type differs. unbind nulls the fields and the activity reference, and a second
 * call throws.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;
import com.solsano.view.MnemonicBoxLayout;
import com.solsano.view.MnemonicVertifyBoxLayout;

public class AssetsVertifyMnemonicActivity_ViewBinding implements Unbinder {
  private AssetsVertifyMnemonicActivity target;

  @UiThread
  public AssetsVertifyMnemonicActivity_ViewBinding(AssetsVertifyMnemonicActivity target) {
    // The decor view holds the inflated content, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsVertifyMnemonicActivity_ViewBinding(AssetsVertifyMnemonicActivity target,
      View source) {
    this.target = target;

    target.mBox = Utils.findRequiredViewAsType(source, R.id.mnemonic_box, "field 'mBox'", MnemonicBoxLayout.class);
    target.vmBox = Utils.findRequiredViewAsType(source, R.id.vm_box, "field 'vmBox'", MnemonicVertifyBoxLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsVertifyMnemonicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so this binding stops holding the activity.
    this.target = null;

    target.mBox = null;
    target.vmBox = null;
    target.tvError = null;
  }
}
