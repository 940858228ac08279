/*
 * Binds the success TextView of AssActivityBMSuccess from its layout and releases it again on
 * unbind.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssActivityBMSuccess_ViewBinding<T extends AssActivityBMSuccess> implements Unbinder {
  protected T target;

  @UiThread
  public AssActivityBMSuccess_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, so the
    // layout must contain this view.
    target.textViewSuccess = Utils.findRequiredViewAsType(source, R.id.textView_success, "field 'textViewSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be released once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewSuccess = null;

    this.target = null;
  }
}
