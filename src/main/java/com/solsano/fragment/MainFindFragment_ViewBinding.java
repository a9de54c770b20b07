/*
 * Binds MainFindFragment's five view fields from its layout and clears them on unbind. Each lookup
 * uses Butter Knife's findRequiredViewAsType, which throws when the id is missing or the view has
 * another type; a second unbind throws, since the first forgets the target.
 */
package com.solsano.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solsano.R;

public class MainFindFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and null after unbind.
   */
  private MainFindFragment target;

  @UiThread
  public MainFindFragment_ViewBinding(MainFindFragment target, View source) {
    this.target = target;

    // Only these five fields are set; the fragment's adapter, model and network fields are not
    // views and stay as they are.
    target.faqIV = Utils.findRequiredViewAsType(source, R.id.fragment_main_faq, "field 'faqIV'", ImageView.class);
    target.helpTV = Utils.findRequiredViewAsType(source, R.id.fragment_main_help, "field 'helpTV'", TextView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.xlistview_footer_state, "field 'emptyLL'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.find_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's null checks on emptyLL and recyclerView take effect.
    target.faqIV = null;
    target.helpTV = null;
    target.emptyLL = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
