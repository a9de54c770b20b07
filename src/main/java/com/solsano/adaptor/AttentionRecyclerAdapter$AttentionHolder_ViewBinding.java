/*
 * Connects an AttentionHolder to its row, title and content views by id when constructed. unbind
 * drops those references once and throws if called again.
 */
package com.solsano.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AttentionRecyclerAdapter$AttentionHolder_ViewBinding implements Unbinder {
  private AttentionRecyclerAdapter.AttentionHolder target;

  @UiThread
  public AttentionRecyclerAdapter$AttentionHolder_ViewBinding(AttentionRecyclerAdapter.AttentionHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type stops construction with an exception, and its message
    // carries the quoted field description.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.attention_recycler_item, "field 'linearLayout'", LinearLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.attention_recycler_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.attention_recycler_content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionRecyclerAdapter.AttentionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared for the check above.
    this.target = null;

    target.linearLayout = null;
    target.titleTV = null;
    target.contentTV = null;
  }
}
