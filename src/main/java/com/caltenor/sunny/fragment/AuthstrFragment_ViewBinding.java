/*
 * Looks up AuthstrFragment's list and refresh layout in the inflated view and assigns them to its
 * fields; unbind later sets them back to null. Each lookup fails with the quoted field name if the
 * view is missing or has another type.
 */
package com.caltenor.sunny.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds AuthstrFragment's list and its refresh layout.
 */
public class AuthstrFragment_ViewBinding implements Unbinder {
  private AuthstrFragment target;

  @UiThread
  public AuthstrFragment_ViewBinding(AuthstrFragment target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthstrFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.refreshLayout = null;
  }
}
