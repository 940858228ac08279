/*
 * Binds FleaMarketAddActivity's seven clickable RelativeLayout rows to its fields and sends each
 * row's clicks to the activity's OnClick. The constructor pairs every field with a saved view and
 * a listener. unbind clears the seven fields, removes each listener through the saved views, and
 * then nulls target. A layout missing any of the seven ids fails at bind time, and calling unbind
 * twice throws.
 */
package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

public class FleaMarketAddActivity_ViewBinding<T extends FleaMarketAddActivity> implements Unbinder {
  protected T target;

  /**
   * There is one saved view per row, kept so unbind can detach the listeners after the activity's
   * fields are nulled.
   */
  private View imageLayView;

  private View nameLayView;

  private View priceLayView;

  private View isMarketableLayView;

  private View mobileLayView;

  private View memoLayView;

  private View descriptionLayView;

  @UiThread
  public FleaMarketAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each row uses the two-step lookup: findRequiredView gets the view for the listener, and
    // castView checks that it is a RelativeLayout before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.lp_image_layout, "field 'imageLay' and method 'OnClick'");
    target.imageLay = Utils.castView(view, R.id.lp_image_layout, "field 'imageLay'", RelativeLayout.class);
    imageLayView = view;
    // All seven listeners call the same OnClick, with a capital O, which must tell the rows apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_name_lay, "field 'nameLay' and method 'OnClick'");
    target.nameLay = Utils.castView(view, R.id.lp_name_lay, "field 'nameLay'", RelativeLayout.class);
    nameLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_price_lay, "field 'priceLay' and method 'OnClick'");
    target.priceLay = Utils.castView(view, R.id.lp_price_lay, "field 'priceLay'", RelativeLayout.class);
    priceLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_marketable_lay, "field 'isMarketableLay' and method 'OnClick'");
    target.isMarketableLay = Utils.castView(view, R.id.lp_marketable_lay, "field 'isMarketableLay'", RelativeLayout.class);
    isMarketableLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_mobile_lay, "field 'mobileLay' and method 'OnClick'");
    target.mobileLay = Utils.castView(view, R.id.lp_mobile_lay, "field 'mobileLay'", RelativeLayout.class);
    mobileLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_memo_lay, "field 'memoLay' and method 'OnClick'");
    target.memoLay = Utils.castView(view, R.id.lp_memo_lay, "field 'memoLay'", RelativeLayout.class);
    memoLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lp_description_lay, "field 'descriptionLay' and method 'OnClick'");
    target.descriptionLay = Utils.castView(view, R.id.lp_description_lay, "field 'descriptionLay'", RelativeLayout.class);
    descriptionLayView = view;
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
    // A second unbind throws here, before any saved view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageLay = null;
    target.nameLay = null;
    target.priceLay = null;
    target.isMarketableLay = null;
    target.mobileLay = null;
    target.memoLay = null;
    target.descriptionLay = null;

    // Each saved view is nulled right after its listener is removed, so the binding holds no views
    // once unbind finishes.
    imageLayView.setOnClickListener(null);
    imageLayView = null;
    nameLayView.setOnClickListener(null);
    nameLayView = null;
    priceLayView.setOnClickListener(null);
    priceLayView = null;
    isMarketableLayView.setOnClickListener(null);
    isMarketableLayView = null;
    mobileLayView.setOnClickListener(null);
    mobileLayView = null;
    memoLayView.setOnClickListener(null);
    memoLayView = null;
    descriptionLayView.setOnClickListener(null);
    descriptionLayView = null;

    // Clearing target last is what makes the check above reject a repeat call.
    this.target = null;
  }
}
