package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

/**
 * Binds MyAssActivity's title text, back button and list view. A click on the back button calls
 * the activity's no-argument onClick, so the view is not passed along. unbind nulls all three
 * fields and detaches the back listener, and may run only once.
 */
public class MyAssActivity_ViewBinding<T extends MyAssActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  @UiThread
  public MyAssActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view p0 is dropped.
        target.onClick();
      }
    });
    // The list view is bound without a listener, so it has no entry among the stored views and
    // unbind only nulls the field.
    target.listViewAss = Utils.findRequiredViewAsType(source, R.id.listView_ass, "field 'listViewAss'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.titleBack = null;
    target.listViewAss = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
