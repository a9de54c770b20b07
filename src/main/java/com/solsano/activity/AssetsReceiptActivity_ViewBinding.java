/*
 * Connects AssetsReceiptActivity's view fields to the views in its layout and clears them again.
 * Each field is looked up by id and cast to its declared type; the lookup fails when the view is
 * missing or has another type. unbind nulls the target and every field, which the null checks in
 * refQrCode rely on.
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

public class AssetsReceiptActivity_ViewBinding implements Unbinder {
  private AssetsReceiptActivity target;

  @UiThread
  public AssetsReceiptActivity_ViewBinding(AssetsReceiptActivity target) {
    // Without an explicit root, the lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsReceiptActivity_ViewBinding(AssetsReceiptActivity target, View source) {
    this.target = target;

    // These views belong to the on-screen panel.
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.assets_receipt_content, "field 'contentLL'", LinearLayout.class);
    target.scanTitleTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_tips2, "field 'scanTitleTV'", TextView.class);
    target.qrIV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_qr, "field 'qrIV'", ImageView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_amount, "field 'amountTV'", TextView.class);
    target.setValueTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_value, "field 'setValueTV'", TextView.class);
    target.saveImageTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_pic, "field 'saveImageTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_addr, "field 'addressTV'", TextView.class);
    target.copyBtn = Utils.findRequiredViewAsType(source, R.id.assets_receipt_copy_addr, "field 'copyBtn'", Button.class);

    // These views belong to the share panel that saveImage draws.
    target.shareLL = Utils.findRequiredViewAsType(source, R.id.assets_receipt_share_pic, "field 'shareLL'", LinearLayout.class);
    target.scanTitleShareTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_share_tips, "field 'scanTitleShareTV'", TextView.class);
    target.qrShareIV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_share_qr, "field 'qrShareIV'", ImageView.class);
    target.amountShareTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_share_amount, "field 'amountShareTV'", TextView.class);
    target.addressShareTV = Utils.findRequiredViewAsType(source, R.id.assets_receipt_share_addr, "field 'addressShareTV'", TextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsReceiptActivity target = this.target;
    // A second unbind call throws IllegalStateException, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLL = null;
    target.scanTitleTV = null;
    target.qrIV = null;
    target.amountTV = null;
    target.setValueTV = null;
    target.saveImageTV = null;
    target.addressTV = null;
    target.copyBtn = null;

    target.shareLL = null;
    target.scanTitleShareTV = null;
    target.qrShareIV = null;
    target.amountShareTV = null;
    target.addressShareTV = null;

  }
}
