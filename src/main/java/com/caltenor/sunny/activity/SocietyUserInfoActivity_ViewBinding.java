package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;

public class SocietyUserInfoActivity_ViewBinding implements Unbinder {
  private SocietyUserInfoActivity target;

  private View view2131231228;

  private View view2131231224;

  private View view2131231198;

  @UiThread
  public SocietyUserInfoActivity_ViewBinding(SocietyUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocietyUserInfoActivity_ViewBinding(final SocietyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivCiv = Utils.findRequiredViewAsType(source, R.id.iv_civ, "field 'ivCiv'", CircleImageView.class);
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nikeName, "field 'tvNikeName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'tvName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = Utils.castView(view, R.id.tv_no, "field 'tvNo'", TextView.class);
    view2131231224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_audit, "field 'llAudit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_SchoolTime, "field 'tvSchoolTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocietyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCiv = null;
    target.tvNikeName = null;
    target.tvName = null;
    target.tvClass = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvTime = null;
    target.tvReason = null;
    target.llReason = null;
    target.tvOk = null;
    target.tvNo = null;
    target.llAudit = null;
    target.tvDelete = null;
    target.tvSchoolTime = null;

    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
  }
}
