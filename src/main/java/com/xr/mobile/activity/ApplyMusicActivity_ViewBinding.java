/*
 * Binds ApplyMusicActivity's views from a source view, routes clicks on three of them to
 * target.onClick, and undoes all of this in unbind. The constructor looks each id up, casts it to
 * its field's type and stores it in the target. The three clickable views are also kept here so
 * unbind can remove their listeners. unbind works once: it nulls each field and kept view, and a
 * second call throws.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class ApplyMusicActivity_ViewBinding<T extends ApplyMusicActivity> implements Unbinder {
  /**
   * Cleared by unbind; the null is what makes a repeat call throw.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View applyBtnSubmitView;

  private View musicAddPicView;

  private View applyTvManifesto1View;

  @UiThread
  public ApplyMusicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or has another type; the quoted text names the field in that
    // error.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.titleSave = Utils.findRequiredViewAsType(source, R.id.titleSave, "field 'titleSave'", Button.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.applyEtName = Utils.findRequiredViewAsType(source, R.id.apply_et_name, "field 'applyEtName'", EditText.class);
    target.applyEtSchool = Utils.findRequiredViewAsType(source, R.id.apply_et_school, "field 'applyEtSchool'", EditText.class);
    target.applyEtFaculty = Utils.findRequiredViewAsType(source, R.id.apply_et_faculty, "field 'applyEtFaculty'", EditText.class);
    target.applyEtPhone = Utils.findRequiredViewAsType(source, R.id.apply_et_phone, "field 'applyEtPhone'", EditText.class);
    target.applyEtSong = Utils.findRequiredViewAsType(source, R.id.apply_et_song, "field 'applyEtSong'", EditText.class);
    target.rbtn_yes = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'rbtn_yes'", RadioButton.class);
    target.rbtn_no = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'rbtn_no'", RadioButton.class);
    target.applyEtManifesto = Utils.findRequiredViewAsType(source, R.id.apply_et_manifesto, "field 'applyEtManifesto'", EditText.class);
    target.applyCheckboxAgree = Utils.findRequiredViewAsType(source, R.id.apply_checkbox_agree, "field 'applyCheckboxAgree'", CheckBox.class);
    // The view is needed both raw, for the listener, and cast, for the field, so it is found once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.apply_btn_submit, "field 'applyBtnSubmit' and method 'onClick'");
    target.applyBtnSubmit = Utils.castView(view, R.id.apply_btn_submit, "field 'applyBtnSubmit'", Button.class);
    applyBtnSubmitView = view;
    // The debouncing listener drops rapid repeat taps; all three views call the same onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_add_pic, "field 'musicAddPic' and method 'onClick'");
    target.musicAddPic = Utils.castView(view, R.id.music_add_pic, "field 'musicAddPic'", ImageView.class);
    musicAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.isoriginal = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'isoriginal'", RadioGroup.class);
    // This view gets only a listener, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.apply_tv_manifesto1, "method 'onClick'");
    applyTvManifesto1View = view;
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
    // The check comes before anything is cleared, so a repeat call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleSave = null;
    target.titleText = null;
    target.titleEdit = null;
    target.applyEtName = null;
    target.applyEtSchool = null;
    target.applyEtFaculty = null;
    target.applyEtPhone = null;
    target.applyEtSong = null;
    target.rbtn_yes = null;
    target.rbtn_no = null;
    target.applyEtManifesto = null;
    target.applyCheckboxAgree = null;
    target.applyBtnSubmit = null;
    target.musicAddPic = null;
    target.isoriginal = null;

    // Listeners are removed from the kept views, since the target fields are already null.
    applyBtnSubmitView.setOnClickListener(null);
    applyBtnSubmitView = null;
    musicAddPicView.setOnClickListener(null);
    musicAddPicView = null;
    applyTvManifesto1View.setOnClickListener(null);
    applyTvManifesto1View = null;

    this.target = null;
  }
}
