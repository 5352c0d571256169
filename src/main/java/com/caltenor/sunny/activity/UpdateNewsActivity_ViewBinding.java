/*
 * Connects UpdateNewsActivity to its layout: each annotated field gets its view from the given
 * root, the five clickable views pass clicks to onViewClicked, and the text field passes each
 * finished edit to editTextDetailChange. The views and listener objects are kept in fields so
 * unbind can detach them later. unbind clears the activity's view fields and listeners and may run
 * only once; a second call throws IllegalStateException.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class UpdateNewsActivity_ViewBinding implements Unbinder {
  private UpdateNewsActivity target;

  private View llTimeView;
  private TextWatcher etIntroTextWatcher;
  private View etIntroView;
  private View llDefaultImgView;
  private View ivInserView;
  private View ivDeletePhotoView;
  private View tvUpdateView;

  @UiThread
  public UpdateNewsActivity_ViewBinding(UpdateNewsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNewsActivity_ViewBinding(final UpdateNewsActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw an exception naming the given field text when
    // the id is missing or has the wrong view type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the main thread has
    // handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_intro, "field 'etIntro' and method 'editTextDetailChange'");
    target.etIntro = Utils.castView(view, R.id.et_intro, "field 'etIntro'", EditText.class);
    etIntroView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the activity
    // declares; the watcher is kept so unbind can remove it.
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
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_default_img, "field 'llDefaultImg' and method 'onViewClicked'");
    target.llDefaultImg = Utils.castView(view, R.id.ll_default_img, "field 'llDefaultImg'", LinearLayout.class);
    llDefaultImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_inser, "field 'ivInser' and method 'onViewClicked'");
    target.ivInser = Utils.castView(view, R.id.iv_inser, "field 'ivInser'", ImageView.class);
    ivInserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_photo, "field 'ivDeletePhoto' and method 'onViewClicked'");
    target.ivDeletePhoto = Utils.castView(view, R.id.iv_delete_photo, "field 'ivDeletePhoto'", ImageView.class);
    ivDeletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.cbBt = Utils.findRequiredViewAsType(source, R.id.cb_bt, "field 'cbBt'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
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
    UpdateNewsActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.tvTime = null;
    target.llTime = null;
    target.etIntro = null;
    target.idEditorDetailFontCount = null;
    target.llDefaultImg = null;
    target.ivInser = null;
    target.ivDeletePhoto = null;
    target.rlImg = null;
    target.cbBt = null;
    target.tvUpdate = null;

    // Each listener is detached before its view is dropped, because the listeners reference the
    // activity.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    ((TextView) etIntroView).removeTextChangedListener(etIntroTextWatcher);
    // removeTextChangedListener needs the same watcher instance that was added, so the field is
    // cleared only after that call.
    etIntroTextWatcher = null;
    etIntroView = null;
    llDefaultImgView.setOnClickListener(null);
    llDefaultImgView = null;
    ivInserView.setOnClickListener(null);
    ivInserView = null;
    ivDeletePhotoView.setOnClickListener(null);
    ivDeletePhotoView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
