/*
 * Binds MainMineFragment's six view fields from its layout and clears them on unbind.
 * findRequiredViewAsType throws when an id is missing or the view has another type, so the layout
 * must hold all six ids; a second unbind throws because the first forgets the target.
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

import com.solsano.R;

public class MainMineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null once unbind has run, which is what the repeated-unbind check
   * tests.
   */
  private MainMineFragment target;

  @UiThread
  public MainMineFragment_ViewBinding(MainMineFragment target, View source) {
    this.target = target;

    target.loginFalse = Utils.findRequiredViewAsType(source, R.id.mine_login_false, "field 'loginFalse'", LinearLayout.class);
    target.loginTrue = Utils.findRequiredViewAsType(source, R.id.mine_login_true, "field 'loginTrue'", LinearLayout.class);
    target.avaterIV = Utils.findRequiredViewAsType(source, R.id.mine_avater, "field 'avaterIV'", ImageView.class);
    target.accountTV = Utils.findRequiredViewAsType(source, R.id.mine_account, "field 'accountTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'nameTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views; mineRecyclerAdapter is not
    // a bound field and is left as it is.
    target.loginFalse = null;
    target.loginTrue = null;
    target.avaterIV = null;
    target.accountTV = null;
    target.nameTV = null;
    target.recyclerView = null;
  }
}
