/*
 * Connects a MineFeedbackActivity's view fields to the widgets of its layout and later releases
 * them. The two-argument constructor finds each required view by id under a root view, casts it to
 * the field's type and stores it on the activity. The one-argument form uses the window's decor
 * view as that root. unbind clears its own target before nulling every field, so a second call
 * throws. Construction must follow the activity's setContentView, because every lookup needs the
 * layout to be inflated already.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

import org.angmarch.views.NiceSpinner;

public class MineFeedbackActivity_ViewBinding implements Unbinder {
  private MineFeedbackActivity target;

  @UiThread
  public MineFeedbackActivity_ViewBinding(MineFeedbackActivity target) {
    // The decor view is the top of the window's view tree, so any id placed by setContentView can
    // be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineFeedbackActivity_ViewBinding(MineFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error if the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.mine_feedback_nice_spinner, "field 'spinner'", NiceSpinner.class);
    target.typebtn1 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_btn_1, "field 'typebtn1'", Button.class);
    target.typebtn2 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_btn_2, "field 'typebtn2'", Button.class);
    target.typebtn3 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_btn_3, "field 'typebtn3'", Button.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.mine_feedback_et_msg, "field 'etMsg'", EditText.class);
    target.tvCountTxt = Utils.findRequiredViewAsType(source, R.id.mine_feedback_word_count, "field 'tvCountTxt'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.mine_feedback_photo_count, "field 'tvCount'", TextView.class);
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_photo1, "field 'ivPhoto1'", ImageView.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_photo2, "field 'ivPhoto2'", ImageView.class);
    target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.mine_feedback_photo3, "field 'ivPhoto3'", ImageView.class);
    target.ivPhotoAdd = Utils.findRequiredViewAsType(source, R.id.mine_feedbac_photo_Add, "field 'ivPhotoAdd'", ImageView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.mine_feedback_submit, "field 'submitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.typebtn1 = null;
    target.typebtn2 = null;
    target.typebtn3 = null;
    target.etMsg = null;
    target.tvCountTxt = null;
    target.tvCount = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.ivPhotoAdd = null;
    target.submitBtn = null;
  }
}
