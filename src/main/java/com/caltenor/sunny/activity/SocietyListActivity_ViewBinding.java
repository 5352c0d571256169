/*
 * Connects SocietyListActivity's annotated fields to views in its layout and forwards taps on
 * tv_hot and rl_all to onViewClicked(View). The constructor looks up each id under the source view
 * and fails on a missing or wrongly typed view. unbind later clears those fields and both click
 * listeners.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SocietyListActivity_ViewBinding implements Unbinder {
  private SocietyListActivity target;

  private View view2131231206;

  private View view2131231078;

  @UiThread
  public SocietyListActivity_ViewBinding(SocietyListActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocietyListActivity_ViewBinding(final SocietyListActivity target, View source) {
    this.target = target;

    View view;
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.vIndicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'vIndicator'");
    // tv_hot is both a field and a click target, so one lookup serves both and the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = Utils.castView(view, R.id.tv_hot, "field 'tvHot'", TextView.class);
    view2131231206 = view;
    // DebouncingOnClickListener drops rapid repeat taps; the tapped view is passed on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.v1Indicator = Utils.findRequiredView(source, R.id.v1_indicator, "field 'v1Indicator'");
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.rlPrant = Utils.findRequiredViewAsType(source, R.id.ll_prant, "field 'rlPrant'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // rl_all has no field; its view is stored only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onViewClicked'");
    view2131231078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyListActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIndicator = null;
    target.vIndicator = null;
    target.tvHot = null;
    target.v1Indicator = null;
    target.rcv = null;
    target.tvAll = null;
    target.rlPrant = null;
    target.refreshLayout = null;

    view2131231206.setOnClickListener(null);
    view2131231206 = null;
    view2131231078.setOnClickListener(null);
    view2131231078 = null;
  }
}
