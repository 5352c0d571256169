/*
 * Shows a full-screen notice dialog with one button, and the button text and body text can be
 * replaced. Call setYesOnclickListener before the first show, because onCreate copies the stored
 * strings into the views only once, through initView and then initData. A tap on the button runs
 * the listener if there is one, and the dialog is always dismissed afterwards.
 */
package com.caltenor.sunny.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltenor.sunny.R;

/**
 * 功能 : 审核中提示框
 */

public class AuditIngDialog extends Dialog implements View.OnClickListener {

    private String yesStr;
    private String content;

    /**
     * The texts are kept only when yesStr is non-null, so a null yesStr also discards content. The
     * listener is stored in every case, even when it is null.
     */
    public void setYesOnclickListener(String yesStr, String content, onYesOnclickListener yesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
            this.content = content;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    private onYesOnclickListener yesOnclickListener;
    private TextView tvOk;
    private TextView tvContent;

    public AuditIngDialog(Context context) {
        super(context, R.style.Dialog_Msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit_ing);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);

    }

    private void initData() {
        // A null field leaves the text that the layout already shows.
        if (yesStr != null) {
            tvOk.setText(yesStr);
        }
        if (content != null) {
            tvContent.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Width and height are set to MATCH_PARENT and the decor padding is cleared, so the window
        // fills the screen instead of taking the style's default size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

}
