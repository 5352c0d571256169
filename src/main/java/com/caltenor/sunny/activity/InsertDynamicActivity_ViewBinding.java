/*
 * Connects the activity's fields and callbacks to its views by finding the four views in the given
 * root. Each text change in etIntro goes to editTextDetailChange after it happens, and taps on
 * tvSend go to onViewClicked through a debouncing listener. unbind reverses all of this by
 * clearing the fields and removing both listeners, and it may be called only once.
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
import com.caltenor.sunny.widget.NoScrollGridView;

public class InsertDynamicActivity_ViewBinding implements Unbinder {
    private InsertDynamicActivity target;

    private View tvSendView;
    private View etIntroView;
    private TextWatcher etIntroTextWatcher;

    @UiThread
    public InsertDynamicActivity_ViewBinding(InsertDynamicActivity target) {
        // Searches the window's decor view, so the content view has to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InsertDynamicActivity_ViewBinding(final InsertDynamicActivity target, View source) {
        this.target = target;

        View view;
        // A missing view makes findRequiredView throw, and the description string names the field
        // and method for the error.
        view = Utils.findRequiredView(source, R.id.et_intro, "field 'etIntro' and method 'editTextDetailChange'");
        target.etIntro = Utils.castView(view, R.id.et_intro, "field 'etIntro'", EditText.class);
        etIntroView = view;
        // Only afterTextChanged forwards anything, which matches the AFTER_TEXT_CHANGED callback
        // the activity asks for.
        etIntroTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.editTextDetailChange(editable);
            }
        };
        ((TextView) view).addTextChangedListener(etIntroTextWatcher);
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", NoScrollGridView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // The debouncing listener ignores quick repeat taps, so one fast double tap does not start
        // two sends.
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
        InsertDynamicActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etIntro = null;
        target.gv = null;
        target.tvSend = null;
        target.idEditorDetailFontCount = null;

        ((TextView) etIntroView).removeTextChangedListener(etIntroTextWatcher);
        etIntroTextWatcher = null;
        etIntroView = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
