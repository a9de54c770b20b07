/*
 * Binds MainActivity's three tab containers and each tab's icon and label by id, and each lookup
 * throws with the field's name if the view is missing or of another type. unbind clears all nine
 * fields once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without a source view, the activity's decor view is searched, so setContentView must already
    // have run, as MainActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The RelativeLayouts become the click targets, while the image and text views carry the
    // selected state that switchContent toggles.
    target.relativeLayoutAssets = Utils.findRequiredViewAsType(source, R.id.assets_layout, "field 'relativeLayoutAssets'", RelativeLayout.class);
    target.assetsImage = Utils.findRequiredViewAsType(source, R.id.assets_layout_image, "field 'assetsImage'", ImageView.class);
    target.assetsText = Utils.findRequiredViewAsType(source, R.id.assets_layout_text, "field 'assetsText'", TextView.class);
    target.relativeLayoutFind = Utils.findRequiredViewAsType(source, R.id.find_layout, "field 'relativeLayoutFind'", RelativeLayout.class);
    target.findImage = Utils.findRequiredViewAsType(source, R.id.find_layout_image, "field 'findImage'", ImageView.class);
    target.findText = Utils.findRequiredViewAsType(source, R.id.find_layout_text, "field 'findText'", TextView.class);
    target.relativeLayoutMine = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'relativeLayoutMine'", RelativeLayout.class);
    target.myImage = Utils.findRequiredViewAsType(source, R.id.my_layout_image, "field 'myImage'", ImageView.class);
    target.myText = Utils.findRequiredViewAsType(source, R.id.my_layout_text, "field 'myText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are nulled, so a second unbind fails at the check
    // above.
    this.target = null;

    target.relativeLayoutAssets = null;
    target.assetsImage = null;
    target.assetsText = null;
    target.relativeLayoutFind = null;
    target.findImage = null;
    target.findText = null;
    target.relativeLayoutMine = null;
    target.myImage = null;
    target.myText = null;
  }
}
