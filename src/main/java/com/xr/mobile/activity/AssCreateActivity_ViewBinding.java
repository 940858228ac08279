/*
 * Binds AssCreateActivity's form. An icon image, six EditText fields, a submit button and the
 * title bar's text and back image are found in source and assigned to the activity. The icon, the
 * submit button and the back image forward clicks to the activity's onClick. unbind clears all ten
 * fields, detaches the three listeners and then nulls target, which makes any later unbind throw.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class AssCreateActivity_ViewBinding<T extends AssCreateActivity> implements Unbinder {
  protected T target;

  /**
   * Exactly the views that get click listeners are kept here, so unbind can detach them without
   * relying on the activity's fields.
   */
  private View assImgIconView;

  private View assBtnSubmitView;

  private View titleBackView;

  @UiThread
  public AssCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The icon is both a field and clickable, so it is fetched once with findRequiredView and then
    // cast, letting the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.ass_img_icon, "field 'assImgIcon' and method 'onClick'");
    target.assImgIcon = Utils.castView(view, R.id.ass_img_icon, "field 'assImgIcon'", ImageView.class);
    assImgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input fields only need a reference, so the one-step typed lookup is enough.
    target.applyEtIntro = Utils.findRequiredViewAsType(source, R.id.apply_et_intro, "field 'applyEtIntro'", EditText.class);
    target.assEtAssername = Utils.findRequiredViewAsType(source, R.id.ass_et_assername, "field 'assEtAssername'", EditText.class);
    target.assEtCreatetime = Utils.findRequiredViewAsType(source, R.id.ass_et_createtime, "field 'assEtCreatetime'", EditText.class);
    target.assEtName = Utils.findRequiredViewAsType(source, R.id.ass_et_name, "field 'assEtName'", EditText.class);
    target.assEtPhone = Utils.findRequiredViewAsType(source, R.id.ass_et_phone, "field 'assEtPhone'", EditText.class);
    target.assEtSchool = Utils.findRequiredViewAsType(source, R.id.ass_et_school, "field 'assEtSchool'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ass_btn_submit, "field 'assBtnSubmit' and method 'onClick'");
    target.assBtnSubmit = Utils.castView(view, R.id.ass_btn_submit, "field 'assBtnSubmit'", Button.class);
    assBtnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first; the listener removal below uses only this binding's own view
    // references.
    target.assImgIcon = null;
    target.applyEtIntro = null;
    target.assEtAssername = null;
    target.assEtCreatetime = null;
    target.assEtName = null;
    target.assEtPhone = null;
    target.assEtSchool = null;
    target.assBtnSubmit = null;
    target.titleText = null;
    target.titleBack = null;

    assImgIconView.setOnClickListener(null);
    assImgIconView = null;
    assBtnSubmitView.setOnClickListener(null);
    assBtnSubmitView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    // Clearing target last marks the binding as used, and the check at the top then rejects a
    // repeat call.
    this.target = null;
  }
}
