/*
 * Connects an IsPassFragmentListAdapter.ViewHolder to the views of one inflated row. The
 * constructor looks up each of the seven views by resource id and stores it, type-checked, in the
 * matching holder field. unbind later clears those fields and drops the target, and it may run
 * only once. ButterKnife.bind in the holder finds this class by the holder's binary name plus
 * "_ViewBinding".
 */
package com.xr.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;
import com.xr.mobile.widget.XCRoundRectImageView;

public class IsPassFragmentListAdapter$ViewHolder_ViewBinding<T extends IsPassFragmentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IsPassFragmentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or if the view has another
    // type; the quoted field name serves only that error message.
    target.adapterApplyAssPic = Utils.findRequiredViewAsType(source, R.id.adapter_apply_ass_pic, "field 'adapterApplyAssPic'", XCRoundRectImageView.class);
    target.asscapName = Utils.findRequiredViewAsType(source, R.id.asscap_name, "field 'asscapName'", TextView.class);
    target.asscapSex = Utils.findRequiredViewAsType(source, R.id.asscap_sex, "field 'asscapSex'", ImageView.class);
    target.textViewAssName = Utils.findRequiredViewAsType(source, R.id.textView_ass_name, "field 'textViewAssName'", TextView.class);
    target.textViewStartTime = Utils.findRequiredViewAsType(source, R.id.textView_start_time, "field 'textViewStartTime'", TextView.class);
    target.activeManager = Utils.findRequiredViewAsType(source, R.id.active_manager, "field 'activeManager'", Button.class);
    target.applyProgress = Utils.findRequiredViewAsType(source, R.id.apply_progress, "field 'applyProgress'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adapterApplyAssPic = null;
    target.asscapName = null;
    target.asscapSex = null;
    target.textViewAssName = null;
    target.textViewStartTime = null;
    target.activeManager = null;
    target.applyProgress = null;

    this.target = null;
  }
}
