/*
 * Shows timed auction lots in a RecyclerView, each row with photo, title, current price, bid count
 * and a time label. setData replaces the list and setMoreData appends a page. Each bind either
 * shows a fixed end time or calls showDaoTime, which starts a per-row CountDownTimer toward the
 * start or the end depending on dealStatus. A holder keeps its running timer so a recycled row can
 * cancel it, and every started timer is also recorded in countDownMap so cancelAllTimers can stop
 * them together.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.LimetBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseRecyclerAdapter<TimeAdapter.TimeHolder> {
    private List<LimetBean> mList = new ArrayList<>();
    /**
     * Timers started by showDaoTime, keyed by the hash code of the holder's time TextView, so
     * rebinding the same holder overwrites its slot instead of adding an entry.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public TimeAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        countDownMap = new SparseArray<>();
    }

    /**
     * Replaces the contents; a list that ToolUtils.isList rejects leaves the adapter empty.
     */
    public void setData(List<LimetBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public void setMoreData(List<LimetBean> list) {

        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the lot id at pos, or an empty string for an empty list or a pos past the end; pos
     * must not be negative.
     */
    public String getId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }


    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_time, parent, false);
        return new TimeHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        TimeHolder timeHoler = (TimeHolder) holder;
        if (ToolUtils.isList(mList)) {
            LimetBean bean = mList.get(position);
            GlideUtils.loadImage(context, bean.photo, timeHoler.limet_icon);
            timeHoler.limet_title.setText(ToolUtils.getString(bean.title));
            timeHoler.limet_newPic.setText("¥" + ToolUtils.getString(bean.currentPrice + ""));
            timeHoler.limet_picNum.setText(ToolUtils.getString(bean.offerpriceCount + ""));
            // When ToolUtils.geTimeDay accepts the end time, the row shows a static end date
            // ("结束时间" plus MM/dd HH:mm) and the gray background instead of a countdown.
            boolean b = ToolUtils.geTimeDay(ToolUtils.getDefTime(bean.endTime));
            if (b) {
                // A recycled holder may still run a timer for its previous lot, whose next tick
                // would overwrite this static text.
                if (timeHoler.countDownTimer != null) {
                    timeHoler.countDownTimer.cancel();
                }
                timeHoler.limet_time.setText("结束时间" + TimeUtil.getTime(bean.endTime, "MM/dd HH:mm"));
                timeHoler.limet_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
            } else {
                showDaoTime(timeHoler, bean);
            }


        }
        // The listener captures position at bind time and reports that index, which getId maps
        // back to a lot id.
        timeHoler.limet_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }

    /**
     * 倒计时显示距开始或距结束的时间
     *
     * @param timeHolder
     * @param bean
     */
    private void showDaoTime(TimeHolder timeHolder, LimetBean bean) {
        // A null dealStatus counts as "0", meaning count toward startTime; any other value counts
        // toward endTime.
        String s = bean.dealStatus;
        if (s == null) {
            s = "0";
        }
        String time = "0";
        if (s.equals("0")) {
            time = ToolUtils.getDefTime(bean.startTime);
        } else {
            time = ToolUtils.getDefTime(bean.endTime);
        }
        long timeValue = ToolUtils.setTimeValue(time);
        // Five seconds are added to the remaining time, e.g. 60000 ms left gives a 65000 ms timer,
        // and -3000 still gives a 2000 ms timer.
        long tiem = timeValue + 5 * 1000;
        if (timeHolder.countDownTimer != null) {
            timeHolder.countDownTimer.cancel();
        }
        // Zero or less, e.g. -6000 plus 5000 giving -1000, shows the finished label at once
        // without a timer.
        if (tiem > 0) {
            // s is reassigned above, so the anonymous timer needs this final copy.
            final String finalS = s;
            timeHolder.countDownTimer = new CountDownTimer(tiem, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (finalS.equals("0")) {
                        timeHolder.limet_time.setText(ToolUtils.setPosTextColor("距开始" + ToolUtils.getTimeAll(millisUntilFinished),
                                ToolUtils.showColor(context, R.color.blue)));
                        timeHolder.limet_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_blue));
                    } else {
                        timeHolder.limet_time.setText(ToolUtils.setPosTextColor("距结束" + ToolUtils.getTimeAll(millisUntilFinished)));
                        timeHolder.limet_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_red));
                    }

                }

                @Override
                public void onFinish() {
                    // onFinish changes only the label; the button keeps the last background set by
                    // onTick.
                    if (finalS.equals("0")) {
                        timeHolder.limet_time.setText("拍卖已开始");
                    } else {
                        timeHolder.limet_time.setText("拍卖已结束");
                    }
                }
            }.start();
            countDownMap.put(timeHolder.limet_time.hashCode(), timeHolder.countDownTimer);
        } else {
            if (s.equals("0")) {
                timeHolder.limet_time.setText("拍卖已开始");
            } else {
                timeHolder.limet_time.setText("拍卖已结束");
            }

        }

    }

    @Override
    protected int getCount() {
        return mList.size();
    }


    /**
     * Cancels every recorded timer. Entries are not removed, so a second call cancels the same
     * timers again, which CountDownTimer allows.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int length = countDownMap.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }

        }
    }


    /**
     * Besides the row views, holds the timer currently driving limet_time; it outlives a single
     * bind and is cancelled on rebind.
     */
    class TimeHolder extends RecyclerView.ViewHolder {

        private final LinearLayout limet_lay;
        private final ImageView limet_icon;
        private final TextView limet_title;
        private final TextView limet_newPic;
        private final TextView limet_picNum;
        private final TextView limet_time;
        private final TextView limet_click;
        public CountDownTimer countDownTimer;

        public TimeHolder(View itemView) {
            super(itemView);
            limet_lay = (LinearLayout) itemView.findViewById(R.id.limet_lay);
            limet_icon = (ImageView) itemView.findViewById(R.id.limet_icon);
            limet_title = (TextView) itemView.findViewById(R.id.limet_title);
            limet_newPic = (TextView) itemView.findViewById(R.id.limet_newPic);
            limet_picNum = (TextView) itemView.findViewById(R.id.limet_picNum);
            limet_time = (TextView) itemView.findViewById(R.id.limet_time);
            limet_click = (TextView) itemView.findViewById(R.id.limet_click);


        }
    }
}
