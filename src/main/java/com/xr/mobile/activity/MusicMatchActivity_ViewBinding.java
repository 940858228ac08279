package com.xr.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xr.mobile.university.R;

/**
 * Binds the title text and four image buttons from a MusicMatchActivity layout into the activity's
 * fields and sends each button's clicks to the activity's OnClick with the clicked view. The
 * constructor looks up each view in source and throws if an id is missing or has the wrong type.
 * It keeps its own reference to every clickable view so that unbind can clear the activity's
 * fields and then detach the listeners. unbind may run only once; a second call throws because
 * target is already null.
 */
public class MusicMatchActivity_ViewBinding<T extends MusicMatchActivity> implements Unbinder {
  protected T target;

  /**
   * This separate reference lets unbind detach the listener after the target's field has already
   * been nulled.
   */
  private View musicTicketView;

  private View musicApplyView;

  private View musicInspireView;

  private View musicNewsView;

  @UiThread
  public MusicMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // The description string is used only in the exception message when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.music_ticket_unstar, "field 'musicTicket' and method 'OnClick'");
    target.musicTicket = Utils.castView(view, R.id.music_ticket_unstar, "field 'musicTicket'", ImageView.class);
    musicTicketView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share one handler and each passes the view that was clicked.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_apply, "field 'musicApply' and method 'OnClick'");
    target.musicApply = Utils.castView(view, R.id.music_apply, "field 'musicApply'", ImageView.class);
    musicApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_inspire, "field 'musicInspire' and method 'OnClick'");
    target.musicInspire = Utils.castView(view, R.id.music_inspire, "field 'musicInspire'", ImageView.class);
    musicInspireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_news, "field 'musicNews' and method 'OnClick'");
    target.musicNews = Utils.castView(view, R.id.music_news, "field 'musicNews'", ImageView.class);
    musicNewsView = view;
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
    // This guard makes a repeated unbind fail loudly instead of dereferencing the nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.musicTicket = null;
    target.musicApply = null;
    target.musicInspire = null;
    target.musicNews = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    musicTicketView.setOnClickListener(null);
    musicTicketView = null;
    musicApplyView.setOnClickListener(null);
    musicApplyView = null;
    musicInspireView.setOnClickListener(null);
    musicInspireView = null;
    musicNewsView.setOnClickListener(null);
    musicNewsView = null;

    // Nulling target last is what arms the guard above for a second call.
    this.target = null;
  }
}
