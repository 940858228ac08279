/*
 * Binds the views of a BookingTicketActivity layout to the activity's fields using Butter Knife
 * helpers. The constructor looks up each required view in the source view by id and assigns it,
 * typed, to the matching field on the target. For the ticket title, the show-more row and the
 * submit button, it also keeps the view and attaches a debouncing click listener that forwards to
 * target.onClick. unbind reverses all of this and drops the target, so it can succeed only once
 * per binding.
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

public class BookingTicketActivity_ViewBinding<T extends BookingTicketActivity> implements Unbinder {
  /**
   * Kept until unbind so the binding can clear the target's fields; null afterwards marks the
   * binding as released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener attached to this view, as are the two fields
   * below.
   */
  private View tittleTicketView;

  private View showMoreView;

  private View ticketSubmitView;

  @UiThread
  public BookingTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view has another type, so the layout must contain every id used here.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleSave = Utils.findRequiredViewAsType(source, R.id.titleSave, "field 'titleSave'", Button.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    // Looked up untyped first because the same view both fills a field and receives a listener;
    // the cast to TextView follows.
    View view = Utils.findRequiredView(source, R.id.tittle_ticket, "field 'tittleTicket' and method 'onClick'");
    target.tittleTicket = Utils.castView(view, R.id.tittle_ticket, "field 'tittleTicket'", TextView.class);
    tittleTicketView = view;
    // The debouncing listener lets a burst of rapid clicks produce a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.lyTitleBar, "field 'lyTitleBar'", RelativeLayout.class);
    target.ticketActiveIntroduce = Utils.findRequiredViewAsType(source, R.id.ticket_active_introduce, "field 'ticketActiveIntroduce'", TextView.class);
    target.courseDetailTvOpencontext = Utils.findRequiredViewAsType(source, R.id.course_detail_tv_opencontext, "field 'courseDetailTvOpencontext'", TextView.class);
    target.spread = Utils.findRequiredViewAsType(source, R.id.spread, "field 'spread'", ImageView.class);
    target.shrinkUp = Utils.findRequiredViewAsType(source, R.id.shrink_up, "field 'shrinkUp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.show_more, "field 'showMore' and method 'onClick'");
    target.showMore = Utils.castView(view, R.id.show_more, "field 'showMore'", RelativeLayout.class);
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgTicketClock = Utils.findRequiredViewAsType(source, R.id.img_ticket_clock, "field 'imgTicketClock'", ImageView.class);
    // All three clickable views share target.onClick, which must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.ticket_submit, "field 'ticketSubmit' and method 'onClick'");
    target.ticketSubmit = Utils.castView(view, R.id.ticket_submit, "field 'ticketSubmit'", TextView.class);
    ticketSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activeTvAddressVal = Utils.findRequiredViewAsType(source, R.id.active_tv_address_val, "field 'activeTvAddressVal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds null here and throws, because the last step below clears the target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleLeftText = null;
    target.titleSave = null;
    target.titleText = null;
    target.titleEdit = null;
    target.tittleTicket = null;
    target.lyTitleBar = null;
    target.ticketActiveIntroduce = null;
    target.courseDetailTvOpencontext = null;
    target.spread = null;
    target.shrinkUp = null;
    target.showMore = null;
    target.imgTicketClock = null;
    target.ticketSubmit = null;
    target.activeTvAddressVal = null;

    // Listeners are removed before the stored views are released so the views stop holding
    // listeners that capture the target.
    tittleTicketView.setOnClickListener(null);
    tittleTicketView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
    ticketSubmitView.setOnClickListener(null);
    ticketSubmitView = null;

    this.target = null;
  }
}
