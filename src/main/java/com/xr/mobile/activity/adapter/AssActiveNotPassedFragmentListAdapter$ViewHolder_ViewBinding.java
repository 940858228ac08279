/*
 * Binds the views of a not-passed activity row to the fields of its ViewHolder. The constructor
 * looks up eight views in the row by id and assigns each one to the matching holder field.
 * unbind() clears the same eight fields and then drops the holder, so a binding can be used only
 * once.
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

public class AssActiveNotPassedFragmentListAdapter$ViewHolder_ViewBinding<T extends AssActiveNotPassedFragmentListAdapter.ViewHolder> implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind, which lets a second unbind be detected.
   */
  protected T target;

  @UiThread
  public AssActiveNotPassedFragmentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class.
    // The quoted field name appears in that error.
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
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adapterApplyAssPic = null;
    target.asscapName = null;
    target.asscapSex = null;
    target.textViewAssName = null;
    target.textViewStartTime = null;
    target.activeManager = null;
    target.applyProgress = null;
    target.adapterApplyAssInfo = null;

    // Dropping the holder marks this binding as cleared.
    this.target = null;
  }
}
