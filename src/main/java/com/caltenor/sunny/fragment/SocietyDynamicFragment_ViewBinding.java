/*
 * Binds SocietyDynamicFragment's two views: the constructor looks each one up by id in the
 * inflated view, requiring it to be present and of the stated type. unbind nulls both fields and
 * the target, so a second call throws IllegalStateException.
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

public class SocietyDynamicFragment_ViewBinding implements Unbinder {
  private SocietyDynamicFragment target;

  @UiThread
  public SocietyDynamicFragment_ViewBinding(SocietyDynamicFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or of another type.
    target.llNullDynamic = Utils.findRequiredViewAsType(source, R.id.ll_null_dynamic, "field 'llNullDynamic'", LinearLayout.class);
    target.rcvSdynamic = Utils.findRequiredViewAsType(source, R.id.rcv_sdynamic, "field 'rcvSdynamic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyDynamicFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNullDynamic = null;
    target.rcvSdynamic = null;
  }
}
