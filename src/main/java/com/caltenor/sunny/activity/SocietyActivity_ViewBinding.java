/*
 * Binds SocietyActivity's view fields to views found by id under a root view, and routes clicks on
 * the apply button and the comment button to onViewClicked. The constructor fills every field.
 * unbind clears them and detaches both click listeners, and it can run only once.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;
import com.caltenor.sunny.widget.NoScrollViewPager;

public class SocietyActivity_ViewBinding implements Unbinder {
  private SocietyActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131230764;

  private View view2131231192;

  @UiThread
  public SocietyActivity_ViewBinding(SocietyActivity target) {
    // With no root given, the activity window's decor view is searched, which contains the whole
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocietyActivity_ViewBinding(final SocietyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.ivPraise1 = Utils.findRequiredViewAsType(source, R.id.iv_praise1, "field 'ivPraise1'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.coordlayout = Utils.findRequiredViewAsType(source, R.id.coordlayout, "field 'coordlayout'", CoordinatorLayout.class);
    // Found without a type first, so the same view both fills applyJoin and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.apply_join, "field 'applyJoin' and method 'onViewClicked'");
    target.applyJoin = Utils.castView(view, R.id.apply_join, "field 'applyJoin'", TextView.class);
    view2131230764 = view;
    // DebouncingOnClickListener ignores a click that arrives before its previous click has been
    // re-enabled on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPadd = Utils.findRequiredViewAsType(source, R.id.ll_padd, "field 'llPadd'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131231192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSendMessage = Utils.findRequiredViewAsType(source, R.id.ll_send_message, "field 'llSendMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPraise1 = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvMember = null;
    target.toolbarLayout = null;
    target.tablayout = null;
    target.viewPager = null;
    target.coordlayout = null;
    target.applyJoin = null;
    target.llPadd = null;
    target.etComment = null;
    target.tvComment = null;
    target.llSendMessage = null;

    // Detaching the listeners removes the views' path back to the activity through the click
    // handlers.
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131231192.setOnClickListener(null);
    view2131231192 = null;
  }
}
