/*
 * Connects SocietyMainFragment's view fields and click handler to the inflated layout, and undoes
 * that on unbind. The constructor looks up each required id in the source view, throws if a view
 * is missing or of the wrong type, and sends clicks on the edit and add-news rows to
 * target.onViewClicked. unbind nulls the fields and removes both listeners, and it can succeed
 * only once.
 */
package com.caltenor.sunny.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SocietyMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private SocietyMainFragment target;

  /**
   * Keeps the edit row so that unbind can remove its listener after the target's fields are
   * nulled; view2131230952 does the same for the add-news row.
   */
  private View view2131230964;

  private View view2131230952;

  @UiThread
  public SocietyMainFragment_ViewBinding(final SocietyMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_editor, "field 'llEditor' and method 'onViewClicked'");
    target.llEditor = Utils.castView(view, R.id.ll_editor, "field 'llEditor'", LinearLayout.class);
    view2131230964 = view;
    // The debouncing listener drops a click that comes too soon after one it has just handled,
    // which keeps a double tap from opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows call the same method; onViewClicked tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_schoolName, "field 'tvSchoolName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_addEditor, "field 'llAddEditor' and method 'onViewClicked'");
    target.llAddEditor = Utils.castView(view, R.id.ll_addEditor, "field 'llAddEditor'", LinearLayout.class);
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvSmain = Utils.findRequiredViewAsType(source, R.id.rcv_smain, "field 'rcvSmain'", RecyclerView.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.tvNullalert = Utils.findRequiredViewAsType(source, R.id.tv_nullalert, "field 'tvNullalert'", TextView.class);
    target.llSocietyMain = Utils.findRequiredViewAsType(source, R.id.ll_society_main, "field 'llSocietyMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyMainFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEditor = null;
    target.tvSchoolName = null;
    target.tvArea = null;
    target.tvIntro = null;
    target.llAddEditor = null;
    target.rcvSmain = null;
    target.idFlowlayout = null;
    target.tvNullalert = null;
    target.llSocietyMain = null;

    // Removing the listeners drops their references to the fragment, which the views would
    // otherwise keep.
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
  }
}
