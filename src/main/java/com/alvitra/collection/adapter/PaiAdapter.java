/*
 * Displays a list of auction items, each with image, title, current price, bid count and either a
 * fixed end time or a live countdown. setData replaces the backing list and setMoreData appends to
 * it, and each then refreshes the whole list. bindHolder fills a recycled PaiHolder and, for items
 * still running, showDaoTime starts a per-holder CountDownTimer. Every timer started is also
 * recorded in countDownMap so that cancelAllTimers can stop them together, for example when the
 * owning screen goes away.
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
import com.alvitra.collection.bean.PaiBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PaiAdapter extends BaseRecyclerAdapter<PaiAdapter.PaiHolder> {

    /**
     * Backing list for every position; it is never null, so getCount and the id getters can read
     * it directly.
     */
    private List<PaiBean> mList = new ArrayList<PaiBean>();

    /**
     * Timers keyed by the hash of the holder's time TextView, so rebinding the same holder
     * overwrites its entry instead of adding a new one.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();


    public PaiAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public List<PaiBean> getData() {
        return mList;
    }

    /**
     * Clears before adding, so a null or empty list leaves the adapter empty rather than showing
     * stale rows.
     */
    public void setData(List<PaiBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends for paging; a null or empty page only triggers a refresh.
     */
    public void setMoreData(List<PaiBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取店铺id
     */
    public String getShopId(int pos) {
        // Positions at or past the end of the list yield an empty string instead of throwing.
        String shopId = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            shopId = mList.get(pos).shopId;
        }
        return shopId;
    }

    /**
     * 获取id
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
        View inflate = inflater.inflate(R.layout.item_pai, parent, false);
        return new PaiHolder(inflate);
    }


    @Override
    protected void bindHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PaiHolder paiHolder = (PaiHolder) holder;
        if (ToolUtils.isList(mList)) {
            PaiBean paiBean = mList.get(position);
            GlideUtils.loadImage(context, paiBean.photo, paiHolder.pai_img);
            paiHolder.pai_title.setText(ToolUtils.getString(paiBean.title));
            paiHolder.pai_currentPic.setText("¥" + ToolUtils.getString("" + paiBean.currentPrice));
            paiHolder.pai_picNum.setText(ToolUtils.getString("" + paiBean.offerpriceCount));
            // ToolUtils.geTimeDay decides, from the formatted end time, whether the row shows a
            // fixed end time or a running countdown.
            boolean b = ToolUtils.geTimeDay(ToolUtils.getDefTime(paiBean.endTime));
            if (b) {
                // A recycled holder may still own a timer from an earlier item, which would keep
                // overwriting this row's time text.
                if (paiHolder.countDownTimer != null) {
                    paiHolder.countDownTimer.cancel();
                }
                paiHolder.pai_time.setText("结束时间" + TimeUtil.getTime(paiBean.endTime, "MM/dd HH:mm"));
                paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
            } else {
                showDaoTime(position, paiHolder, paiBean);
            }
        }

        // The listener reports the position captured at bind time, not a value looked up when
        // clicked.
        paiHolder.pai_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }


    /**
     * 显示距结束
     */
    private void showDaoTime(int position, final PaiHolder paiHolder, PaiBean paiBean) {
        String name = ToolUtils.getDefTime(paiBean.endTime);
        // Remaining milliseconds until the end time; zero or less means the item has already
        // ended.
        long time = ToolUtils.setTimeValue(name);
        if (paiHolder.countDownTimer != null) {//必须要取消上一次的--否则界面就会跳秒紊乱
            paiHolder.countDownTimer.cancel();
        }
        if (time > 0) {
            // Fires onTick about once per second with the time left, e.g. 5000 ms gives ticks near
            // 5000, 4000 and so on, then onFinish switches the row to the ended state.
            paiHolder.countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    paiHolder.pai_time.setText(ToolUtils.setPosTextColor("距结束" + ToolUtils.getTimeAll(millisUntilFinished)));
                    paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_red));
                }

                @Override
                public void onFinish() {
                    paiHolder.pai_time.setText("拍卖已经结束");
                    paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
                }
            }.start();
            // Recorded after start() so cancelAllTimers can reach timers whose holders are no
            // longer bound.
            countDownMap.put(paiHolder.pai_time.hashCode(), paiHolder.countDownTimer);
        } else {
            // No timer is created here, and the one cancelled above is not replaced, so the row
            // stays static.
            paiHolder.pai_time.setText("拍卖已经结束");
            paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
        }
    }

    /**
     * 取消所有的计时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Walks the map by index with keyAt, because the keys are view hashes rather than
        // positions.
        int length = countDownMap.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }


    class PaiHolder extends RecyclerView.ViewHolder {

        /**
         * The holder's current timer, cancelled before each rebind and replaced when a new
         * countdown starts.
         */
        public CountDownTimer countDownTimer;
        private final LinearLayout pai_lay;
        private final TextView pai_time;
        private final TextView pai_click;
        private final TextView pai_title;
        private final ImageView pai_img;
        private final TextView pai_currentPic;
        private final TextView pai_picNum;

        public PaiHolder(View itemView) {
            super(itemView);
            pai_lay = (LinearLayout) itemView.findViewById(R.id.pai_lay);
            pai_time = (TextView) itemView.findViewById(R.id.pai_time);
            pai_click = (TextView) itemView.findViewById(R.id.pai_click);
            pai_title = (TextView) itemView.findViewById(R.id.pai_title);
            pai_img = (ImageView) itemView.findViewById(R.id.pai_img);
            pai_currentPic = (TextView) itemView.findViewById(R.id.pai_currentPic);
            pai_picNum = (TextView) itemView.findViewById(R.id.pai_picNum);
        }
    }
}
