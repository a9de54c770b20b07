/*
 * Connects a MineRecyclerAdapter.MineHolder to a settings row. The constructor looks up the icon
 * image and the title and content text views inside the inflated row and assigns them to the
 * holder; unbind clears those fields and throws if called a second time.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineRecyclerAdapter$MineHolder_ViewBinding implements Unbinder {
  private MineRecyclerAdapter.MineHolder target;

  @UiThread
  public MineRecyclerAdapter$MineHolder_ViewBinding(MineRecyclerAdapter.MineHolder target,
      View source) {
    this.target = target;

    target.iconImage = Utils.findRequiredViewAsType(source, R.id.mine_recycler_icon, "field 'iconImage'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.mine_recycler_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.mine_recycler_content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineRecyclerAdapter.MineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.iconImage = null;
    target.titleTV = null;
    target.contentTV = null;
  }
}
