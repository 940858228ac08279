/*
 * Butter Knife binding for ApplyTicketActivity. The constructor finds 25 views by id in source,
 * casts each to its widget class and stores it on the activity. It also attaches a debounced click
 * listener to 11 of them, and every one of those listeners forwards to the activity's single
 * onClick. unbind reverses this: it nulls the 25 activity fields, detaches the 11 listeners and
 * drops the target, so each binding can be unbound only once.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class ApplyTicketActivity_ViewBinding<T extends ApplyTicketActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the 11 xxxView fields keeps the raw clickable view, so unbind can detach its listener
   * after the activity's own fields are already null.
   */
  private View titleBackView;

  private View checkbox1View;

  private View checkbox2View;

  private View checkbox3View;

  private View checkbox4View;

  private View checkbox5View;

  private View checkbox6View;

  private View checkbox7View;

  private View checkbox8View;

  private View checkbox9View;

  private View ticketApplyBtnSubmitView;

  /**
   * Must run on the UI thread with a source whose hierarchy holds every id used below. A missing
   * id, or a view of another class, makes Utils throw with the quoted field name in the message,
   * and any fields bound before that point stay set on the activity.
   */
  @UiThread
  public ApplyTicketActivity_ViewBinding(final T target, View source) {
    // Stored first, so unbind can find the activity and its guard can tell a live binding from a
    // cleared one.
    this.target = target;

    // One local reused for every clickable view; it is needed both for the typed field and for
    // attaching the listener.
    View view;
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.lyTitleBar, "field 'lyTitleBar'", RelativeLayout.class);
    // Clickable views are looked up untyped first and cast separately, because the plain View is
    // also kept in titleBackView and given the listener.
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener filters out rapid repeat clicks and calls doClick only for clicks
    // that pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler receives titleBack, all nine checkboxes and the submit button.
        // target.onClick gets the clicked view p0 and has to tell them apart by that view, e.g. by
        // its id.
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.titleSave = Utils.findRequiredViewAsType(source, R.id.titleSave, "field 'titleSave'", Button.class);
    target.ticketApplyEtName = Utils.findRequiredViewAsType(source, R.id.ticket_apply_et_name, "field 'ticketApplyEtName'", EditText.class);
    target.ticketApplyEtSchool = Utils.findRequiredViewAsType(source, R.id.ticket_apply_et_school, "field 'ticketApplyEtSchool'", EditText.class);
    target.ticketApplyEtFaculty = Utils.findRequiredViewAsType(source, R.id.ticket_apply_et_faculty, "field 'ticketApplyEtFaculty'", EditText.class);
    target.ticketApplyEtPhone = Utils.findRequiredViewAsType(source, R.id.ticket_apply_et_phone, "field 'ticketApplyEtPhone'", EditText.class);
    // Each of checkbox1 to checkbox9 repeats the titleBack pattern: a typed CheckedTextView field,
    // the raw view kept for unbind, and a listener forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.checkbox1, "field 'checkbox1' and method 'onClick'");
    target.checkbox1 = Utils.castView(view, R.id.checkbox1, "field 'checkbox1'", CheckedTextView.class);
    checkbox1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox2, "field 'checkbox2' and method 'onClick'");
    target.checkbox2 = Utils.castView(view, R.id.checkbox2, "field 'checkbox2'", CheckedTextView.class);
    checkbox2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox3, "field 'checkbox3' and method 'onClick'");
    target.checkbox3 = Utils.castView(view, R.id.checkbox3, "field 'checkbox3'", CheckedTextView.class);
    checkbox3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox4, "field 'checkbox4' and method 'onClick'");
    target.checkbox4 = Utils.castView(view, R.id.checkbox4, "field 'checkbox4'", CheckedTextView.class);
    checkbox4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox5, "field 'checkbox5' and method 'onClick'");
    target.checkbox5 = Utils.castView(view, R.id.checkbox5, "field 'checkbox5'", CheckedTextView.class);
    checkbox5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox6, "field 'checkbox6' and method 'onClick'");
    target.checkbox6 = Utils.castView(view, R.id.checkbox6, "field 'checkbox6'", CheckedTextView.class);
    checkbox6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox7, "field 'checkbox7' and method 'onClick'");
    target.checkbox7 = Utils.castView(view, R.id.checkbox7, "field 'checkbox7'", CheckedTextView.class);
    checkbox7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox8, "field 'checkbox8' and method 'onClick'");
    target.checkbox8 = Utils.castView(view, R.id.checkbox8, "field 'checkbox8'", CheckedTextView.class);
    checkbox8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox9, "field 'checkbox9' and method 'onClick'");
    target.checkbox9 = Utils.castView(view, R.id.checkbox9, "field 'checkbox9'", CheckedTextView.class);
    checkbox9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain TextView with no listener, so only the activity field is set and unbind has nothing
    // to detach for it.
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    // The submit button is the last of the 11 clickable views and shares the one onClick with the
    // others.
    view = Utils.findRequiredView(source, R.id.ticket_apply_btn_submit, "field 'ticketApplyBtnSubmit' and method 'onClick'");
    target.ticketApplyBtnSubmit = Utils.castView(view, R.id.ticket_apply_btn_submit, "field 'ticketApplyBtnSubmit'", Button.class);
    ticketApplyBtnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound for display only; none of them gets a click listener.
    target.tittleTicket = Utils.findRequiredViewAsType(source, R.id.tittle_ticket, "field 'tittleTicket'", TextView.class);
    target.applyTvName = Utils.findRequiredViewAsType(source, R.id.apply_tv_name, "field 'applyTvName'", TextView.class);
    target.applyTvSchool = Utils.findRequiredViewAsType(source, R.id.apply_tv_school, "field 'applyTvSchool'", TextView.class);
    target.applyTvPhone = Utils.findRequiredViewAsType(source, R.id.apply_tv_phone, "field 'applyTvPhone'", TextView.class);
    target.applyTvFaculty = Utils.findRequiredViewAsType(source, R.id.apply_tv_faculty, "field 'applyTvFaculty'", TextView.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind has to call this version as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this guard, a second call would reach titleBackView.setOnClickListener on a field
    // that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 25 activity fields are cleared, so the activity no longer holds the views after
    // unbinding.
    target.lyTitleBar = null;
    target.titleBack = null;
    target.titleText = null;
    target.titleEdit = null;
    target.titleSave = null;
    target.ticketApplyEtName = null;
    target.ticketApplyEtSchool = null;
    target.ticketApplyEtFaculty = null;
    target.ticketApplyEtPhone = null;
    target.checkbox1 = null;
    target.checkbox2 = null;
    target.checkbox3 = null;
    target.checkbox4 = null;
    target.checkbox5 = null;
    target.checkbox6 = null;
    target.checkbox7 = null;
    target.checkbox8 = null;
    target.checkbox9 = null;
    target.titleLeftText = null;
    target.ticketApplyBtnSubmit = null;
    target.tittleTicket = null;
    target.applyTvName = null;
    target.applyTvSchool = null;
    target.applyTvPhone = null;
    target.applyTvFaculty = null;

    // Listeners are removed through the kept raw views, because the activity fields pointing at
    // the same views were nulled just above.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    checkbox1View.setOnClickListener(null);
    checkbox1View = null;
    checkbox2View.setOnClickListener(null);
    checkbox2View = null;
    checkbox3View.setOnClickListener(null);
    checkbox3View = null;
    checkbox4View.setOnClickListener(null);
    checkbox4View = null;
    checkbox5View.setOnClickListener(null);
    checkbox5View = null;
    checkbox6View.setOnClickListener(null);
    checkbox6View = null;
    checkbox7View.setOnClickListener(null);
    checkbox7View = null;
    checkbox8View.setOnClickListener(null);
    checkbox8View = null;
    checkbox9View.setOnClickListener(null);
    checkbox9View = null;
    ticketApplyBtnSubmitView.setOnClickListener(null);
    ticketApplyBtnSubmitView = null;

    // Cleared last; from here on, any further unbind call fails at the guard.
    this.target = null;
  }
}
