/*
 * Connects a CourseDetailActivity to its layout. The constructor looks up seven text views and
 * three clickable text views inside source and stores them in the target's fields. Clicks on the
 * three clickable views are routed to the target's single OnClick method. Those three views are
 * also kept here so unbind can detach their listeners. unbind clears every field it set and then
 * target, so it can run only once per binding; a second call throws.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their click listeners without looking
   * them up again.
   */
  private View courseNameBtnView;
  private View timeBtnView;
  private View studentBtnView;

  @UiThread
  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent or the
    // view is not a TextView, so a layout missing any of these ids cannot be bound.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_detail_courseName, "field 'courseName'", TextView.class);
    target.classesName = Utils.findRequiredViewAsType(source, R.id.course_detail_classesName, "field 'classesName'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.course_detail_teacherName, "field 'teacherName'", TextView.class);
    target.courseNum = Utils.findRequiredViewAsType(source, R.id.course_detail_courseNum, "field 'courseNum'", TextView.class);
    target.weekCounts = Utils.findRequiredViewAsType(source, R.id.course_detail_weekCounts, "field 'weekCounts'", TextView.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_detail_time, "field 'courseTime'", TextView.class);
    target.studentCounts = Utils.findRequiredViewAsType(source, R.id.course_detail_personCounts, "field 'studentCounts'", TextView.class);
    // The view is found once, then both cast into the field and given the listener; the
    // description string names both the field and the method, so an error identifies either.
    View view = Utils.findRequiredView(source, R.id.course_detail_courseName_btn, "field 'courseNameBtn' and method 'OnClick'");
    target.courseNameBtn = Utils.castView(view, R.id.course_detail_courseName_btn, "field 'courseNameBtn'", TextView.class);
    courseNameBtnView = view;
    // Clicks are debounced and then forwarded with the clicked view, so the target's single
    // OnClick can tell the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_time_text_btn, "field 'timeBtn' and method 'OnClick'");
    target.timeBtn = Utils.castView(view, R.id.course_detail_time_text_btn, "field 'timeBtn'", TextView.class);
    timeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_personCounts_btn, "field 'studentBtn' and method 'OnClick'");
    target.studentBtn = Utils.castView(view, R.id.course_detail_personCounts_btn, "field 'studentBtn'", TextView.class);
    studentBtnView = view;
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
    // This check comes first because target is cleared at the end, so unbinding twice fails here
    // instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseName = null;
    target.classesName = null;
    target.teacherName = null;
    target.courseNum = null;
    target.weekCounts = null;
    target.courseTime = null;
    target.studentCounts = null;
    target.courseNameBtn = null;
    target.timeBtn = null;
    target.studentBtn = null;

    // Removing the listeners drops the anonymous listeners' captured reference to target, so the
    // views no longer point back to the activity.
    courseNameBtnView.setOnClickListener(null);
    courseNameBtnView = null;
    timeBtnView.setOnClickListener(null);
    timeBtnView = null;
    studentBtnView.setOnClickListener(null);
    studentBtnView = null;

    this.target = null;
  }
}
