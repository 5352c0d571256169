/*
 * Looks up the views of CreateSocietyActivity's layout under a root view, stores them in the
 * activity's fields and routes their events back to the activity. Clickable views get a debouncing
 * click listener that calls target.onViewClicked, and the intro field gets a TextWatcher that
 * calls target.editTextDetailChange. Views that carry a listener are also kept in this object's
 * own fields, so unbind can later detach exactly those listeners. unbind clears everything and may
 * run only once per instance.
 */
package com.caltenor.sunny.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenor.sunny.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Holds the activity from construction until unbind, and owns the listeners it installs, since
 * nothing else keeps a handle to them.
 */
public class CreateSocietyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. A null value marks the bindings as already cleared, which is what the
     * check in unbind tests.
     */
    private CreateSocietyActivity target;

    /**
     * The views that received a listener. unbind calls methods on each of these, so every one must
     * have been assigned in the constructor.
     */
    private View view2131230918;
    private View view2131230907;
    private View view2131230908;
    private View view2131230909;
    private View view2131230910;
    private View view2131230911;
    private View view2131230912;
    private View view2131230953;
    private View view2131230832;
    /**
     * Kept because removeTextChangedListener only removes the same watcher instance that was
     * added.
     */
    private TextWatcher view2131230832TextWatcher;
    private View view2131231197;

    @UiThread
    public CreateSocietyActivity_ViewBinding(CreateSocietyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSocietyActivity_ViewBinding(final CreateSocietyActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent under source, findRequiredView throws, and this description string
        // appears in the message to name the field and method.
        view = Utils.findRequiredView(source, R.id.iv_main, "field 'ivMain' and method 'onViewClicked'");
        // castView throws if the found view is not an ImageView, so a layout change to another
        // widget type fails here rather than later.
        target.ivMain = Utils.castView(view, R.id.iv_main, "field 'ivMain'", ImageView.class);
        view2131230918 = view;
        // The debouncing listener suppresses a rapid second click, so one tap does not reach
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each clickable view in this class forwards to the same handler, so onViewClicked
                // must tell them apart by v.getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img1, "field 'ivImg1' and method 'onViewClicked'");
        target.ivImg1 = Utils.castView(view, R.id.iv_img1, "field 'ivImg1'", ImageView.class);
        view2131230907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img2, "field 'ivImg2' and method 'onViewClicked'");
        target.ivImg2 = Utils.castView(view, R.id.iv_img2, "field 'ivImg2'", ImageView.class);
        view2131230908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img3, "field 'ivImg3' and method 'onViewClicked'");
        target.ivImg3 = Utils.castView(view, R.id.iv_img3, "field 'ivImg3'", ImageView.class);
        view2131230909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img4, "field 'ivImg4' and method 'onViewClicked'");
        target.ivImg4 = Utils.castView(view, R.id.iv_img4, "field 'ivImg4'", ImageView.class);
        view2131230910 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img5, "field 'ivImg5' and method 'onViewClicked'");
        target.ivImg5 = Utils.castView(view, R.id.iv_img5, "field 'ivImg5'", ImageView.class);
        view2131230911 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img6, "field 'ivImg6' and method 'onViewClicked'");
        target.ivImg6 = Utils.castView(view, R.id.iv_img6, "field 'ivImg6'", ImageView.class);
        view2131230912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound without a listener are not kept in this object, and unbind only nulls the
        // activity field for them.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        // Clicks register on the llArea container, not on tvArea inside it, so taps anywhere in
        // the row reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
        target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", LinearLayout.class);
        view2131230953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.et_school_name, "field 'etSchoolName'", EditText.class);
        target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowlayout'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.et_intro, "field 'etIntro' and method 'editTextDetailChange'");
        target.etIntro = Utils.castView(view, R.id.et_intro, "field 'etIntro'", EditText.class);
        view2131230832 = view;
        // Only afterTextChanged forwards. The other two callbacks are empty, so the activity sees
        // the finished text after each edit.
        view2131230832TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including programmatic setText calls. Typing three
                // characters produces three calls, each with the full current Editable.
                target.editTextDetailChange(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131230832TextWatcher);
        // Has no listener of its own. editTextDetailChange can update it from the intro text.
        target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
        view2131231197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ncv and llMain are plain lookups with no listeners, so unbind only nulls their activity
        // fields.
        target.ncv = Utils.findRequiredViewAsType(source, R.id.ncv, "field 'ncv'", NestedScrollView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }

    /**
     * Ends the binding. Afterwards the activity's view fields are null and no listener installed
     * here calls back into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreateSocietyActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so even if a later step throws, a repeat call still
        // reports the bindings as cleared.
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.ivMain = null;
        target.ivImg1 = null;
        target.ivImg2 = null;
        target.ivImg3 = null;
        target.ivImg4 = null;
        target.ivImg5 = null;
        target.ivImg6 = null;
        target.etName = null;
        target.tvArea = null;
        target.llArea = null;
        target.etSchoolName = null;
        target.mFlowlayout = null;
        target.etIntro = null;
        target.idEditorDetailFontCount = null;
        target.tvCreate = null;
        target.ncv = null;
        target.llMain = null;

        // The anonymous listeners capture target. Detaching them keeps a view that outlives unbind
        // from reaching the activity or calling it.
        view2131230918.setOnClickListener(null);
        view2131230918 = null;
        view2131230907.setOnClickListener(null);
        view2131230907 = null;
        view2131230908.setOnClickListener(null);
        view2131230908 = null;
        view2131230909.setOnClickListener(null);
        view2131230909 = null;
        view2131230910.setOnClickListener(null);
        view2131230910 = null;
        view2131230911.setOnClickListener(null);
        view2131230911 = null;
        view2131230912.setOnClickListener(null);
        view2131230912 = null;
        view2131230953.setOnClickListener(null);
        view2131230953 = null;
        ((TextView) view2131230832).removeTextChangedListener(view2131230832TextWatcher);
        // The watcher is removed before its reference is dropped, because removal needs the same
        // instance that was added.
        view2131230832TextWatcher = null;
        view2131230832 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
    }
}
