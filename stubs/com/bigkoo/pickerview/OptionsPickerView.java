// Stand-in for the PickerView library (com.bigkoo.pickerview): one to three linked wheels of
// options; the second follows the first and the third the first two.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView extends BasePicker {
    private final OnOptionsSelectListener mListener;
    private List<? extends List<?>> mItems2;
    private List<? extends List<? extends List<?>>> mItems3;
    /**
     * These wheels are platform NumberPicker views, whereas the PickerView library draws its own
     * WheelView widgets.
     */
    private NumberPicker mWheel1, mWheel2, mWheel3;

    private OptionsPickerView(Builder builder) {
        super(builder);
        mListener = builder.mListener;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        mItems2 = options2;
        mItems3 = options3;
        mWheels.removeAllViews();
        mWheel1 = wheel(null);
        fill(mWheel1, options1);
        mWheel2 = options2 == null ? null : wheel(null);
        mWheel3 = options3 == null ? null : wheel(null);
        NumberPicker.OnValueChangeListener link = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                link();
            }
        };
        mWheel1.setOnValueChangedListener(link);
        if (mWheel2 != null) {
            mWheel2.setOnValueChangedListener(link);
        }
        link();
    }

    private void link() {
        if (mWheel2 != null) {
            fill(mWheel2, mItems2.get(mWheel1.getValue()));
        }
        if (mWheel3 != null) {
            fill(mWheel3, mItems3.get(mWheel1.getValue()).get(mWheel2.getValue()));
        }
    }

    @Override
    void submit(View v) {
        mListener.onOptionsSelect(mWheel1.getValue(), mWheel2 == null ? 0 : mWheel2.getValue(),
                mWheel3 == null ? 0 : mWheel3.getValue(), v);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BasePicker.Builder<Builder> {
        private final OnOptionsSelectListener mListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            mListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
