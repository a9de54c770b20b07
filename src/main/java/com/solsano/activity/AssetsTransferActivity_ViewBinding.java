/*
 * Connects thirteen views of AssetsTransferActivity's layout to its fields by id, then clears them
 * on unbind. Each lookup fails at once with an exception when a view is absent or has another
 * type. So after construction every field is set, and a layout change shows up when the screen
 * opens rather than later. The one-argument constructor searches the activity's whole window. The
 * two-argument one takes any root view that contains these ids. The binding holds the activity
 * until unbind, which may run only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsTransferActivity_ViewBinding implements Unbinder {
  private AssetsTransferActivity target;

  @UiThread
  public AssetsTransferActivity_ViewBinding(AssetsTransferActivity target) {
    // Delegates with the decor view as root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTransferActivity_ViewBinding(AssetsTransferActivity target, View source) {
    this.target = target;

    // The descriptions passed here name the field in the exception text when a lookup fails.
    target.quantityET = Utils.findRequiredViewAsType(source, R.id.assets_transfer_quantity, "field 'quantityET'", EditText.class);
    target.balanceTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_balance, "field 'balanceTV'", TextView.class);
    target.balanceAllTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_balance_all, "field 'balanceAllTV'", TextView.class);
    target.costTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_cost, "field 'costTV'", TextView.class);
    target.addressET = Utils.findRequiredViewAsType(source, R.id.assets_transfer_address, "field 'addressET'", EditText.class);
    // The address picker and help targets are RelativeLayouts, and the next action is a
    // LinearLayout with a separate arrow image, so the layout's view classes must stay compatible
    // with these types.
    target.addressBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_address_iv, "field 'addressBtn'", RelativeLayout.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_help, "field 'helpBtn'", RelativeLayout.class);
    target.gasTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_gas, "field 'gasTV'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_next, "field 'nextBtn'", LinearLayout.class);
    target.nextIV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_arrow, "field 'nextIV'", ImageView.class);
    target.seekLL = Utils.findRequiredViewAsType(source, R.id.assets_transfer_seek, "field 'seekLL'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.assets_transfer_seekbar, "field 'seekBar'", SeekBar.class);
    // Unlike the other screen's transfer TextView, this id must resolve to a Button.
    target.transferBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_transfer, "field 'transferBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTransferActivity target = this.target;
    // Taking the target and nulling it before clearing fields makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the activity's fields are null, so any later callback touching them has to
    // check first.
    target.quantityET = null;
    target.balanceTV = null;
    target.balanceAllTV = null;
    target.costTV = null;
    target.addressET = null;
    target.addressBtn = null;
    target.helpBtn = null;
    target.gasTV = null;
    target.nextBtn = null;
    target.nextIV = null;
    target.seekLL = null;
    target.seekBar = null;
    target.transferBtn = null;
  }
}
