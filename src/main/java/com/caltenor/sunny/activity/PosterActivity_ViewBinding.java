/*
 * Connects PosterActivity's annotated fields to views found by id under a root view, and routes
 * clicks on tv_savePhoto to onViewClicked. Each lookup throws an exception naming the field when
 * the view is missing or of the wrong type. unbind clears every bound field and the click
 * listener, and may run only once per binding because the first call nulls the stored target.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;

public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  private View view2131231238;

  @UiThread
  public PosterActivity_ViewBinding(PosterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterActivity_ViewBinding(final PosterActivity target, View source) {
    this.target = target;

    View view;
    target.rcvPoster = Utils.findRequiredViewAsType(source, R.id.rcv_poster, "field 'rcvPoster'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_savePhoto, "field 'tvSavePhoto' and method 'onViewClicked'");
    target.tvSavePhoto = Utils.castView(view, R.id.tv_savePhoto, "field 'tvSavePhoto'", TextView.class);
    // The clicked view is kept so unbind can remove its listener.
    view2131231238 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession before its reset runs
    // on the main thread, on top of the activity's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llFoot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'llFoot'", LinearLayout.class);
    target.rlHeadto = Utils.findRequiredViewAsType(source, R.id.rl_headto, "field 'rlHeadto'", RelativeLayout.class);
    // line is declared as plain View, so no type check or cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_schoolName, "field 'tvSchoolName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rcvPosterShare = Utils.findRequiredViewAsType(source, R.id.rcv_poster_share, "field 'rcvPosterShare'", RecyclerView.class);
    target.tvItme = Utils.findRequiredViewAsType(source, R.id.tv_itme, "field 'tvItme'", TextView.class);
    target.nestScrool = Utils.findRequiredViewAsType(source, R.id.nestScrool, "field 'nestScrool'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvPoster = null;
    target.tvSavePhoto = null;
    target.llHead = null;
    target.ivUser = null;
    target.tvName = null;
    target.llFoot = null;
    target.rlHeadto = null;
    target.line = null;
    target.tvTitle = null;
    target.ivCode = null;
    target.ivAddress = null;
    target.tvSchoolName = null;
    target.tvContent = null;
    target.rcvPosterShare = null;
    target.tvItme = null;
    target.nestScrool = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps it
    // reachable.
    view2131231238.setOnClickListener(null);
    view2131231238 = null;
  }
}
