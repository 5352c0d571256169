/*
 * Connects RegisterActivity's annotated fields to views found under a given root view. Clicks on
 * the role row, the code button, the protocol link, the register button and the account link are
 * all routed to target.onViewClicked through DebouncingOnClickListener. Each of these clickable
 * views is also held in its own field so unbind can detach its listener. unbind nulls the
 * activity's view fields and can run only once per binding.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These five fields keep the clickable views only so unbind can remove their listeners.
   */
  private View view2131230999;

  private View view2131231261;

  private View view2131231232;

  private View view2131231236;

  private View view2131231180;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A findRequired lookup throws if the id is absent from the root or the view has the wrong
    // type. The quoted string names the field in that error message.
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_userType, "field 'tvUserType'", TextView.class);
    target.ivIc = Utils.findRequiredViewAsType(source, R.id.iv_ic, "field 'ivIc'", ImageView.class);
    // The view is found first and then cast, because the same instance serves both as the field
    // value and as the click target stored below.
    view = Utils.findRequiredView(source, R.id.ll_userType, "field 'llUserType' and method 'onViewClicked'");
    target.llUserType = Utils.castView(view, R.id.ll_userType, "field 'llUserType'", LinearLayout.class);
    view2131230999 = view;
    // All five listeners call the same handler, which picks the action by view id. Each listener
    // captures target, so the activity stays reachable until unbind clears the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", EditText.class);
    target.cbBtn = Utils.findRequiredViewAsType(source, R.id.cb_btn, "field 'cbBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onViewClicked'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view2131231180 = view;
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
    RegisterActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null. Code such as TimeCount checks tvVerify for
    // null for this reason.
    target.tvUserType = null;
    target.ivIc = null;
    target.llUserType = null;
    target.etPhone = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.etNickName = null;
    target.cbBtn = null;
    target.tvProtocol = null;
    target.tvRegister = null;
    target.tvAccount = null;

    // Removing each listener drops the view's reference to the listener that captures the
    // activity.
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
  }
}
