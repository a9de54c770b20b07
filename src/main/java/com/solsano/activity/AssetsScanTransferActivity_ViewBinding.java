/*
 * Connects AssetsScanTransferActivity's scanner view, flash row, flash icon and flash label to the
 * layout by id, failing when a view is missing or has the wrong type. unbind clears them, and a
 * second call throws IllegalStateException.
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

public class AssetsScanTransferActivity_ViewBinding implements Unbinder {
  private AssetsScanTransferActivity target;

  @UiThread
  public AssetsScanTransferActivity_ViewBinding(AssetsScanTransferActivity target) {
    // Without an explicit root, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsScanTransferActivity_ViewBinding(AssetsScanTransferActivity target, View source) {
    this.target = target;

    target.zXingView = Utils.findRequiredViewAsType(source, R.id.assets_scan_transfer_zxing, "field 'zXingView'", ZXingView.class);
    target.flashLL = Utils.findRequiredViewAsType(source, R.id.assets_scan_transfer_flash, "field 'flashLL'", LinearLayout.class);
    target.flashImage = Utils.findRequiredViewAsType(source, R.id.assets_scan_transfer_image, "field 'flashImage'", ImageView.class);
    target.flashTV = Utils.findRequiredViewAsType(source, R.id.assets_scan_transfer_title, "field 'flashTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsScanTransferActivity target = this.target;
    // The target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zXingView = null;
    target.flashLL = null;
    target.flashImage = null;
    target.flashTV = null;
  }
}
