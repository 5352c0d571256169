// Stand-in for the PickerView library (com.bigkoo.pickerview): a date picker with year, month and
// day wheels; the day wheel follows the month's length.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePicker {
    private final OnTimeSelectListener mListener;
    private final NumberPicker mYear, mMonth, mDay;

    private TimePickerView(Builder builder) {
        super(builder);
        mListener = builder.mListener;
        mYear = wheel("年");
        mYear.setMinValue(1900);
        mYear.setMaxValue(2100);
        mMonth = wheel("月");
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay = wheel("日");
        mDay.setMinValue(1);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(days);
        mMonth.setOnValueChangedListener(days);
        setDate(Calendar.getInstance());
    }

    private Calendar selected(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, day);
        return calendar;
    }

    private void updateDays() {
        mDay.setMaxValue(selected(1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDate(Calendar date) {
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    void submit(View v) {
        mListener.onTimeSelect(selected(mDay.getValue()).getTime(), v);
    }

    /** The columns shown; YEAR_MONTH_DAY is the one this picker has. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BasePicker.Builder<Builder> {
        private final OnTimeSelectListener mListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            mListener = listener;
        }

        public Builder setType(Type type) {
            // The type is ignored, so this picker always shows year, month and day wheels. In
            // PickerView the type chooses which columns appear.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
