package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

/**
 * Binds the two clickable linear layouts of ProcessActivity and sends debounced clicks on either
 * one to the activity's single onClick with the clicked view. The binding keeps its own reference
 * to each layout so that unbind can detach the listeners after nulling the activity's fields. A
 * second unbind throws.
 */
public class ProcessActivity_ViewBinding<T extends ProcessActivity> implements Unbinder {
  protected T target;

  private View llWifiUseAdressView;

  private View llWifiUseBreakdownView;

  @UiThread
  public ProcessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and castView throws if the view is not
    // a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_wifi_use_adress, "field 'llWifiUseAdress' and method 'onClick'");
    target.llWifiUseAdress = Utils.castView(view, R.id.ll_wifi_use_adress, "field 'llWifiUseAdress'", LinearLayout.class);
    llWifiUseAdressView = view;
    // Both layouts call the same onClick with the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wifi_use_breakdown, "field 'llWifiUseBreakdown' and method 'onClick'");
    target.llWifiUseBreakdown = Utils.castView(view, R.id.ll_wifi_use_breakdown, "field 'llWifiUseBreakdown'", LinearLayout.class);
    llWifiUseBreakdownView = view;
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
    // target becomes null at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llWifiUseAdress = null;
    target.llWifiUseBreakdown = null;

    // Detaching happens through the stored references, since the target's fields were cleared just
    // above.
    llWifiUseAdressView.setOnClickListener(null);
    llWifiUseAdressView = null;
    llWifiUseBreakdownView.setOnClickListener(null);
    llWifiUseBreakdownView = null;

    this.target = null;
  }
}
