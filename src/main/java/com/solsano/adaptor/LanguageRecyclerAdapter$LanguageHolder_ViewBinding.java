/*
 * Connects a LanguageRecyclerAdapter.LanguageHolder to its row layout. The constructor looks up
 * the title text view and the check-mark image inside the inflated row and stores them on the
 * holder, and unbind clears those holder fields again.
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

public class LanguageRecyclerAdapter$LanguageHolder_ViewBinding implements Unbinder {
  private LanguageRecyclerAdapter.LanguageHolder target;

  @UiThread
  public LanguageRecyclerAdapter$LanguageHolder_ViewBinding(LanguageRecyclerAdapter.LanguageHolder target,
      View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.language_recycler_title, "field 'titleTV'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.language_recycler_image, "field 'iconImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageRecyclerAdapter.LanguageHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.iconImage = null;
  }
}
