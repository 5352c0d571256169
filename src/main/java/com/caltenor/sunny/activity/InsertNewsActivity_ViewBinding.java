/*
 * Binds the views of InsertNewsActivity's layout to its fields and routes events to its handlers.
 * Five clickable views call onViewClicked, and the intro field's after-text callback calls
 * editTextDetailChange. The constructor does every lookup and all listener wiring at once. unbind
 * reverses this by nulling the activity's fields and detaching each listener. The listener-bearing
 * views are kept in fields of their own so unbind can still reach them after the activity's
 * references are cleared.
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

public class InsertNewsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as released.
   */
  private InsertNewsActivity target;

  private View llTimeView;
  private TextWatcher etIntroTextWatcher;
  private View etIntroView;
  private View tvInsertView;
  private View llDefaultImgView;
  private View ivInserView;
  private View ivDeletePhotoView;

  @UiThread
  public InsertNewsActivity_ViewBinding(InsertNewsActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsertNewsActivity_ViewBinding(final InsertNewsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type, so
    // the layout and these fields must change together.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until a re-enable
    // posted to the main thread runs, so a quick double tap on submit is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_intro, "field 'etIntro' and method 'editTextDetailChange'");
    target.etIntro = Utils.castView(view, R.id.et_intro, "field 'etIntro'", EditText.class);
    etIntroView = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // editTextDetailChange. The other two callbacks are left empty.
    etIntroTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.editTextDetailChange(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etIntroTextWatcher);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_insert, "field 'tvInsert' and method 'onViewClicked'");
    target.tvInsert = Utils.castView(view, R.id.tv_insert, "field 'tvInsert'", TextView.class);
    tvInsertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_default_img, "field 'llDefaultImg' and method 'onViewClicked'");
    target.llDefaultImg = Utils.castView(view, R.id.ll_default_img, "field 'llDefaultImg'", LinearLayout.class);
    llDefaultImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_inser, "field 'ivInser' and method 'onViewClicked'");
    target.ivInser = Utils.castView(view, R.id.iv_inser, "field 'ivInser'", ImageView.class);
    ivInserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_photo, "field 'ivDeletePhoto' and method 'onViewClicked'");
    target.ivDeletePhoto = Utils.castView(view, R.id.iv_delete_photo, "field 'ivDeletePhoto'", ImageView.class);
    ivDeletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.cbBt = Utils.findRequiredViewAsType(source, R.id.cb_bt, "field 'cbBt'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsertNewsActivity target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.llTime = null;
    target.etIntro = null;
    target.idEditorDetailFontCount = null;
    target.tvInsert = null;
    target.llDefaultImg = null;
    target.ivInser = null;
    target.ivDeletePhoto = null;
    target.rlImg = null;
    target.cbBt = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which hold
    // target.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    ((TextView) etIntroView).removeTextChangedListener(etIntroTextWatcher);
    etIntroTextWatcher = null;
    etIntroView = null;
    tvInsertView.setOnClickListener(null);
    tvInsertView = null;
    llDefaultImgView.setOnClickListener(null);
    llDefaultImgView = null;
    ivInserView.setOnClickListener(null);
    ivInserView = null;
    ivDeletePhotoView.setOnClickListener(null);
    ivDeletePhotoView = null;
  }
}
