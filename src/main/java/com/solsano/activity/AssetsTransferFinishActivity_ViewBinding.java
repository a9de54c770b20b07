package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsTransferFinishActivity_ViewBinding implements Unbinder {
  private AssetsTransferFinishActivity target;

  @UiThread
  public AssetsTransferFinishActivity_ViewBinding(AssetsTransferFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTransferFinishActivity_ViewBinding(AssetsTransferFinishActivity target,
      View source) {
    this.target = target;

    target.iconImage = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_icon, "field 'iconImage'", ImageView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_amount, "field 'amountTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_status, "field 'statusTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_time, "field 'timeTV'", TextView.class);
    target.receiptTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_receipt, "field 'receiptTV'", TextView.class);
    target.paymentTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_payment, "field 'paymentTV'", TextView.class);
    target.gasTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_gas, "field 'gasTV'", TextView.class);
    target.transferTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_finish_transfer, "field 'transferTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTransferFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImage = null;
    target.amountTV = null;
    target.statusTV = null;
    target.timeTV = null;
    target.receiptTV = null;
    target.paymentTV = null;
    target.gasTV = null;
    target.transferTV = null;
  }
}
