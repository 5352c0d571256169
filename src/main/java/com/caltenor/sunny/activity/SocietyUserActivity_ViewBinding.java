/*
 * Connects SocietyUserActivity's xTabLayout and vp fields to the xtab and vp views, and sends taps
 * on tv_share to the no-argument onViewClicked. unbind clears both fields and the share listener,
 * and throws if called a second time.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;

public class SocietyUserActivity_ViewBinding implements Unbinder {
  private SocietyUserActivity target;

  private View view2131231247;

  @UiThread
  public SocietyUserActivity_ViewBinding(SocietyUserActivity target) {
    // The decor view of the activity's window is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocietyUserActivity_ViewBinding(final SocietyUserActivity target, View source) {
    this.target = target;

    View view;
    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xtab, "field 'xTabLayout'", XTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // tv_share has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTabLayout = null;
    target.vp = null;

    view2131231247.setOnClickListener(null);
    view2131231247 = null;
  }
}
