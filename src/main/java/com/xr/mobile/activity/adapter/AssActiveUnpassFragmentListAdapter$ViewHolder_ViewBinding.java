/*
 * Binds and releases the eight views that one row's ViewHolder in
 * AssActiveUnpassFragmentListAdapter uses. The constructor looks up each view by resource id in
 * the row's source view and stores it on the target holder. unbind() sets those same fields back
 * to null and then drops the target, so each binding can be released only once.
 */
package com.xr.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;
import com.xr.mobile.widget.XCRoundRectImageView;

public class AssActiveUnpassFragmentListAdapter$ViewHolder_ViewBinding<T extends AssActiveUnpassFragmentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AssActiveUnpassFragmentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the source view or the view has
    // another type, and the quoted field name goes into that error, so the row layout must contain
    // all eight ids with matching widget types.
    target.adapterApplyAssPic = Utils.findRequiredViewAsType(source, R.id.adapter_apply_ass_pic, "field 'adapterApplyAssPic'", XCRoundRectImageView.class);
    target.asscapName = Utils.findRequiredViewAsType(source, R.id.asscap_name, "field 'asscapName'", TextView.class);
    target.asscapSex = Utils.findRequiredViewAsType(source, R.id.asscap_sex, "field 'asscapSex'", ImageView.class);
    target.textViewAssName = Utils.findRequiredViewAsType(source, R.id.textView_ass_name, "field 'textViewAssName'", TextView.class);
    target.textViewStartTime = Utils.findRequiredViewAsType(source, R.id.textView_start_time, "field 'textViewStartTime'", TextView.class);
    target.activeManager = Utils.findRequiredViewAsType(source, R.id.active_manager, "field 'activeManager'", Button.class);
    target.applyProgress = Utils.findRequiredViewAsType(source, R.id.apply_progress, "field 'applyProgress'", Button.class);
    target.adapterApplyAssInfo = Utils.findRequiredViewAsType(source, R.id.adapter_apply_ass_info, "field 'adapterApplyAssInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so whoever owns this binding must
    // call unbind() once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adapterApplyAssPic = null;
    target.asscapName = null;
    target.asscapSex = null;
    target.textViewAssName = null;
    target.textViewStartTime = null;
    target.activeManager = null;
    target.applyProgress = null;
    target.adapterApplyAssInfo = null;

    // The target is dropped only after every field is cleared, which is what lets the check above
    // detect a repeated call.
    this.target = null;
  }
}
