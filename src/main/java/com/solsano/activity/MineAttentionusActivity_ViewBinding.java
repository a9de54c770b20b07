/*
 * Butter Knife binder that assigns the follow-us recycler from the source view and clears it on
 * unbind. The one-argument constructor searches the decor view.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineAttentionusActivity_ViewBinding implements Unbinder {
  private MineAttentionusActivity target;

  @UiThread
  public MineAttentionusActivity_ViewBinding(MineAttentionusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAttentionusActivity_ViewBinding(MineAttentionusActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_attention_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAttentionusActivity target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
