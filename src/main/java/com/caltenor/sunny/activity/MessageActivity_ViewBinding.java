/*
 * Connects MessageActivity's tab bar and pager to their views in a layout and disconnects them
 * again. Both fields are set together when the binding is built and cleared together on unbind,
 * and the binding holds the activity only between those two points.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;

/**
 * Binds MessageActivity's tabs and pager.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // If either view is missing or has another type, the lookup throws, so the activity never
    // receives a half-bound pair.
    target.xtab = Utils.findRequiredViewAsType(source, R.id.xtab, "field 'xtab'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Clearing the target before the fields means that any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xtab = null;
    target.viewPager = null;
  }
}
