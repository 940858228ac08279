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

/**
 * Binding for ViewHolder: finds each required child view by id in the row and assigns it to the
 * holder.
 */
public class IsUnPassFragmentListAdapter$ViewHolder_ViewBinding<T extends IsUnPassFragmentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IsUnPassFragmentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type, so the layout must contain all seven views.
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
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adapterApplyAssPic = null;
    target.asscapName = null;
    target.asscapSex = null;
    target.textViewAssName = null;
    target.textViewStartTime = null;
    target.activeManager = null;
    target.applyProgress = null;

    // Clearing target after the fields lets a repeated unbind be detected.
    this.target = null;
  }
}
