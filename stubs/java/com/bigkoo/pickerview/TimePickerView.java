/*
 * Puts the custom layout in a Dialog pinned to the window bottom and drives up to six wheels from
 * the values array. That array starts from the builder's date, and fill clamps each column into
 * its range. A column that is switched off keeps the initial date's field. readWheels copies the
 * wheel positions back into values, and a change of year or month refills the day column so its
 * length follows the month. returnData builds a Calendar from values, caps the day at the month's
 * length, clamps the date into the range and hands it with the root view to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x's TimePickerView (not served on Maven Central).
 * A bottom dialog showing the layout given to setLayoutRes (handed to the CustomListener, which wires
 * its own buttons). Wheels for the columns switched on by setType(year, month, day, hour, min, second):
 * a WheelView in the layout with id year / month / day / hour / min / second is used as it is;
 * a column without one gets a new WheelView added to the layout's ViewGroup with id `timepicker`.
 * returnData() calls OnTimeSelectListener.onTimeSelect with the wheels' date, kept inside setRangDate.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    private final View root;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start, end;
    /** 各列当前值(月为 0-11); 未显示的列保持初始日期的值 */
    private final int[] values = new int[6];

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        Calendar date = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        start = b.startDate;
        end = b.endDate;
        for (int i = 0; i < 6; i++) values[i] = date.get(FIELDS[i]);

        root = b.layoutRes != 0 ? LayoutInflater.from(context).inflate(b.layoutRes, null) : new LinearLayout(context);
        if (b.customListener != null) b.customListener.customLayout(root);

        View box = root.findViewById(id(context, "timepicker"));
        ViewGroup container = box instanceof ViewGroup ? (ViewGroup) box : root instanceof ViewGroup ? (ViewGroup) root : null;
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                if (picker == wheels[0] || picker == wheels[1]) fill(2);
            }
        };
        for (int i = 0; i < 6; i++) {
            View found = root.findViewById(id(context, IDS[i]));
            WheelView wheel = found instanceof WheelView ? (WheelView) found : null;
            if (!b.type[i]) {
                if (wheel != null) wheel.setVisibility(View.GONE);
                continue;
            }
            if (wheel == null && container != null) {
                wheel = new WheelView(context);
                container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (wheel != null) {
                wheel.setStyle(b.textColorCenter, 0);
                wheel.setOnValueChangedListener(changed);
                wheels[i] = wheel;
            }
        }
        for (int i = 0; i < 6; i++) fill(i);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** 第 i 列可选的最小/最大值 */
    private int min(int i) {
        if (i == 0) return start != null ? start.get(Calendar.YEAR) : 1900;
        return i == 2 ? 1 : 0;
    }

    private int max(int i) {
        switch (i) {
            case 0:
                return end != null ? end.get(Calendar.YEAR) : 2100;
            case 1:
                return 11;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** 按 values 排第 i 列的文字与选中项(日数随年月变化) */
    private void fill(int i) {
        values[i] = Math.max(min(i), Math.min(max(i), values[i]));
        if (wheels[i] == null) return;
        List<String> texts = new ArrayList<>();
        for (int v = min(i); v <= max(i); v++) {
            texts.add((i == 1 ? v + 1 : v) + LABELS[i]);
        }
        wheels[i].setItems(texts);
        wheels[i].setCurrentItem(values[i] - min(i));
    }

    private void readWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) values[i] = min(i) + wheels[i].getCurrentItem();
        }
    }

    /** 把当前选中的时间交给 OnTimeSelectListener */
    public void returnData() {
        readWheels();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], Math.min(values[2], max(2)), values[3], values[4], values[5]);
        if (start != null && c.before(start)) c = (Calendar) start.clone();
        if (end != null && c.after(end)) c = (Calendar) end.clone();
        if (builder.listener != null) builder.listener.onTimeSelect(c.getTime(), root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int textColorCenter;
        private Calendar date, startDate, endDate;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** 初始选中的时间 */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** 可选范围 */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** 显示哪些列: 年 月 日 时 分 秒 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** 单位文字只在中间行还是每行; 本替身每个值都带单位 */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** 分隔线颜色; NumberPicker 无此设置, 不使用 */
        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
