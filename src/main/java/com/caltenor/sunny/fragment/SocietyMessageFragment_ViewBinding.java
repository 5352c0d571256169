/*
 * Binds SocietyMessageFragment's empty-state panel and message list from the inflated layout,
 * throwing if either view is missing or of the wrong type. unbind nulls both fields and can
 * succeed only once.
 */
package com.caltenor.sunny.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class SocietyMessageFragment_ViewBinding implements Unbinder {
  private SocietyMessageFragment target;

  @UiThread
  public SocietyMessageFragment_ViewBinding(SocietyMessageFragment target, View source) {
    this.target = target;

    target.llNullDynamic = Utils.findRequiredViewAsType(source, R.id.ll_null_dynamic, "field 'llNullDynamic'", LinearLayout.class);
    target.rcvSdmessage = Utils.findRequiredViewAsType(source, R.id.rcv_sdmessage, "field 'rcvSdmessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyMessageFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNullDynamic = null;
    target.rcvSdmessage = null;
  }
}
