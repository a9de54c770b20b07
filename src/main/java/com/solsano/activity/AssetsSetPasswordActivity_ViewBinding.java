/*
 * Looks up each view the activity declares with BindView and assigns it to the matching field,
 * then lets unbind drop those references. The one-argument constructor forwards to the
 * two-argument one, and unbind may be called only once per binding.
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

public class AssetsSetPasswordActivity_ViewBinding implements Unbinder {
  private AssetsSetPasswordActivity target;

  @UiThread
  public AssetsSetPasswordActivity_ViewBinding(AssetsSetPasswordActivity target) {
    // The decor view is used as the search root, so the lookup only succeeds after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsSetPasswordActivity_ViewBinding(AssetsSetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another type, and the
    // quoted field name appears in that error.
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_password1, "field 'passwordET'", EditText.class);
    target.clearBtn1 = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_clear1, "field 'clearBtn1'", RelativeLayout.class);
    target.showBtn = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_show1, "field 'showBtn'", RelativeLayout.class);
    target.showImage = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_showimage, "field 'showImage'", ImageView.class);
    target.passwordOkET = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_password2, "field 'passwordOkET'", EditText.class);
    target.clearBtn2 = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_clear2, "field 'clearBtn2'", RelativeLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.assets_setpassword_next, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsSetPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws; clearing the fields
    // afterwards stops the activity from holding its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordET = null;
    target.clearBtn1 = null;
    target.showBtn = null;
    target.showImage = null;
    target.passwordOkET = null;
    target.clearBtn2 = null;
    target.nextBtn = null;
  }
}
