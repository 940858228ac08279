/*
 * Wires AssApplyManagerActivity's views. The constructor looks up the title text, the back image,
 * a LinearLayout, two buttons and a show-more view in source, and stores them in the activity's
 * fields. Clicks on back, both buttons and show-more all go to the activity's single onClick.
 * unbind reverses this: it clears the activity's fields, detaches the four listeners and drops
 * target, so a second unbind throws.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssApplyManagerActivity_ViewBinding<T extends AssApplyManagerActivity> implements Unbinder {
  protected T target;

  /**
   * These private copies of the clickable views let unbind detach their listeners after the
   * activity's fields have been cleared.
   */
  private View titleBackView;

  private View activeApplyNotpassSubView;

  private View activeApplyPassSubView;

  private View showMoreView;

  @UiThread
  public AssApplyManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view on, and
    // onClick must tell the four sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.applyLlSub = Utils.findRequiredViewAsType(source, R.id.apply_ll_sub, "field 'applyLlSub'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.active_apply_notpass_sub, "field 'activeApplyNotpassSub' and method 'onClick'");
    target.activeApplyNotpassSub = Utils.castView(view, R.id.active_apply_notpass_sub, "field 'activeApplyNotpassSub'", Button.class);
    activeApplyNotpassSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_apply_pass_sub, "field 'activeApplyPassSub' and method 'onClick'");
    target.activeApplyPassSub = Utils.castView(view, R.id.active_apply_pass_sub, "field 'activeApplyPassSub'", Button.class);
    activeApplyPassSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // show_more is bound only for its click, so the activity gets no field for it and only
    // showMoreView remembers it.
    view = Utils.findRequiredView(source, R.id.show_more, "method 'onClick'");
    showMoreView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.titleBack = null;
    target.applyLlSub = null;
    target.activeApplyNotpassSub = null;
    target.activeApplyPassSub = null;

    // Listeners are removed through the saved views, not through the activity fields nulled just
    // above.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    activeApplyNotpassSubView.setOnClickListener(null);
    activeApplyNotpassSubView = null;
    activeApplyPassSubView.setOnClickListener(null);
    activeApplyPassSubView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;

    this.target = null;
  }
}
