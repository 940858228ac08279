package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

/**
 * Binds the six editable rows of UserInfoActivity's profile layout into the activity's
 * RelativeLayout fields and adds a seventh row that has only a click handler. Every row sends
 * debounced clicks to the activity's one OnClick with the clicked view. The binding keeps its own
 * reference to each of the seven views because unbind nulls the activity's six fields first and
 * then detaches all seven listeners. Calling unbind twice throws.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View photoView;

  private View sexView;

  private View birthView;

  private View homeTownView;

  private View schoolView;

  private View classesView;

  /**
   * This is the only stored view without a matching activity field; it exists solely so that
   * unbind can remove its listener.
   */
  private View userinfoClassLevelLayView;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each row id is looked up in source, and a missing id or a non-RelativeLayout view throws
    // with the quoted description.
    view = Utils.findRequiredView(source, R.id.userinfo_top_layout, "field 'photo' and method 'OnClick'");
    target.photo = Utils.castView(view, R.id.userinfo_top_layout, "field 'photo'", RelativeLayout.class);
    photoView = view;
    // Clicks that come before the previous one is handled are dropped, so one tap opens a single
    // picker or editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven rows pass the tapped view to the same OnClick.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_user_sex_layout, "field 'sex' and method 'OnClick'");
    target.sex = Utils.castView(view, R.id.userinfo_user_sex_layout, "field 'sex'", RelativeLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_user_birth_layout, "field 'birth' and method 'OnClick'");
    target.birth = Utils.castView(view, R.id.userinfo_user_birth_layout, "field 'birth'", RelativeLayout.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_user_name_hometown, "field 'homeTown' and method 'OnClick'");
    target.homeTown = Utils.castView(view, R.id.userinfo_user_name_hometown, "field 'homeTown'", RelativeLayout.class);
    homeTownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_user_name_school, "field 'school' and method 'OnClick'");
    target.school = Utils.castView(view, R.id.userinfo_user_name_school, "field 'school'", RelativeLayout.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_user_name_class, "field 'classes' and method 'OnClick'");
    target.classes = Utils.castView(view, R.id.userinfo_user_name_class, "field 'classes'", RelativeLayout.class);
    classesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Only the handler is bound here, so the view is never cast and is not assigned to any
    // activity field.
    view = Utils.findRequiredView(source, R.id.userinfo_class_level_lay, "method 'OnClick'");
    userinfoClassLevelLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the six rows that have fields are cleared; the class-level row has none.
    target.photo = null;
    target.sex = null;
    target.birth = null;
    target.homeTown = null;
    target.school = null;
    target.classes = null;

    // Listeners are removed through the binding's own references, since the activity's fields are
    // already null.
    photoView.setOnClickListener(null);
    photoView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    homeTownView.setOnClickListener(null);
    homeTownView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    classesView.setOnClickListener(null);
    classesView = null;
    // This row's listener must be removed here too, even though the activity never held a
    // reference to it.
    userinfoClassLevelLayView.setOnClickListener(null);
    userinfoClassLevelLayView = null;

    this.target = null;
  }
}
