/*
 * Connects CommonScanCodeActivity's four annotated view fields to views in its layout by ID, and
 * nulls them on unbind. ButterKnife.bind(this) in the activity's init resolves to this class. The
 * one-argument constructor searches the window's decor view, so setContentView must come first.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.solsano.R;

public class CommonScanCodeActivity_ViewBinding implements Unbinder {
  private CommonScanCodeActivity target;

  @UiThread
  public CommonScanCodeActivity_ViewBinding(CommonScanCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonScanCodeActivity_ViewBinding(CommonScanCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view is not a ZXingView; the
    // quoted name identifies the field in the error.
    target.zXingView = Utils.findRequiredViewAsType(source, R.id.common_scan_code_zxing, "field 'zXingView'", ZXingView.class);
    target.flashLL = Utils.findRequiredViewAsType(source, R.id.common_scan_code_flash, "field 'flashLL'", LinearLayout.class);
    target.flashImage = Utils.findRequiredViewAsType(source, R.id.common_scan_code_image, "field 'flashImage'", ImageView.class);
    target.flashTV = Utils.findRequiredViewAsType(source, R.id.common_scan_code_title, "field 'flashTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonScanCodeActivity target = this.target;
    // Allowed once only: target is cleared before the fields, so a repeated unbind throws here and
    // the activity is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zXingView = null;
    target.flashLL = null;
    target.flashImage = null;
    target.flashTV = null;
  }
}
