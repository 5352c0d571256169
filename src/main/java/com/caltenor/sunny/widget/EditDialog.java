/*
 * Collects a non-empty reason in a full-screen dialog that has confirm and cancel buttons and a
 * live character counter. Set labels and listeners before the first show, because onCreate applies
 * the labels only once, through initView and initData. Confirm passes the typed text to the yes
 * listener only when it is non-empty. Neither button dismisses the dialog, so the caller has to.
 * dismiss hides the soft keyboard before the window closes.
 */
package com.caltenor.sunny.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;

/**
 * 功能 : 输入拒绝内容的对话框
 */

public class EditDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private String yesStr;
    private String noStr;

    /**
     * A null noStr keeps the label stored earlier. The listener is replaced even when the new one
     * is null.
     */
    public void setNoOnclickListener(String noStr, onNoOnclickListener noOnclickListener) {
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(String yesStr, onYesOnclickListener yesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private TextView tvNo;
    private TextView tvOk;
    private EditText etIntro;
    private TextView idEditorDetailFontCount;

    public EditDialog(Context context) {
        super(context, R.style.Dialog_Msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {

        etIntro = (EditText) findViewById(R.id.et_intro);
        idEditorDetailFontCount = (TextView) findViewById(R.id.id_editor_detail_font_count);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvOk.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        // The dialog is its own TextWatcher, so afterTextChanged refreshes the counter on every
        // edit.
        etIntro.addTextChangedListener(this);
    }

    private void initData() {
        if (yesStr != null) {
            tvOk.setText(yesStr);
        }
        if (noStr != null) {
            tvNo.setText(noStr);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                String s = etIntro.getText().toString();
                // Empty text shows a toast and calls no listener. TextUtils.isEmpty rejects only
                // length 0, so whitespace-only input still reaches the listener.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(MyApplication.getContext(), "拒绝内容不能为空", Toast.LENGTH_SHORT).show();

                } else if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(s);
                }

                break;
            case R.id.tv_no:
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                // Cancel only notifies the listener, and the dialog stays open unless the listener
                // dismisses it.
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the focused view is still attached, before super.dismiss
        // removes the window. EditText is a TextView subclass, so a focused input field matches
        // this check.
        View focus = getCurrentFocus();
        if (focus instanceof TextView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

        }
        super.dismiss();
    }


    public interface onYesOnclickListener {
        public void onYesClick(String reason);
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The flag is set at 199 characters and cleared after the toast. The warning therefore appears
     * once each time the length steps from 199 to 200. For example, typing the 199th character
     * arms it, and the 200th shows the toast. Pasting straight from 150 to 200 shows nothing.
     */
    private boolean islMaxCount;

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // The counter shows the current length over a fixed 200, for example "57/200". This method
        // does not cap the length.
        idEditorDetailFontCount.setText(length + "/" + "200");
        if (length == 199) {
            islMaxCount = true;
        }
        if (length == 200 && islMaxCount) {
            Toast.makeText(MyApplication.getContext(), "输入内容不能超过200字", Toast.LENGTH_SHORT).show();
            islMaxCount = false;
        }
    }
}
