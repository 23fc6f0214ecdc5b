/*
 * Lists auction lots with image, title, bid count, reminder count and current price. Each row also
 * shows either a fixed end time or a live one-second countdown. setData and setMoreData fill the
 * list, and bindHolder picks the time display per row. showDaoTime runs a CountDownTimer stored on
 * the recycled holder and records it in countDownMap. The owning screen should call
 * cancelAllTimers when the list goes away so no timer keeps ticking.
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
import com.alvitra.collection.bean.AuctionList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AuctionAdapter extends BaseRecyclerAdapter<AuctionAdapter.AuctionHolder> {
    /**
     * Public, so callers can read rows directly; changes made that way are not shown until a
     * notify call.
     */
    public List<AuctionList> mList = new ArrayList<>();
    /**
     * Keyed by the hash code of each row's time TextView, so a recycled holder's newest timer
     * overwrites the entry for that view.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public AuctionAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<AuctionList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<AuctionList> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /*数据id*/
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            // Returns an empty string when the position is past the end.
            id = mList.get(pos).id;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_auction, parent, false);
        return new AuctionHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        AuctionHolder auctionHolder = (AuctionHolder) holder;
        if (ToolUtils.isList(mList)) {
            AuctionList info = mList.get(position);
            GlideUtils.loadImage(context, info.photo, auctionHolder.auction_icon);
            auctionHolder.auction_title.setText(ToolUtils.getString(info.name));
            auctionHolder.auction_rem.setText(ToolUtils.getString(info.bidNum + "人出价"));
            auctionHolder.auction_num.setText(ToolUtils.getString(info.remindNum + "人设置提醒"));
            auctionHolder.auction_currentPrice.setText("¥" + ToolUtils.getString(info.dealPriceSec + ""));
            // When this check on the end time returns true, the row shows a static "end time"
            // label formatted as MM/dd HH:mm; otherwise it shows a live countdown.
            boolean b = ToolUtils.geTimeDay(ToolUtils.getDefTime(info.endTime));
            if (b) { // 结束时间
                // A recycled holder may still own a timer from the item it showed before;
                // cancelling it stops that timer overwriting this row's label.
                if (auctionHolder.countDownTimer != null) {
                    auctionHolder.countDownTimer.cancel();
                }
                auctionHolder.auction_time.setText("结束时间" + TimeUtil.getTime(info.endTime, "MM/dd HH:mm"));
            } else { // 倒计时
                showDaoTime(position, auctionHolder, info);
            }
        }
        // These listeners are set even when the list check fails; the lot row reports a plain item
        // click and the action button reports a choose click.
        auctionHolder.auction_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
        auctionHolder.auction_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
    }

    /*倒计时*/
    private void showDaoTime(final int position, final AuctionHolder auctionHolder, final AuctionList paiBean) {
        // Derives the remaining milliseconds from the end time; a value of zero or less skips the
        // timer and shows the "auction ended" text at once.
        final String name = ToolUtils.getDefTime(paiBean.endTime);
        long time = ToolUtils.setTimeValue(name);
        // Cancelled before a new timer starts so each holder runs at most one timer at a time.
        if (auctionHolder.countDownTimer != null) {
            auctionHolder.countDownTimer.cancel();
        }
        if (time > 0) {
            // Ticks every 1000 ms; e.g. 90 000 ms left gives about 90 updates of the "time to end"
            // label before onFinish swaps in the ended text.
            auctionHolder.countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 格式化时间
                    auctionHolder.auction_time.setText(ToolUtils.setPosTextColor("距结束" + ToolUtils.getTimeAll(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    auctionHolder.auction_time.setText("拍卖已经结束");
                }
            }.start();
            // Recorded so cancelAllTimers can reach timers whose holders are no longer bound.
            countDownMap.put(auctionHolder.auction_time.hashCode(), auctionHolder.countDownTimer);
        } else {
            auctionHolder.auction_time.setText("拍卖已经结束");
        }
    }


    @Override
    protected int getCount() {
        return mList.size();
    }

    class AuctionHolder extends RecyclerView.ViewHolder {

        private final LinearLayout auction_lay;
        private final ImageView auction_icon;
        private final TextView auction_title, auction_time, auction_rem, auction_num, auction_currentPrice, auction_click;
        /**
         * The timer currently driving this holder's time label; it is set in showDaoTime and
         * cancelled when the holder is rebound.
         */
        public CountDownTimer countDownTimer;

        public AuctionHolder(View itemView) {
            super(itemView);

            auction_lay = itemView.findViewById(R.id.auction_lay);
            auction_icon = itemView.findViewById(R.id.auction_icon);
            auction_title = itemView.findViewById(R.id.auction_title);
            auction_time = itemView.findViewById(R.id.auction_time);
            auction_rem = itemView.findViewById(R.id.auction_rem);
            auction_num = itemView.findViewById(R.id.auction_num);
            auction_currentPrice = itemView.findViewById(R.id.auction_currentPrice);
            auction_click = itemView.findViewById(R.id.auction_click);
        }
    }

    // 清除所有定时器的方法
    public void cancelAllTimers() {
        // Cancels every recorded timer but leaves the entries in the map.
        if (countDownMap != null) {
            int length = countDownMap.size();
            for (int i = 0; i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }
}
