/*
 * Connects MeFragment's annotated fields and its click handler to the views of an inflated layout,
 * and later undoes that. The constructor finds each view by id in the source view, casts it to the
 * field's type and stores it in the fragment. Seven of these views also get a listener that
 * forwards to onViewClicked. unbind clears the fragment's fields and those listeners, using its
 * own saved references, and may run only once.
 */
package com.caltenor.sunny.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.caltenor.sunny.widget.CircleImageView;

/**
 * ButterKnife.bind(this, view) in MeFragment.onCreateView creates this and returns it as the
 * fragment's Unbinder.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind fail.
   */
  private MeFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View tvNameView;
  private View rlUpdatemydataView;
  private View rlUpdatepasswordView;
  private View rlHelpView;
  private View rlAboutView;
  private View rlMessageView;
  private View tvExitView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has another type. A layout without one of these ids therefore fails here
    // rather than later in initDa.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    // The description names both the field and the method, so an error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset posted
    // to the main thread has run. A fast double tap therefore reaches onViewClicked once and opens
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_updatemydata, "field 'rlUpdatemydata' and method 'onViewClicked'");
    target.rlUpdatemydata = Utils.castView(view, R.id.rl_updatemydata, "field 'rlUpdatemydata'", RelativeLayout.class);
    rlUpdatemydataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_updatepassword, "field 'rlUpdatepassword' and method 'onViewClicked'");
    target.rlUpdatepassword = Utils.castView(view, R.id.rl_updatepassword, "field 'rlUpdatepassword'", RelativeLayout.class);
    rlUpdatepasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onViewClicked'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are stored as plain View, so only their presence is checked, not their type.
    target.vw1 = Utils.findRequiredView(source, R.id.vw1, "field 'vw1'");
    target.vw2 = Utils.findRequiredView(source, R.id.vw2, "field 'vw2'");
    target.vw0 = Utils.findRequiredView(source, R.id.vw0, "field 'vw0'");
    target.vw3 = Utils.findRequiredView(source, R.id.vw3, "field 'vw3'");
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onViewClicked'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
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
    MeFragment target = this.target;
    // A second call throws instead of running on with null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released view tree be garbage collected while the fragment
    // object itself lives on across view re-creation.
    target.ivUser = null;
    target.tvName = null;
    target.tvPhone = null;
    target.rlUpdatemydata = null;
    target.rlUpdatepassword = null;
    target.rlHelp = null;
    target.rlAbout = null;
    target.vw1 = null;
    target.vw2 = null;
    target.vw0 = null;
    target.vw3 = null;
    target.rlMessage = null;
    target.tvExit = null;

    // Each listener holds the fragment as its target, so listeners left in place would keep the
    // fragment reachable from the old views.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    rlUpdatemydataView.setOnClickListener(null);
    rlUpdatemydataView = null;
    rlUpdatepasswordView.setOnClickListener(null);
    rlUpdatepasswordView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
