/*
 * Connects the five annotated view fields of AssetsWalletPasswordActivity to views in its layout
 * by ID, and nulls them again on unbind. ButterKnife.bind(this) in the activity's init resolves to
 * this class. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsWalletPasswordActivity_ViewBinding implements Unbinder {
  private AssetsWalletPasswordActivity target;

  @UiThread
  public AssetsWalletPasswordActivity_ViewBinding(AssetsWalletPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsWalletPasswordActivity_ViewBinding(AssetsWalletPasswordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.assets_vertify_password_password, "field 'passwordET'", EditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.assets_vertify_password_clear, "field 'clearBtn'", RelativeLayout.class);
    target.showBtn = Utils.findRequiredViewAsType(source, R.id.assets_vertify_password_show, "field 'showBtn'", RelativeLayout.class);
    target.showImage = Utils.findRequiredViewAsType(source, R.id.assets_vertify_password_showimage, "field 'showImage'", ImageView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.assets_vertify_password_next, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsWalletPasswordActivity target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws here, and the
    // activity is no longer referenced afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordET = null;
    target.clearBtn = null;
    target.showBtn = null;
    target.showImage = null;
    target.nextBtn = null;
  }
}
