/*
 * Attaches AssMainListActivity's title bar: the back image and the tittleCreateass text both send
 * clicks to the activity's onClick, and the title text is bound for display. unbind nulls the
 * three fields, detaches both listeners and clears target so it cannot run twice.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssMainListActivity_ViewBinding<T extends AssMainListActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  private View tittleCreateassView;

  @UiThread
  public AssMainListActivity_ViewBinding(final T target, View source) {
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
    // tittle_createass is cast to TextView, and the cast throws if the layout declares an
    // incompatible view type.
    view = Utils.findRequiredView(source, R.id.tittle_createass, "field 'tittleCreateass' and method 'onClick'");
    target.tittleCreateass = Utils.castView(view, R.id.tittle_createass, "field 'tittleCreateass'", TextView.class);
    tittleCreateassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleText = null;
    target.tittleCreateass = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    tittleCreateassView.setOnClickListener(null);
    tittleCreateassView = null;

    this.target = null;
  }
}
