/*
 * Connects AssManagerActivity's annotated fields to views found in the given source view, and
 * sends clicks on the apply, manager and back views to the target's onClick. unbind reverses this
 * by nulling those fields and listeners, and it throws if called a second time.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssManagerActivity_ViewBinding<T extends AssManagerActivity> implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; it is set to null at the end of unbind, which
   * marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove this view's click listener after the target field is nulled.
   */
  private View assActiveApplyView;

  private View assActiverManagerView;

  /**
   * The back view has no field on the target, so this reference is the only handle unbind has for
   * detaching its listener.
   */
  private View titleBackView;

  @UiThread
  public AssManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field it fills, so a missing or wrongly typed view can be reported by
    // name.
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleSave = Utils.findRequiredViewAsType(source, R.id.titleSave, "field 'titleSave'", Button.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.tittleTicket = Utils.findRequiredViewAsType(source, R.id.tittle_ticket, "field 'tittleTicket'", TextView.class);
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.lyTitleBar, "field 'lyTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ass_active_apply, "field 'assActiveApply' and method 'onClick'");
    target.assActiveApply = Utils.castView(view, R.id.ass_active_apply, "field 'assActiveApply'", ImageButton.class);
    assActiveApplyView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, and each accepted click is passed
    // to the target's one onClick method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ass_activer_manager, "field 'assActiverManager' and method 'onClick'");
    target.assActiverManager = Utils.castView(view, R.id.ass_activer_manager, "field 'assActiverManager'", ImageButton.class);
    assActiverManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click method is bound here; the back button gets no field assignment.
    view = Utils.findRequiredView(source, R.id.titleBack, "method 'onClick'");
    titleBackView = view;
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
    // The null check on target makes a second unbind fail loudly instead of dereferencing views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftText = null;
    target.titleSave = null;
    target.titleText = null;
    target.titleEdit = null;
    target.tittleTicket = null;
    target.lyTitleBar = null;
    target.assActiveApply = null;
    target.assActiverManager = null;

    // Listeners are removed before the views are dropped, so the views no longer keep the target
    // alive through these click callbacks.
    assActiveApplyView.setOnClickListener(null);
    assActiveApplyView = null;
    assActiverManagerView.setOnClickListener(null);
    assActiverManagerView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
