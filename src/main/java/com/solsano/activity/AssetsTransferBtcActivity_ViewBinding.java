/*
 * Butter Knife binder for AssetsTransferBtcActivity. The constructor looks up each required view
 * by id under a source view and writes it into the activity's package-visible fields, and unbind
 * sets those fields back to null. The one-argument form uses the window's decor view as the
 * source, so it only works after the activity has set its content view. Each instance binds once
 * and can be unbound once.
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

public class AssetsTransferBtcActivity_ViewBinding implements Unbinder {
  private AssetsTransferBtcActivity target;

  @UiThread
  public AssetsTransferBtcActivity_ViewBinding(AssetsTransferBtcActivity target) {
    // The decor view holds the whole window content, so any id in the activity's layout is found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTransferBtcActivity_ViewBinding(AssetsTransferBtcActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or its view
    // is not of the given class. A layout change that drops or retypes one of these ids therefore
    // fails at bind time rather than later in the screen's code.
    target.balanceTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_balance, "field 'balanceTV'", TextView.class);
    target.addressET = Utils.findRequiredViewAsType(source, R.id.assets_transfer_address, "field 'addressET'", EditText.class);
    target.addressBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_address_iv, "field 'addressBtn'", RelativeLayout.class);
    target.quantityET = Utils.findRequiredViewAsType(source, R.id.assets_transfer_quantity, "field 'quantityET'", EditText.class);
    target.costTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_cost, "field 'costTV'", TextView.class);
    target.gasTV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_gas, "field 'gasTV'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_next, "field 'nextBtn'", LinearLayout.class);
    target.nextIV = Utils.findRequiredViewAsType(source, R.id.assets_transfer_arrow, "field 'nextIV'", ImageView.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_help, "field 'helpBtn'", RelativeLayout.class);
    target.seekLL = Utils.findRequiredViewAsType(source, R.id.assets_transfer_seek, "field 'seekLL'", LinearLayout.class);
    target.transferBtn = Utils.findRequiredViewAsType(source, R.id.assets_transfer_transfer, "field 'transferBtn'", Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.assets_transfer_seekbar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTransferBtcActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity holds no view references, and any later code that touches
    // these fields gets a NullPointerException.
    target.balanceTV = null;
    target.addressET = null;
    target.addressBtn = null;
    target.quantityET = null;
    target.costTV = null;
    target.gasTV = null;
    target.nextBtn = null;
    target.nextIV = null;
    target.helpBtn = null;
    target.seekLL = null;
    target.transferBtn = null;
    target.seekBar = null;
  }
}
