// Stand-in for the PickerView library (com.bigkoo.pickerview): what its two pickers share, a
// dialog with a cancel / title / submit bar over a row of the framework's NumberPickers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

abstract class BasePicker implements View.OnClickListener {
    private final Builder<?> mBuilder;
    private final Dialog mDialog;
    final LinearLayout mWheels;

    BasePicker(Builder<?> builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(android.R.id.button2, builder.mCancelText, builder.mCancelColor));
        TextView title = text(builder.mTitleText, builder.mTitleColor);
        title.setId(android.R.id.title);
        title.setTextSize(builder.mTitleSize);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(android.R.id.button1, builder.mSubmitText, builder.mSubmitColor));
        View divider = new View(context);
        divider.setBackgroundColor(builder.mDividerColor);
        mWheels = new LinearLayout(context);
        mWheels.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        root.addView(mWheels);
        // The picker always lives in a Dialog pinned to the bottom of the window in this stub.
        // PickerView by default adds its view to the activity's decor view and uses a dialog only
        // when asked to.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(builder.mOutSideCancelable);
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(mBuilder.mContext);
        int padding = (int) dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private TextView button(int id, String text, int color) {
        TextView view = text(text, color);
        view.setId(id);
        view.setOnClickListener(this);
        return view;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mBuilder.mContext.getResources().getDisplayMetrics());
    }

    /** Adds a wheel; a label is written after each value, or once beside the wheel (isCenterLabel). */
    NumberPicker wheel(final String label) {
        NumberPicker wheel = new NumberPicker(mBuilder.mContext);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(mBuilder.mTextColorCenter);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.mContentSize,
                mBuilder.mContext.getResources().getDisplayMetrics()));
        wheel.setWrapSelectorWheel(mBuilder.mCyclic);
        mWheels.addView(wheel);
        if (label != null && mBuilder.mCenterLabel) {
            mWheels.addView(text(label, mBuilder.mTextColorCenter));
        } else if (label != null) {
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
        }
        return wheel;
    }

    /** Shows the items on the wheel, keeping its position where the new list is long enough. */
    static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        if (v.getId() == android.R.id.button1) {
            submit(v);
        }
    }

    abstract void submit(View v);

    public void show() {
        mDialog.show();
    }

    @SuppressWarnings("unchecked")
    abstract static class Builder<B extends Builder<B>> {
        final Context mContext;
        String mSubmitText = "确定", mCancelText = "取消", mTitleText = "";
        int mSubmitColor = 0xFF057DFF, mCancelColor = 0xFF057DFF, mTitleColor = Color.BLACK;
        int mTextColorCenter = 0xFF2A2A2A, mDividerColor = 0xFFD5D5D5;
        int mTitleSize = 18, mContentSize = 18;
        boolean mCyclic, mOutSideCancelable = true, mCenterLabel = true;

        Builder(Context context) {
            mContext = context;
        }

        public B setSubmitText(String text) {
            mSubmitText = text;
            return (B) this;
        }

        public B setCancelText(String text) {
            mCancelText = text;
            return (B) this;
        }

        public B setTitleText(String text) {
            mTitleText = text;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            mSubmitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            mCancelColor = color;
            return (B) this;
        }

        public B setTitleColor(int color) {
            mTitleColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            mTextColorCenter = color;
            return (B) this;
        }

        public B setDividerColor(int color) {
            mDividerColor = color;
            return (B) this;
        }

        public B setTitleSize(int size) {
            mTitleSize = size;
            return (B) this;
        }

        public B setContentSize(int size) {
            mContentSize = size;
            return (B) this;
        }

        public B setContentTextSize(int size) {
            return setContentSize(size);
        }

        public B isCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return (B) this;
        }

        public B isCenterLabel(boolean centerLabel) {
            mCenterLabel = centerLabel;
            return (B) this;
        }
    }
}
