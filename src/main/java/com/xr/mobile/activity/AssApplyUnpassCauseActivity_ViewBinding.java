/*
 * Connects AssApplyUnpassCauseActivity to its layout. The back image, title text, cause EditText,
 * submit button and a count TextView are looked up in source and set on the activity, and back and
 * submit clicks both call the activity's onClick. unbind nulls those fields, removes both
 * listeners and clears target, so it can run only once.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssApplyUnpassCauseActivity_ViewBinding<T extends AssApplyUnpassCauseActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  private View assApplyUnpassCauseSubView;

  @UiThread
  public AssApplyUnpassCauseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // Every lookup is required: a missing id or a wrong view class throws at bind time instead of
    // leaving a null field.
    target.assApplyUnpassCause = Utils.findRequiredViewAsType(source, R.id.ass_apply_unpass_cause, "field 'assApplyUnpassCause'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ass_apply_unpass_cause_sub, "field 'assApplyUnpassCauseSub' and method 'onClick'");
    target.assApplyUnpassCauseSub = Utils.castView(view, R.id.ass_apply_unpass_cause_sub, "field 'assApplyUnpassCauseSub'", Button.class);
    assApplyUnpassCauseSubView = view;
    // Both listeners call the same onClick, which tells back and submit apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.causeTextNum = Utils.findRequiredViewAsType(source, R.id.cause_text_num, "field 'causeTextNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleText = null;
    target.assApplyUnpassCause = null;
    target.assApplyUnpassCauseSub = null;
    target.causeTextNum = null;

    // The saved view references let the listeners be detached even though the matching activity
    // fields are already null.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    assApplyUnpassCauseSubView.setOnClickListener(null);
    assApplyUnpassCauseSubView = null;

    this.target = null;
  }
}
