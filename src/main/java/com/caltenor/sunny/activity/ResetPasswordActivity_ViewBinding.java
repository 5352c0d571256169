/*
 * Connects ResetPasswordActivity's @BindView fields and its onViewClicked handler to the views in
 * its layout, and undoes that connection in unbind. The constructor finds each view by id under a
 * root view, assigns it to the matching field, and gives the two buttons listeners that forward to
 * onViewClicked. unbind clears the fields and listeners and may run only once.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept separately from the target's fields so that unbind can still remove the listeners after
   * it nulls those fields.
   */
  private View viewTvVerify;

  private View viewTvUpdatePassword;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // When no root is given, the lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or its view is not an EditText, so a layout
    // change shows up at bind time and not as a null later on.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    viewTvVerify = view;
    // Drops a click that arrives right after another, so a quick double tap sends one request;
    // both buttons reach the same handler, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_updatePassword, "field 'tvUpdatePassword' and method 'onViewClicked'");
    target.tvUpdatePassword = Utils.castView(view, R.id.tv_updatePassword, "field 'tvUpdatePassword'", TextView.class);
    viewTvUpdatePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.tvUpdatePassword = null;

    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewTvUpdatePassword.setOnClickListener(null);
    viewTvUpdatePassword = null;
  }
}
