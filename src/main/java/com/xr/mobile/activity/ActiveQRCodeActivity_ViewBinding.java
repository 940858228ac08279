/*
 * Wires ActiveQRCodeActivity's annotated fields to the views in its layout and routes taps on the
 * back icon and the refund button to its onClick. The constructor looks up and casts each view by
 * id, keeping the two clickable views so unbind can later detach their listeners. Unbind clears
 * every field and drops the target, and a second call throws.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class ActiveQRCodeActivity_ViewBinding<T extends ActiveQRCodeActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View titleBackView;

  private View activeBtnBreakticketView;

  @UiThread
  public ActiveQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops a repeated tap that arrives before the first has been handled.
    // It then forwards the view to target.onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same lookup and type check for views that only need a field.
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleSave = Utils.findRequiredViewAsType(source, R.id.titleSave, "field 'titleSave'", Button.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.tittleTicket = Utils.findRequiredViewAsType(source, R.id.tittle_ticket, "field 'tittleTicket'", TextView.class);
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.lyTitleBar, "field 'lyTitleBar'", RelativeLayout.class);
    target.activeCode = Utils.findRequiredViewAsType(source, R.id.active_code, "field 'activeCode'", ImageView.class);
    target.activeName = Utils.findRequiredViewAsType(source, R.id.active_name, "field 'activeName'", TextView.class);
    target.activeTvTime = Utils.findRequiredViewAsType(source, R.id.active_tv_time, "field 'activeTvTime'", TextView.class);
    target.activeTvTimeValue = Utils.findRequiredViewAsType(source, R.id.active_tv_time_value, "field 'activeTvTimeValue'", TextView.class);
    target.activeTvAddress = Utils.findRequiredViewAsType(source, R.id.active_tv_address, "field 'activeTvAddress'", TextView.class);
    target.activeTvAddressValue = Utils.findRequiredViewAsType(source, R.id.active_tv_address_value, "field 'activeTvAddressValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.active_btn_breakticket, "field 'activeBtnBreakticket' and method 'onClick'");
    target.activeBtnBreakticket = Utils.castView(view, R.id.active_btn_breakticket, "field 'activeBtnBreakticket'", Button.class);
    activeBtnBreakticketView = view;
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
    // Guards against releasing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleLeftText = null;
    target.titleSave = null;
    target.titleText = null;
    target.titleEdit = null;
    target.tittleTicket = null;
    target.lyTitleBar = null;
    target.activeCode = null;
    target.activeName = null;
    target.activeTvTime = null;
    target.activeTvTimeValue = null;
    target.activeTvAddress = null;
    target.activeTvAddressValue = null;
    target.activeBtnBreakticket = null;

    // Removing the listeners breaks the references from the views back to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    activeBtnBreakticketView.setOnClickListener(null);
    activeBtnBreakticketView = null;

    this.target = null;
  }
}
