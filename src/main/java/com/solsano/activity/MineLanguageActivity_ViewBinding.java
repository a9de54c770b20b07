/*
 * Assigns the language screen's single RecyclerView field from its layout and nulls it again on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after the
 * layout is set. unbind clears its target first, so calling it twice throws.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class MineLanguageActivity_ViewBinding implements Unbinder {
  private MineLanguageActivity target;

  @UiThread
  public MineLanguageActivity_ViewBinding(MineLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLanguageActivity_ViewBinding(MineLanguageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_language_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
