/*
 * Binds seven views from a source view into fields of a MyActiveActivity and clears them again on
 * unbind. The constructor looks each view up by id through Butter Knife's Utils, which throws if a
 * required view is absent or has the wrong type. unbind nulls the same fields and the stored
 * target, so each binding can be unbound once.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class MyActiveActivity_ViewBinding<T extends MyActiveActivity> implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MyActiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.lyTitleBar, "field 'lyTitleBar'", RelativeLayout.class);
    target.radioBtnIsopen = Utils.findRequiredViewAsType(source, R.id.radioBtn_isopen, "field 'radioBtnIsopen'", RadioButton.class);
    target.radioBtnClose = Utils.findRequiredViewAsType(source, R.id.radioBtn_close, "field 'radioBtnClose'", RadioButton.class);
    target.radioGroupAss = Utils.findRequiredViewAsType(source, R.id.radioGroup_ass, "field 'radioGroupAss'", RadioGroup.class);
    target.frameAssContext = Utils.findRequiredViewAsType(source, R.id.frame_ass_context, "field 'frameAssContext'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches here with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleText = null;
    target.lyTitleBar = null;
    target.radioBtnIsopen = null;
    target.radioBtnClose = null;
    target.radioGroupAss = null;
    target.frameAssContext = null;

    // Dropping the reference lets the activity be collected, and it makes any later unbind call
    // fail at the check above.
    this.target = null;
  }
}
