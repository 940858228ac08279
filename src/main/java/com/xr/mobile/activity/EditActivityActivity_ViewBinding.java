/*
 * Binds the views of an activity-editing screen to fields on the target activity. It also routes
 * clicks on six of those views to the target's click method. The constructor looks up each view by
 * id in the source view and assigns the typed view to the target. For each clickable view it also
 * keeps the raw view in a private field and attaches a debouncing click listener. unbind()
 * reverses all of this: it nulls the target's view fields, detaches the six listeners and drops
 * the target, so it must come after construction and can succeed only once.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

/**
 * Generic over T so a subclass of EditActivityActivity can reuse the same binding; every field
 * written here must be accessible on T.
 */
public class EditActivityActivity_ViewBinding<T extends EditActivityActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind(); null marks the bindings as
     * already released.
     */
    protected T target;
    /**
     * Raw references to the six clickable views, kept only so unbind() can remove the listeners
     * attached to them.
     */
    private View startTimeView;
    private View endTimeView;
    private View endTimeBmView;
    private View activityImageView;
    private View proveView;
    private View submitView;

    /**
     * Must run on the UI thread; the required-view lookups throw if any of the fifteen ids is
     * missing from source, so the layout has to contain all of them.
     */
    @UiThread
    public EditActivityActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Plain fields are looked up and cast in one step; the quoted text is used only in the
        // error message when the view is missing or has the wrong type.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
        target.editText_title = Utils.findRequiredViewAsType(source, R.id.editText_title, "field 'editText_title'", EditText.class);
        target.editText_address = Utils.findRequiredViewAsType(source, R.id.editText_address, "field 'editText_address'", EditText.class);
        // Clickable views are fetched untyped first, so the same View can be cast into the
        // target's field and also kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.textView_startTime, "field 'textView_startTime' and method 'click'");
        target.textView_startTime = Utils.castView(view, R.id.textView_startTime, "field 'textView_startTime'", TextView.class);
        startTimeView = view;
        // The debouncing listener drops rapid repeat clicks; all six clickable views call the same
        // target.click, and the view passed in is what tells them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_endTime, "field 'textView_endTime' and method 'click'");
        target.textView_endTime = Utils.castView(view, R.id.textView_endTime, "field 'textView_endTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.editText_memo = Utils.findRequiredViewAsType(source, R.id.editText_memo, "field 'editText_memo'", EditText.class);
        target.editText_cost = Utils.findRequiredViewAsType(source, R.id.editText_cost, "field 'editText_cost'", EditText.class);
        target.editText_peopleNum = Utils.findRequiredViewAsType(source, R.id.editText_peopleNum, "field 'editText_peopleNum'", EditText.class);
        // Lookups run in source order, which only decides which missing id throws first; the order
        // has no other effect on behaviour.
        view = Utils.findRequiredView(source, R.id.textView_endTime_bm, "field 'textView_endTime_bm' and method 'click'");
        target.textView_endTime_bm = Utils.castView(view, R.id.textView_endTime_bm, "field 'textView_endTime_bm'", TextView.class);
        endTimeBmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.editText_successMessage = Utils.findRequiredViewAsType(source, R.id.editText_successMessage, "field 'editText_successMessage'", EditText.class);
        // The type spinner is bound as a field only and gets no click listener here.
        target.spinner_type = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner_type'", Spinner.class);
        // Both image views are clickable and go through the same click method as the text views.
        view = Utils.findRequiredView(source, R.id.imageView_activity_image, "field 'imageView_activity_image' and method 'click'");
        target.imageView_activity_image = Utils.castView(view, R.id.imageView_activity_image, "field 'imageView_activity_image'", ImageView.class);
        activityImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_prove, "field 'imageView_prove' and method 'click'");
        target.imageView_prove = Utils.castView(view, R.id.imageView_prove, "field 'imageView_prove'", ImageView.class);
        proveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The submit view is bound last, so a missing submit id fails only after all earlier views
        // have been assigned to the target.
        view = Utils.findRequiredView(source, R.id.textView_submit, "field 'textView_submit' and method 'click'");
        target.textView_submit = Utils.castView(view, R.id.textView_submit, "field 'textView_submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every view field on the target, so the activity holds no views after unbinding.
        target.edit_phone = null;
        target.edit_name = null;
        target.editText_title = null;
        target.editText_address = null;
        target.textView_startTime = null;
        target.textView_endTime = null;
        target.editText_memo = null;
        target.editText_cost = null;
        target.editText_peopleNum = null;
        target.textView_endTime_bm = null;
        target.editText_successMessage = null;
        target.spinner_type = null;
        target.imageView_activity_image = null;
        target.imageView_prove = null;
        target.textView_submit = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture target and would otherwise keep it reachable through the views.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        endTimeBmView.setOnClickListener(null);
        endTimeBmView = null;
        activityImageView.setOnClickListener(null);
        activityImageView = null;
        proveView.setOnClickListener(null);
        proveView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Cleared last; this is what makes a repeated call hit the check above.
        this.target = null;
    }
}
