/*
 * Builds the app's pop-up pickers and dialogs: drop-down and grid selection lists, confirm boxes,
 * text-entry boxes, a share sheet, date pickers and a three-level address picker. Each one is
 * shown straight away and reports back through a callback interface. Callers get the shared
 * instance from newIntence and call one show method per pop-up; only showPickerView is static.
 * Most methods keep their state in locals that their listeners capture. The grid list shares the
 * adapter field, and the date pickers share pvCustomTime, isLeft and the two range text views, so
 * a new call replaces what an earlier pop-up's listeners read when they fire.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.alvitra.collection.adapter.PopBIllAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IAddress;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.intef.IPickSelect;
import com.alvitra.collection.intef.ITimeListener;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.view.Solve7PopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopUtils {
    /**
     * Holds the instance handed out by newIntence. It is public and static, so any code can read
     * or replace it, and every caller of newIntence shares the instance fields declared further
     * down.
     */
    public static PopUtils mPopUtils;

    /**
     * Creates the instance on the first call and returns that same object on later calls while the
     * field stays set.
     */
    public static PopUtils newIntence() {
        if (mPopUtils == null) {
            mPopUtils = new PopUtils();
        }
        return mPopUtils;
    }

    //普通数据--------------------------------------------------------------------------------------------------------

    /**
     * 显示弹窗的list数据
     *
     * @param context
     * @param dropView
     * @param typeList
     */
    public void showPopListWindow(Context context, View dropView, final List<CommonType> typeList, final ITypeClick iTypeClick) {
        // Inflated with no parent, so the pop-up window becomes the only container of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        ListView lv = view.findViewById(R.id.pop_recycle);
        // Full width and height and focusable (last argument true), so the translucent background
        // set below spreads over the screen area the window covers.
        final Solve7PopupWindow mPopupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.partTranslucent));
        mPopupWindow.setOutsideTouchable(true);
        // Every touch passes through here before normal dispatch. A touch whose y lies below the
        // list's bottom edge closes the window: with the list ending at 600 px, a tap at y 750
        // dismisses and a tap at y 400 does not. Returning false lets the event continue to the
        // list, so item taps still work.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() { //设置点击区域不卡壳
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("onTouch", "onTouch: " + event.getY() + "," + lv.getBottom());
                if (event.getY() > lv.getBottom()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        // Runs on every dismissal, whatever closed the window, so onCancle also fires when an item
        // is picked, not only when the user taps away.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (iTypeClick != null) {
                    iTypeClick.onCancle();
                }
            }
        });
        mPopupWindow.showAsDropDown(dropView);

        // The adapter draws its rows from the same typeList that the click handler edits, so
        // changed select flags appear once notifyDataSetChanged runs.
        TypeAdapter adapter = new TypeAdapter(context, R.layout.pop_type, typeList);
        lv.setAdapter(adapter);
        mPopupWindow.showAsDropDown(dropView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select: the flag is true only for the tapped row. With three entries and
                // a tap on position 1, the flags become false, true, false.
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).setSelect(position == i);
                }
                adapter.notifyDataSetChanged();
                // Closing first means the dismiss listener's onCancle runs as part of this tap,
                // before onConfig receives the picked entry.
                mPopupWindow.dismiss();
                if (iTypeClick != null) {
                    iTypeClick.onConfig(typeList.get(position));
                }
            }
        });
    }

    /**
     * Shorthand for an information box with a fixed title meaning "hint" and the cancel button
     * shown. There is no callback, so both buttons only close it.
     */
    public void showSimple(Activity activity, View dropView, String two) {
        showSimple(activity, dropView, "提示", two, true, null);
    }

    /**
     * @param activity
     * @param dropView
     * @param one
     * @param two
     * @param isShow   true 显示取消
     * @param iClick
     */
    public void showSimple(Activity activity, View dropView, String one, String two, boolean isShow, final IClick iClick) {
        // Builds a centred confirm box. The title comes from one and is hidden when one is null or
        // empty, the message comes from two, and isShow shows or hides the cancel button together
        // with its divider line.
        View view = View.inflate(activity, R.layout.layout_simple_pop, null);
        TextView title_one = view.findViewById(R.id.title_one);
        TextView title_two = view.findViewById(R.id.title_two);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView config = view.findViewById(R.id.config);
        View pop_line = view.findViewById(R.id.pop_line);

        if (!TextUtils.isEmpty(one)) {
            title_one.setText(one);
        } else {
            title_one.setVisibility(View.GONE);
        }
        title_two.setText(two);
        if (isShow) {
            cancle.setVisibility(View.VISIBLE);
            pop_line.setVisibility(View.VISIBLE);
        } else {
            cancle.setVisibility(View.GONE);
            pop_line.setVisibility(View.GONE);
        }

        // Unlike the list pop-ups, this box ignores outside touches, so it closes only through one
        // of its two buttons.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.partTranslucent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(dropView, Gravity.CENTER, 0, 0);
        // Both buttons tell the callback first and close the box afterwards; with a null callback
        // they just close it.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.onCancle();
                }
                popupWindow.dismiss();
            }
        });
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.onConfig();
                }
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Delete-confirmation shorthand: a fixed hint title, a message asking whether to confirm
     * deletion, and the cancel button visible.
     */
    public void showSimple(Activity activity, View dropView, final IClick iClick) {
        showSimple(activity, dropView, "提示", "是否确认删除？", true, iClick);
    }


    /**
     * 普通的pickerview弹窗
     *
     * @param activity
     * @param list
     * @param iOption
     */
    public void ShowPopList(Activity activity, final ArrayList<CommonType> list, final IOption iOption) {
        // When ToolUtils.isList rejects the list, a placeholder entry is appended to the caller's
        // own list. The picker then has a row at index 0 for the select callback's
        // list.get(options1) to read.
        if (!ToolUtils.isList(list)) {
            list.add(new CommonType("", ""));
        }
        // Only the first wheel is used. options1 indexes straight into list, and the entry's name
        // and id are passed to the callback in that order.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                CommonType comType = list.get(options1);
                if (iOption != null) {
                    iOption.showChoseData(comType.getName(), comType.getId());
                }
            }
        }).setSubmitColor(Color.parseColor("#dbb76c"))
                .setCancelColor(Color.parseColor("#dbb76c"))
                .setDividerColor(Color.parseColor("#dbb76c"))
                .setTextColorCenter(Color.parseColor("#dbb76c"))
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setOutSideCancelable(true)
                .build();

        // Single-level picker: each CommonType in list becomes one row, labelled by whatever the
        // library reads from the entry.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * 不联动的pickerview
     *
     * @param activity
     * @param food
     * @param clothes
     * @param computer
     */
    public void showPopNList(Activity activity, final List<String> food, final List<String> clothes, final List<String> computer, final IPickSelect iPickSelect) {
        // Three wheels that do not depend on each other. Each selected index is looked up in its
        // own list: indices 2, 0 and 1 yield food.get(2), clothes.get(0) and computer.get(1).
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (iPickSelect != null) {
                    iPickSelect.onSelect(food.get(options1), clothes.get(options2), computer.get(options3));
                }
            }
        })

                .build();
        // setNPicker keeps the wheels unlinked, so scrolling one never changes the rows of the
        // others.
        pvNoLinkOptions.setNPicker(food, clothes, computer);
        pvNoLinkOptions.show();

    }


    /**
     * 单层recycle,分为三层.显示弹窗的list数据
     *
     * @param context
     * @param dropView
     * @param typeList
     */
    public void showPopListThr(Context context, View dropView, final List<CommonType> typeList, final ITypeClick iTypeClick) {
        // Same window setup and close-on-touch-below rule as showPopListWindow, but the entries
        // sit in a RecyclerView grid driven by PopBIllAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bill, null);
        RecyclerView lv = view.findViewById(R.id.pop_recycler);
        final Solve7PopupWindow mPopupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.partTranslucent));
        mPopupWindow.setOutsideTouchable(true);
        // A touch below the grid's bottom edge closes the window, and returning false still lets
        // grid taps through.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() { //设置点击区域不卡壳
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("onTouch", "onTouch: " + event.getY() + "," + lv.getBottom());
                if (event.getY() > lv.getBottom()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        // As in showPopListWindow, onCancle fires on every dismissal, including the one after a
        // grid pick.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (iTypeClick != null) {
                    iTypeClick.onCancle();
                }
            }
        });
        // The window is shown before the adapter is attached, so the grid fills in while it is
        // already on screen.
        mPopupWindow.showAsDropDown(dropView);

        // Stored in the shared field, not a local. The click listener reads that field when a tap
        // arrives, so after a later call to this method it refers to the newer adapter.
        adapter = new PopBIllAdapter(context, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Reads the tapped entry before setChose marks it. The window closes only when a
                // callback is present, so with a null iTypeClick a tap only moves the mark.
                CommonType choseData = adapter.getChoseData(pos);
                adapter.setChose(pos);
                if (iTypeClick != null) {
                    iTypeClick.onConfig(choseData);
                    mPopupWindow.dismiss();
                }
            }
        });
        adapter.setData(typeList);
        // Three columns: seven entries fill rows of 3, 3 and 1.
        lv.setLayoutManager(new GridLayoutManager(context, 3));
        lv.setAdapter(adapter);
    }

    /**
     * Set by each showPopListThr call and read by the item listener of the grid that call built.
     */
    private PopBIllAdapter adapter;

    //TimeList------------------------------------------------------------------------------------------

    boolean isLeft = true;
    /**
     * Start and end fields of the custom date layout. customLayout binds them, and the date
     * callback writes them. isLeft picks which field receives the next date: true for the start,
     * false for the end. It is reset to true each time showPickTimw runs and is changed by taps on
     * the two fields.
     */
    private TextView text_left, text_right;

    /**
     * 显示时间弹窗2
     */
    public void showPickTimw(final Activity activity, final ITimeListener listener) {
        //时间选择器
        isLeft = true;

        // The picker opens on the current date, inside a wide fixed range whose months use
        // Calendar constants.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 30);
        startDate.set(1900, Calendar.JANUARY, 1);
        // The select callback only writes text: the formatted date goes into the start or end
        // field chosen by isLeft. The caller's listener is not called here; it hears only from the
        // submit button.
        pvCustomTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                if (isLeft) {
                    text_left.setText(getTime(date));
                } else {
                    text_right.setText(getTime(date));
                }

            }
        })
                .setTextColorCenter(Color.parseColor("#dbb76c"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // customLayout runs while build() sets up the custom layout, so these
                        // views and the shared text fields are bound before show(). The start
                        // field is prefilled with today's date, and the end field starts empty.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        text_right = (TextView) v.findViewById(R.id.text_right);
                        text_left = (TextView) v.findViewById(R.id.text_left);
                        text_left.setText(getTime(new Date()));
                        final WheelView year = (WheelView) v.findViewById(R.id.year);
                        final WheelView month = (WheelView) v.findViewById(R.id.month);
                        final WheelView day = (WheelView) v.findViewById(R.id.day);

                        // Tapping a field makes it the target and swaps the two colour resources,
                        // so the active field uses text3 and the other uses text7d.
                        text_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isLeft = true;
                                text_left.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                                text_right.setTextColor(ToolUtils.showColor(activity, R.color.text7d));

                            }
                        });
                        text_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isLeft = false;
                                text_left.setTextColor(ToolUtils.showColor(activity, R.color.text7d));
                                text_right.setTextColor(ToolUtils.showColor(activity, R.color.text3));

                            }
                        });

                        // When the finger lifts, the code waits 800 ms and then calls returnData.
                        // returnData reports the wheel's date through the select callback above,
                        // so the active field follows the wheels without a submit press. Returning
                        // false leaves the touch to the wheel's own scrolling.
                        year.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        // new Handler() binds to the looper of the thread
                                        // delivering the touch, so the delayed returnData runs on
                                        // that same UI thread.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 800);
                                        break;
                                }
                                return false;
                            }
                        });
                        // Same delayed read-back as the year wheel, so changing only the month
                        // also updates the active field.
                        month.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 800);
                                        break;
                                }
                                return false;
                            }
                        });
                        // Same delayed read-back for the day wheel.
                        day.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 800);
                                        break;
                                }
                                return false;
                            }
                        });

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Submit needs both fields filled and ToolUtils.setTimeLong to
                                // accept the start and end pair. Only then does the listener get
                                // both strings, after which the picker closes. Otherwise a toast
                                // appears (end before start, or a date missing) and the picker
                                // stays open.
                                if (!TextUtils.isEmpty(text_left.getText().toString())) {
                                    if (!TextUtils.isEmpty(text_right.getText().toString())) {
                                        if (ToolUtils.setTimeLong(text_left.getText().toString(), text_right.getText()
                                                .toString())) {
                                            if (listener != null)
                                                listener.onTimeSelect(text_left.getText().toString(), text_right.getText()
                                                        .toString());
                                            pvCustomTime.dismiss();
                                        } else {
                                            ToastUtils.showLong(activity, "结束时间不能小于开始时间");
                                        }
                                    } else {
                                        ToastUtils.showLong(activity, "请选择时间");
                                    }

                                } else {
                                    ToastUtils.showLong(activity, "请选择时间");
                                }

                            }
                        });

                        // Cancel closes the picker without calling the listener.
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#dbb76c"))
                .build();
        // The setType flags turn on the year, month and day wheels only, matching the date-only
        // text written into the two fields.
        pvCustomTime.show();

    }

    /**
     * The picker built most recently by any of the three time methods. The wheel and button
     * listeners read this field when they fire, so they act on whichever picker is current.
     */
    public TimePickerView pvCustomTime;

    /**
     * 显示时间弹窗
     */
    public void showPickTimeFou(final Activity activity, final ITimeListener listener) {
        //时间选择器
        ToolUtils.closeSoft(activity);

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so the 1 here and the 2 below select the second and third
        // month of their years.
        startDate.set(2018, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2127, 2, 28);
        // On confirm, the listener receives the date with hours and minutes first and the date
        // alone second, both taken from the same selected Date.
        pvCustomTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                if (listener != null) {
                    listener.onTimeSelect(getTimeTwo(date), getTime(date));
                }
            }
        })
                .setTextColorCenter(Color.parseColor("#dbb76c"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the wheel selection through the select
                                // callback. It runs before dismiss, so the listener gets the final
                                // wheel values.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel skips returnData, so the listener hears nothing.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#dbb76c"))
                .build();
        // The flags turn on the year, month, day, hour and minute wheels; seconds stay hidden,
        // matching the format used by getTimeTwo.
        pvCustomTime.show();
    }

    /**
     * 只显示到年月日
     * @param activity
     * @param listener
     */
    public void showPickTimeDay(final Activity activity, final ITimeListener listener) {
        //时间选择器
        ToolUtils.closeSoft(activity);

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Same range and zero-based month arguments as showPickTimeFou.
        startDate.set(2018, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2127, 2, 28);
        pvCustomTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                if (listener != null) {
                    // Both listener arguments are the same date-only string, so callers that
                    // expect a start and an end get one day for both.
                    listener.onTimeSelect(getTime(date), getTime(date));
                }
            }
        })
                .setTextColorCenter(Color.parseColor("#dbb76c"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in showPickTimeFou, the wheels are read back before the
                                // picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();

                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#dbb76c"))
                .build();
        // Only the year, month and day wheels are on, per the flags above.
        pvCustomTime.show();
    }


    /**
     * 小时的时间显示
     * @param date
     * @return
     */
    private static String getTimeTwo(Date date) {
        // Builds a new formatter on each call with the default locale. The output is a four-digit
        // year, then two-digit month, day, 24-hour hour and minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * 年月日的时间显示
     *
     * @param date
     * @return
     */
    private static String getTime(Date date) {
        // Date-only counterpart of getTimeTwo: a four-digit year, two-digit month and two-digit
        // day joined by hyphens. showPickTimw also uses it to fill its range fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    //+86列表数据
    private class TypePhoneAdapter extends ArrayAdapter<CommonType> {
        private int mResourceId;
        private Context mContext;

        /**
         * Keeps the row layout id and context so getView can inflate rows itself.
         */
        public TypePhoneAdapter(Context context, int resource, List<CommonType> objects) {
            super(context, resource, objects);
            mResourceId = resource;
            mContext = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position and convertView is not reused.
            // attachToRoot is false, so the ListView adds the row itself.
            View inflate = LayoutInflater.from(mContext).inflate(mResourceId, parent, false);
            TextView pop_id = inflate.findViewById(R.id.pop_id);
            TextView pop_name = inflate.findViewById(R.id.pop_name);
            CommonType type = getItem(position);
            // For a null item, both text views keep the text the layout gives them.
            if (type != null) {
                pop_id.setText(type.getId());
                pop_name.setText(type.getName());
            }
            return inflate;
        }
    }


    //显示+86
    public void showPopListPhone(Context context, View dropView, final List<CommonType> typeList, final ITypeClick iTypeClick) {
        // When ToolUtils.isList rejects typeList, an entry built from +86 and 1 is appended to the
        // caller's list, so the list has a row to show and to pass back.
        if (!ToolUtils.isList(typeList)) {
            typeList.add(new CommonType("+86", "1"));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_phone, null);
        ListView lv = view.findViewById(R.id.pop_list);
        // Sized to its content and shown 5 px below the anchor, unlike the full-screen lists.
        // There is no touch interceptor, so outside taps are handled by setOutsideTouchable alone.
        final Solve7PopupWindow mPopupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.dsdaranslucent));
        mPopupWindow.setOutsideTouchable(true);
        // onCancle runs on every dismissal, including the one caused by picking an entry.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (iTypeClick != null) {
                    iTypeClick.onCancle();
                }
            }
        });
        mPopupWindow.showAsDropDown(dropView, 0, 5);

        TypePhoneAdapter adapter = new TypePhoneAdapter(context, R.layout.pop_phonetype, typeList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first means onCancle comes before onConfig for the same tap. Unlike
                // showPopListWindow, no select flag is changed here.
                mPopupWindow.dismiss();
                if (iTypeClick != null) {
                    iTypeClick.onConfig(typeList.get(position));
                }
            }
        });
    }

    /**
     * 底部的弹出
     *
     * @param context
     * @param dropView
     * @param iOption
     */
    public void showNewsWinow(final Activity context, View dropView, final IOption iOption) {
        // Full-screen window anchored at the bottom that holds a text box; job_view is the area
        // whose tap closes it.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_job, null);
        TextView job_config = view.findViewById(R.id.job_config);
        View job_view = view.findViewById(R.id.job_view);

        final EditText job_edit = view.findViewById(R.id.job_edit);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Each setSoftInputMode call replaces the previous value, so the window ends in
        // adjust-resize mode and shrinks above the keyboard.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.partTranslucent));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(dropView, Gravity.BOTTOM, 0, 0);
        // Focus is requested after the window is shown, so the box can take input as soon as
        // ToolUtils.showSoft raises the keyboard.
        job_edit.requestFocus();
        job_edit.setFocusable(true);
        job_edit.setFocusableInTouchMode(true);
        ToolUtils.showSoft(context);
        // The EditUtils input rules are attached before the user can type.
        EditUtils.showEditNoEmoji(job_edit);
        EditUtils.setEditTextKonge(job_edit);
        // Every way of closing, including confirm, hides the keyboard again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.closeSoft(context);
            }
        });
        job_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        job_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text goes out as both name and id. The window closes only when a
                // callback is present, so with a null iOption the confirm button does nothing.
                // Empty text keeps the window open and shows a toast asking for the expert title.
                String s = job_edit.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (iOption != null) {
                        mPopupWindow.dismiss();
                        iOption.showChoseData(s, s);
                    }
                } else {
                    ToastUtils.showShort(context, "请输入专家职称");
                }
            }
        });
    }

    /**
     * 密码输入框
     *
     * @param activity
     */
    public void showPassWinow(final Activity activity, View dropView, final IOption iOption) {
        // Centred password box that ignores outside touches, so only its cancel and confirm
        // buttons close it. Unlike showNewsWinow, it does not raise or hide the keyboard itself.
        View view = View.inflate(activity, R.layout.pop_passwod, null);

        final EditText pass_edit = view.findViewById(R.id.pass_edit);
        final TextView pass_cancle = view.findViewById(R.id.pass_cancle);
        TextView pass_config = view.findViewById(R.id.pass_config);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.partTranslucent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(dropView, Gravity.CENTER, 0, 0);
        pass_edit.requestFocus();
        pass_edit.setFocusable(true);
        pass_edit.setFocusableInTouchMode(true);
        EditUtils.showEditNoEmoji(pass_edit);
        pass_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pass_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty input closes the window even without a callback, and the text goes out
                // as both name and id. Empty input keeps the window open and shows a toast asking
                // for the password.
                String s = pass_edit.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (iOption != null) {
                        iOption.showChoseData(s, s);
                    }
                    popupWindow.dismiss();
                } else {
                    ToastUtils.showShort(activity, "请输入密码");
                }
            }
        });
    }

    /**
     * 分享
     *
     * @param context
     * @param dropView
     * @param iOption
     */
    public void showSHare(final Activity context, View dropView, final IChoseIndex iOption) {
        // Bottom sheet with five share targets; share_view is the backdrop whose tap closes it.
        View v = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        View view = v.findViewById(R.id.share_view);
        LinearLayout share_one = v.findViewById(R.id.share_one);
        LinearLayout share_two = v.findViewById(R.id.share_two);
        LinearLayout share_thr = v.findViewById(R.id.share_thr);
        LinearLayout share_for = v.findViewById(R.id.share_for);
        LinearLayout share_fiv = v.findViewById(R.id.share_fiv);

        final PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.partTranslucent));
        mPopupWindow.setOutsideTouchable(true);
        // The animation style applies when the sheet is shown from the bottom and when it is
        // dismissed.
        mPopupWindow.setAnimationStyle(R.style.dialogAnim);
        mPopupWindow.showAtLocation(dropView, Gravity.BOTTOM, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The targets report fixed indices 1 to 5 in the order one, two, thr, for, fiv. Each calls
        // the callback before the sheet closes.
        share_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOption != null) {
                    iOption.onIndex(1);
                }
                mPopupWindow.dismiss();
            }
        });
        share_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOption != null) {
                    iOption.onIndex(2);
                }
                mPopupWindow.dismiss();
            }
        });
        share_thr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOption != null) {
                    iOption.onIndex(3);
                }
                mPopupWindow.dismiss();
            }
        });
        share_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOption != null) {
                    iOption.onIndex(4);
                }
                mPopupWindow.dismiss();
            }
        });
        share_fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOption != null) {
                    iOption.onIndex(5);
                }
                mPopupWindow.dismiss();
            }
        });


    }

    /**
     * 弹出生效的dialog
     *
     * @param activity
     * @param one
     * @param two
     * @param isShow   true 隐藏取消
     * @param iClick
     */
    public void showNormalDialog(Activity activity, String one, String two, boolean isShow, final IClick iClick) {
        // Built on a Dialog with the dialog style rather than a PopupWindow, so it needs no anchor
        // view.
        final Dialog normalDialog = new Dialog(activity, R.style.dialog);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.mess_view, null);
        TextView dia_title = inflate.findViewById(R.id.dia_title);
        TextView dia_mes = inflate.findViewById(R.id.dia_mes);
        TextView dia_can = inflate.findViewById(R.id.dia_can);
        TextView dia_con = inflate.findViewById(R.id.dia_con);
        View dia_view = inflate.findViewById(R.id.dia_view);

        // A null title or message becomes empty text.
        dia_title.setText(one == null ? "" : one);
        dia_mes.setText(two == null ? "" : two);
        // The opposite sense to showSimple: true here hides the cancel button and its divider,
        // leaving only the confirm button.
        if (isShow) {
            dia_view.setVisibility(View.GONE);
            dia_can.setVisibility(View.GONE);
        }
        // Each button calls the callback, when present, before closing the dialog.
        dia_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.onCancle();
                }
                normalDialog.dismiss();
            }
        });

        dia_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.onConfig();
                }
                normalDialog.dismiss();
            }
        });
        normalDialog.setContentView(inflate);
        normalDialog.show();

    }


    //联级数据+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 联级的地址框,容易越界。
     *
     * @param activity
     * @param iAddress
     */
    public static void showPickerView(final Activity activity, final IAddress iAddress) {
        // Hides the keyboard, then shows a three-level linked picker over the address lists held
        // statically in Contexts.
        ToolUtils.closeSoft(activity);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The display text joins the three chosen labels with no separator. The ids are
                // read through options1Items' child lists, so options2Items and options3Items must
                // mirror those child lists index for index. Otherwise the text and ids name
                // different entries, or get throws IndexOutOfBoundsException. For example, options
                // 3, 1, 0 read options2Items.get(3).get(1) for the text and
                // options1Items.get(3).getChildList().get(1) for the second id.
                String tx = Contexts.options1Items.get(options1).getPickerViewText() + Contexts.options2Items.get(options1).get(options2) +
                        Contexts.options3Items.get(options1).get(options2).get(options3);
                if (iAddress != null) {
                    iAddress.onChose(tx, Contexts.options1Items.get(options1).id, Contexts.options1Items.get(options1).getChildList().get(options2).id,
                            Contexts.options1Items.get(options1).getChildList().get(options2).getChildList().get(options3).id);
                }
            }
        }).setSubmitColor(Color.parseColor("#dbb76c"))
                .setCancelColor(Color.parseColor("#dbb76c"))
                .setDividerColor(Color.parseColor("#dbb76c"))
                .setTextColorCenter(Color.parseColor("#dbb76c"))
                .setContentTextSize(15)
                .setSelectOptions(0)
                .setOutSideCancelable(true)
                .build();

        // setPicker with three lists links the wheels: the second and third wheels show the rows
        // under the current first and second choices, and setSelectOptions(0) above starts the
        // first wheel on its first row.
        pvOptions.setPicker(Contexts.options1Items, Contexts.options2Items, Contexts.options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Single-button dialog: confirm calls onConfig when a callback is present, then closes.
     */
    public void showRealDialog(Activity activity, final IClick iClick) {
        final Dialog normalDialog = new Dialog(activity, R.style.dialog);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.real_view, null);
        TextView real_config = inflate.findViewById(R.id.real_config);
        real_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClick != null) {
                    iClick.onConfig();
                }
                normalDialog.dismiss();
            }
        });
        normalDialog.setContentView(inflate);
        normalDialog.show();


    }

    /**
     * 适配器数据
     */
    private class TypeAdapter extends ArrayAdapter<CommonType> {
        private int mResourceId;
        private Context mContext;

        /**
         * Keeps the context and row layout id so getView can inflate rows itself.
         */
        public TypeAdapter(Context context, int resource, List<CommonType> objects) {
            super(context, resource, objects);
            mContext = context;
            mResourceId = resource;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every position and does not reuse convertView.
            View inflate = LayoutInflater.from(mContext).inflate(mResourceId, parent, false);
            TextView textView = inflate.findViewById(R.id.pop_name);
            CommonType type = getItem(position);
            // Selection comes from the CommonType flag that showPopListWindow's click loop sets.
            // Selected rows use the yellow colour resource, and all others use text3.
            if (type.isSelect()) {
                textView.setTextColor(ToolUtils.showColor(mContext, R.color.yellow));
            } else {
                textView.setTextColor(ToolUtils.showColor(mContext, R.color.text3));

            }
            textView.setText(type.getName());
            return textView;
        }


    }
}
