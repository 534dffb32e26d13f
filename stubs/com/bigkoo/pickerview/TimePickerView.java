// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview; not served): the wheels of a date
// or a time of day in a bottom sheet (see view.WheelTime). Confirming tells the listener the picked time.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    private final OnTimeSelectListener listener;
    private final WheelTime wheelTime;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.title, builder.outSideCancelable, builder.paddingLeft, builder.paddingRight);
        listener = builder.listener;
        boolean date = builder.type == Type.YEAR_MONTH_DAY;
        WheelView first = wheel();
        WheelView second = wheel();
        WheelView third = date ? wheel() : null;
        wheelTime = date
                ? WheelTime.forWheels(builder.type, first, second, third, null, null)
                : WheelTime.forWheels(builder.type, null, null, null, first, second);
        wheelTime.setCyclic(builder.cyclic);
        wheelTime.setLabels(builder.labels[0], builder.labels[1], builder.labels[2], builder.labels[3],
                builder.labels[4], builder.labels[5]);
        wheelTime.setRangeStart(builder.rangeStart);
        wheelTime.setRangeEnd(builder.rangeEnd);
        wheelTime.setTime(builder.date != null ? builder.date : new Date());
    }

    private WheelView wheel() {
        WheelView wheel = new WheelView(context);
        addWheel(wheel);
        return wheel;
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onTimeSelect(wheelTime.getTime(), confirmButton);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String title = "";
        private boolean cyclic;
        private boolean outSideCancelable = true;
        private Date date;
        private final String[] labels = new String[6];
        private int paddingLeft;
        private int paddingRight;
        private long rangeStart;
        private long rangeEnd;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** The time shown first. */
        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels[0] = year;
            labels[1] = month;
            labels[2] = day;
            labels[3] = hours;
            labels[4] = mins;
            labels[5] = seconds;
            return this;
        }

        /** Room, in pixels, left and right of the wheels. */
        public Builder setPadding(int left, int right) {
            paddingLeft = left;
            paddingRight = right;
            return this;
        }

        /** The earliest time that may be picked; 0 or less for none. */
        public Builder setRangeStart(long millis) {
            rangeStart = millis;
            return this;
        }

        /** The latest time that may be picked; 0 or less for none. */
        public Builder setRangeEnd(long millis) {
            rangeEnd = millis;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
