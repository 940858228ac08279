/*
 * ButterKnife-style view binder for AssApplyProgressActivity. The constructor finds each required
 * view by id in the source view, assigns it to the target's field and attaches a debounced click
 * listener to the back button. unbind clears those fields and detaches the listener; a second call
 * throws, because the target reference is already gone.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssApplyProgressActivity_ViewBinding<T extends AssApplyProgressActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind. null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Keeps the back-button view so unbind can detach its listener.
   */
  private View titleBackView;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong type.
   * The quoted description names the field in that error.
   */
  @UiThread
  public AssApplyProgressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first and then cast, because the raw View is also kept for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops repeated rapid clicks, so a fast double tap cannot call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the activity's onClick, which dispatches on the view id.
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.assCor1 = Utils.findRequiredViewAsType(source, R.id.ass_cor_1, "field 'assCor1'", ImageView.class);
    // The line views are plain View fields, so no type cast is needed.
    target.assLine1 = Utils.findRequiredView(source, R.id.ass_line_1, "field 'assLine1'");
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", LinearLayout.class);
    target.assTvApplySubmit = Utils.findRequiredViewAsType(source, R.id.ass_tv_apply_submit, "field 'assTvApplySubmit'", TextView.class);
    target.assLine2Left = Utils.findRequiredView(source, R.id.ass_line_2_left, "field 'assLine2Left'");
    target.assCor2 = Utils.findRequiredViewAsType(source, R.id.ass_cor_2, "field 'assCor2'", ImageView.class);
    target.assLine2Right = Utils.findRequiredView(source, R.id.ass_line_2_right, "field 'assLine2Right'");
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress2'", LinearLayout.class);
    target.assTvAsserSubmit = Utils.findRequiredViewAsType(source, R.id.ass_tv_asser_submit, "field 'assTvAsserSubmit'", TextView.class);
    target.assLine3Left = Utils.findRequiredView(source, R.id.ass_line_3_left, "field 'assLine3Left'");
    target.assCor3 = Utils.findRequiredViewAsType(source, R.id.ass_cor_3, "field 'assCor3'", ImageView.class);
    target.assLine3Right = Utils.findRequiredView(source, R.id.ass_line_3_right, "field 'assLine3Right'");
    target.progress3 = Utils.findRequiredViewAsType(source, R.id.progress_3, "field 'progress3'", LinearLayout.class);
    target.assTvSystemSubmit = Utils.findRequiredViewAsType(source, R.id.ass_tv_system_submit, "field 'assTvSystemSubmit'", TextView.class);
    target.assLine4Left = Utils.findRequiredView(source, R.id.ass_line_4_left, "field 'assLine4Left'");
    target.assCor4 = Utils.findRequiredViewAsType(source, R.id.ass_cor_4, "field 'assCor4'", ImageView.class);
    target.progress4 = Utils.findRequiredViewAsType(source, R.id.progress_4, "field 'progress4'", LinearLayout.class);
    target.assTvApplyResult = Utils.findRequiredViewAsType(source, R.id.ass_tv_apply_result, "field 'assTvApplyResult'", TextView.class);
    target.applyReturnMsg = Utils.findRequiredViewAsType(source, R.id.apply_return_msg, "field 'applyReturnMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from keeping the view tree reachable after unbind.
    target.titleBack = null;
    target.titleText = null;
    target.assCor1 = null;
    target.assLine1 = null;
    target.progress1 = null;
    target.assTvApplySubmit = null;
    target.assLine2Left = null;
    target.assCor2 = null;
    target.assLine2Right = null;
    target.progress2 = null;
    target.assTvAsserSubmit = null;
    target.assLine3Left = null;
    target.assCor3 = null;
    target.assLine3Right = null;
    target.progress3 = null;
    target.assTvSystemSubmit = null;
    target.assLine4Left = null;
    target.assCor4 = null;
    target.progress4 = null;
    target.assTvApplyResult = null;
    target.applyReturnMsg = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
