/*
 * Shows a full-screen dialog with a refusal reason and two buttons. A tap on either button runs
 * its optional listener and then dismisses the dialog. The reason is given at construction and put
 * into the layout in onCreate, and the listeners may be set at any time before the tap. show()
 * stretches the window to the whole screen after the base class has shown it.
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
 * 功能 : 申请未通过提示框，显示拒绝理由，可重新申请或去看看其他圈子
 */

public class AuditRefuseDialog extends Dialog implements View.OnClickListener {

    /**
     * Held until onCreate, when the layout exists to receive it.
     */
    private String reasonRefuse;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public AuditRefuseDialog(Context context, String reasonRefuse) {
        super(context, R.style.Dialog_Msg);
        this.reasonRefuse = reasonRefuse;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audit_refuse);
        // Touches outside the content do not close the dialog, so the two buttons are the way out
        // by touch.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_reason)).setText(reasonRefuse);
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_yes:
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                // Dismissal follows the callback and happens even when no listener was set.
                dismiss();
                break;
            case R.id.tv_no:
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Done after super.show(), when the window exists, so these sizes override the ones from
        // the style.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing the decor view's padding lets the content reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Callbacks for the two buttons. Each is optional, and a missing one only skips the call.
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
