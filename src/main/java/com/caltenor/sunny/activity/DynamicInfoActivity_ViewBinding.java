/*
 * Wires a DynamicInfoActivity's view fields to the views in its layout and sends clicks on three
 * of those views to the activity's onViewClicked. The constructor looks up each id under a root
 * view and fails at once if one is missing. unbind later undoes every field assignment and
 * detaches the listeners, and it may run only once per instance.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicInfoActivity_ViewBinding implements Unbinder {
  private DynamicInfoActivity target;

  /**
   * Click sources are kept here so unbind can detach their listeners. The share row has no field
   * on the target, so its entry is the only reference to it.
   */
  private View llLikeClickedView;

  private View tvCommentClickedView;

  private View llShareClickedView;

  @UiThread
  public DynamicInfoActivity_ViewBinding(DynamicInfoActivity target) {
    // Binding against the window's decor view means the activity's content view must already be
    // set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicInfoActivity_ViewBinding(final DynamicInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field in the message, when the
    // id is absent from source. findRequiredViewAsType also throws when the view has the wrong
    // type. So a layout edit that drops or retypes one of these ids fails at bind time rather than
    // later as a null.
    target.vwXian = Utils.findRequiredView(source, R.id.vw_xian, "field 'vwXian'");
    target.ivUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'ivUserImg'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.angv = Utils.findRequiredViewAsType(source, R.id.angv, "field 'angv'", AssNineGridView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast. The description string names both uses, so a failed lookup reports each of them.
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onViewClicked'");
    target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    llLikeClickedView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its reset runs
    // on a later main-thread pass. A quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onViewClicked with the tapped view, so the activity
        // must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.infoRcv = Utils.findRequiredViewAsType(source, R.id.info_rcv, "field 'infoRcv'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCommentTwo = Utils.findRequiredViewAsType(source, R.id.ll_comment_two, "field 'llCommentTwo'", LinearLayout.class);
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    // tvNull is filled from R.id.tv_hah. The field name and the id differ, so search by the id
    // when editing the layout.
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_hah, "field 'tvNull'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The share row is looked up only for its click; no field on the target points to it.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    llShareClickedView = view;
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
    DynamicInfoActivity target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vwXian = null;
    target.ivUserImg = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.angv = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.llLike = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.llComment = null;
    target.infoRcv = null;
    target.etComment = null;
    target.tvComment = null;
    target.llCommentTwo = null;
    target.nsvView = null;
    target.tvNull = null;
    target.refreshLayout = null;

    // The anonymous listeners hold the target captured by the constructor. Removing them stops the
    // views from keeping the activity reachable after unbind.
    llLikeClickedView.setOnClickListener(null);
    llLikeClickedView = null;
    tvCommentClickedView.setOnClickListener(null);
    tvCommentClickedView = null;
    llShareClickedView.setOnClickListener(null);
    llShareClickedView = null;
  }
}
