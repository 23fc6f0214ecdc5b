/*
 * Builds a Dialog pinned to the window bottom, with a 取消/确定 bar above three WheelView columns that
 * start hidden. setPicker and setNPicker fill and reveal columns through show(column, items), and
 * a null list hides its column. In linked mode a change on wheel 1 refills wheels 2 and 3, and a
 * change on wheel 2 refills wheel 3. 确定 reports all three current indexes, hidden columns
 * included, then dismisses the dialog.
 */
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

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x's OptionsPickerView (not served on Maven Central).
 * A bottom dialog with 取消/确定 and up to three wheels. setPicker(o1, o2, o3) links them (wheel 2 shows
 * o2.get(i1), wheel 3 o3.get(i1).get(i2)); setNPicker(a, b, c) gives three independent wheels.
 * 确定 calls OnOptionsSelectListener.onOptionsSelect(i1, i2, i3, v) with the picked indexes.
 * An item's text is IPickerViewData.getPickerViewText(), else String.valueOf(item).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    private OptionsPickerView(final Builder b) {
        builder = b;
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        // Both button texts are fixed here, and there is no title; the library's Builder also
        // offers setSubmitText, setCancelText and setTitleText.
        TextView cancel = button(context, "取消", b.cancelColor, b.subCalSize);
        final TextView submit = button(context, "确定", b.submitColor, b.subCalSize);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(b.dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setStyle(b.textColorCenter, b.contentTextSize);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null)
                    builder.listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), submit);
                dismiss();
            }
        });
    }

    private static TextView button(Context context, String text, int color, int sizeSp) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    /** 一级 */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** 联动的三级: 二级随一级、三级随一二级变化 */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked2 = options2Items;
        linked3 = options3Items;
        show(0, options1Items);
        wheels[0].setCurrentItem(builder.selectOption1);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                relink(picker == wheels[0]);
            }
        };
        wheels[0].setOnValueChangedListener(relink);
        wheels[1].setOnValueChangedListener(relink);
        relink(true);
    }

    private void relink(boolean first) {
        int i1 = wheels[0].getCurrentItem();
        if (first) {
            show(1, linked2 != null && i1 < linked2.size() ? linked2.get(i1) : null);
        }
        int i2 = wheels[1].getCurrentItem();
        List<List<T>> third = linked3 != null && i1 < linked3.size() ? linked3.get(i1) : null;
        show(2, third != null && i2 < third.size() ? third.get(i2) : null);
    }

    /** 不联动的三列 */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        show(0, options1Items);
        show(1, options2Items);
        show(2, options3Items);
        wheels[0].setCurrentItem(builder.selectOption1);
    }

    /** 填一列; items 为 null 时隐藏该列 */
    private void show(int column, List<?> items) {
        WheelView wheel = wheels[column];
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                texts.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        wheel.setItems(texts);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter;
        private int contentTextSize;
        private int subCalSize = 16;
        private boolean outSideCancelable = true;
        private int selectOption1;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** 列文字大小(sp) */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        /** 取消/确定文字大小(sp) */
        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** 一级初始选中下标 */
        public Builder setSelectOptions(int option1) {
            // Only the first wheel's start index can be set here; the library's Builder also has
            // two- and three-argument setSelectOptions for the other wheels.
            selectOption1 = option1;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
