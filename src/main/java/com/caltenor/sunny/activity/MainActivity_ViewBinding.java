/*
 * Connects MainActivity's eight view fields and its tab click handler to the layout, then undoes
 * that in unbind. The constructor fills each field from the source view by id and, for the three
 * tab rows, installs a DebouncingOnClickListener that forwards the clicked view to onViewClicked;
 * unbind clears fields and listeners and may run only once.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View llClubClickedView;

  private View llFindClickedView;

  private View llMeClickedView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the activity window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is absent from the layout or has a different view
    // type, so activity_main must hold all eight ids.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.ivClub = Utils.findRequiredViewAsType(source, R.id.iv_club, "field 'ivClub'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_club, "field 'llClub' and method 'onViewClicked'");
    target.llClub = Utils.castView(view, R.id.ll_club, "field 'llClub'", LinearLayout.class);
    // Saved so unbind can detach the listener; the same pattern repeats for the find and me rows.
    llClubClickedView = view;
    // The debounced listener passes the tapped row itself to onViewClicked, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFind = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'ivFind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_find, "field 'llFind' and method 'onViewClicked'");
    target.llFind = Utils.castView(view, R.id.ll_find, "field 'llFind'", LinearLayout.class);
    llFindClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'llMe' and method 'onViewClicked'");
    target.llMe = Utils.castView(view, R.id.ll_me, "field 'llMe'", LinearLayout.class);
    llMeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivClub = null;
    target.llClub = null;
    target.ivFind = null;
    target.llFind = null;
    target.ivMe = null;
    target.llMe = null;
    target.main = null;

    // Listeners are removed through the saved views because the target's fields were just set to
    // null.
    llClubClickedView.setOnClickListener(null);
    llClubClickedView = null;
    llFindClickedView.setOnClickListener(null);
    llFindClickedView = null;
    llMeClickedView.setOnClickListener(null);
    llMeClickedView = null;
  }
}
