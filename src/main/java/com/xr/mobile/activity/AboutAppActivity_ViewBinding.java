/*
 * Butter Knife binding for AboutAppActivity: the constructor finds the versionName TextView in
 * source and stores it on the activity, and unbind clears that field again.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AboutAppActivity_ViewBinding<T extends AboutAppActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutAppActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionName = null;

    this.target = null;
  }
}
