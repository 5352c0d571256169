/*
 * Connects ApplyAddActivity's annotated fields and handlers to views found under a root view, and
 * undoes that on unbind. The constructor looks up each required view, casts it into the activity's
 * field, and attaches listeners that forward text changes and clicks to the activity. It keeps the
 * edit and commit views so unbind can detach those listeners later.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class ApplyAddActivity_ViewBinding implements Unbinder {
  private ApplyAddActivity target;

  private View etIntroView;
  private TextWatcher etIntroTextWatcher;
  private View tvCommitView;

  @UiThread
  public ApplyAddActivity_ViewBinding(ApplyAddActivity target) {
    // With no root given, the search runs over the activity window's decor view, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyAddActivity_ViewBinding(final ApplyAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_intro, "field 'etIntro' and method 'editTextDetailChange'");
    target.etIntro = Utils.castView(view, R.id.et_intro, "field 'etIntro'", EditText.class);
    etIntroView = view;
    etIntroTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editTextDetailChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etIntroTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // The debouncing listener ignores clicks that follow the previous one too closely, limiting
    // repeated submissions of the apply request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAddActivity target = this.target;
    // A second unbind throws, because target is cleared right below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIntro = null;
    target.tvCommit = null;
    target.idEditorDetailFontCount = null;

    ((TextView) etIntroView).removeTextChangedListener(etIntroTextWatcher);
    etIntroTextWatcher = null;
    etIntroView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
