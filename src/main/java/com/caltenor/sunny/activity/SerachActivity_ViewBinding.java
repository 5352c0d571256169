/*
 * Finds the five views SerachActivity marks with @BindView and stores them in its fields, then
 * clears those fields again on unbind.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class SerachActivity_ViewBinding implements Unbinder {
  private SerachActivity target;

  @UiThread
  public SerachActivity_ViewBinding(SerachActivity target) {
    // Uses the window's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SerachActivity_ViewBinding(SerachActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llNullSociety = Utils.findRequiredViewAsType(source, R.id.ll_null_society, "field 'llNullSociety'", LinearLayout.class);
    target.rcvSociety = Utils.findRequiredViewAsType(source, R.id.rcv_society, "field 'rcvSociety'", RecyclerView.class);
    target.llNullDynamic = Utils.findRequiredViewAsType(source, R.id.ll_null_dynamic, "field 'llNullDynamic'", LinearLayout.class);
    target.rcvDynamic = Utils.findRequiredViewAsType(source, R.id.rcv_dynamic, "field 'rcvDynamic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SerachActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping both references lets the activity and its views be released after unbinding.
    this.target = null;

    target.etSearch = null;
    target.llNullSociety = null;
    target.rcvSociety = null;
    target.llNullDynamic = null;
    target.rcvDynamic = null;
  }
}
