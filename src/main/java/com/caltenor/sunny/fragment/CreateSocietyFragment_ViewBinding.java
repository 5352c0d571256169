/*
 * Binds CreateSocietyFragment's views from an inflated layout and later releases them. The
 * constructor finds five views by id and stores them in the fragment's fields. It also gives
 * tv_create and create_society a debounced click listener, and both listeners forward to
 * onViewClicked. unbind reverses all of this.
 */
package com.caltenor.sunny.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CreateSocietyFragment_ViewBinding implements Unbinder {
  private CreateSocietyFragment target;

  /**
   * These two are kept so unbind can remove their click listeners; create_society has no field on
   * the target, so this is its only reference.
   */
  private View tvCreateClickView;
  private View createSocietyClickView;

  @UiThread
  public CreateSocietyFragment_ViewBinding(final CreateSocietyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    tvCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llNullSociety = Utils.findRequiredViewAsType(source, R.id.ll_nullSociety, "field 'llNullSociety'", LinearLayout.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlRcv = Utils.findRequiredViewAsType(source, R.id.rl_rcv, "field 'rlRcv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.create_society, "method 'onViewClicked'");
    createSocietyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSocietyFragment target = this.target;
    // A second unbind call fails here, because the first call sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreate = null;
    target.llNullSociety = null;
    target.rcv = null;
    target.refreshLayout = null;
    target.rlRcv = null;

    tvCreateClickView.setOnClickListener(null);
    tvCreateClickView = null;
    createSocietyClickView.setOnClickListener(null);
    createSocietyClickView = null;
  }
}
