/*
 * Looks up each form view of UserStudentInfoActivity by id, stores it in the activity's fields,
 * and sends clicks on the avatar, the five selector rows and the commit button to the activity's
 * single onViewClicked(View). The seven clickable views are also kept in this object's own fields,
 * because unbind() clears the activity's fields first and still needs these to remove the
 * listeners. Binding must run after the activity's content is set, since every lookup searches its
 * views. unbind() may run only once and leaves the activity's view fields null.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;

/**
 * Binds UserStudentInfoActivity's form views and routes its row clicks to onViewClicked().
 */
public class UserStudentInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), then null; that null is how a second unbind() is detected.
   */
  private UserStudentInfoActivity target;

  private View ivUserView;
  private View llSexView;
  private View llBirthdayView;
  private View llInSchoolView;
  private View llLearningPhaseView;
  private View llClassView;
  private View btnCommitView;

  @UiThread
  public UserStudentInfoActivity_ViewBinding(UserStudentInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserStudentInfoActivity_ViewBinding(final UserStudentInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // its message; the found view is then cast for the activity and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    ivUserView = view;
    // Each listener holds the activity through the final target parameter, so it must be removed
    // in unbind() to let the activity go. The debouncing base class ignores repeated clicks that
    // arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step; a view of the wrong type under
    // that id throws here.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_Name, "field 'etName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvInShool = Utils.findRequiredViewAsType(source, R.id.tv_inShool, "field 'tvInShool'", TextView.class);
    target.tvLearningPhase = Utils.findRequiredViewAsType(source, R.id.tv_learning_phase, "field 'tvLearningPhase'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", EditText.class);
    // All six rows and the button share one handler, so the view passed to onViewClicked is the
    // only clue to which one was tapped.
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inSchool, "field 'llInSchool' and method 'onViewClicked'");
    target.llInSchool = Utils.castView(view, R.id.ll_inSchool, "field 'llInSchool'", LinearLayout.class);
    llInSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_learning_phase, "field 'llLearningPhase' and method 'onViewClicked'");
    target.llLearningPhase = Utils.castView(view, R.id.ll_learning_phase, "field 'llLearningPhase'", LinearLayout.class);
    llLearningPhaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", LinearLayout.class);
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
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
    UserStudentInfoActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These can be cleared before the listeners because the listeners are removed through this
    // object's own view fields, not the activity's.
    target.ivUser = null;
    target.tvUser = null;
    target.tvPhone = null;
    target.etName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvInShool = null;
    target.tvLearningPhase = null;
    target.tvClass = null;
    target.etNickName = null;
    target.llSex = null;
    target.llBirthday = null;
    target.llInSchool = null;
    target.llLearningPhase = null;
    target.llClass = null;
    target.btnCommit = null;

    // Removing each listener drops the anonymous class's reference to the activity; the view field
    // is then nulled so this binder holds no views either.
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llInSchoolView.setOnClickListener(null);
    llInSchoolView = null;
    llLearningPhaseView.setOnClickListener(null);
    llLearningPhaseView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
