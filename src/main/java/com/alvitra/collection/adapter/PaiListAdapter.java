/*
 * Binds a list of auction items to RecyclerView rows and chooses, per row, which price, count and
 * time blocks to show from the item's dealStatus. Data arrives through setData, which replaces the
 * list, or setMoreData, which appends to it, and each call refreshes the whole list. Pending and
 * in-progress rows may start a CountDownTimer that rewrites the row's time text every second and
 * swaps the action background when it finishes. Each timer is kept both on its holder and in
 * countDownMap, so it can be cancelled on rebind or through cancelAllTimers. Row taps go, with
 * their bind position, to the IItemClickListener given to the constructor.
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
import com.alvitra.collection.bean.PaiList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder creation, binding and row count are supplied through the getHolder, bindHolder and
 * getCount overrides of BaseRecyclerAdapter.
 */
public class PaiListAdapter extends BaseRecyclerAdapter<PaiListAdapter.PaiHolder> {

    /**
     * The list object is never replaced, only cleared and refilled, so positions given to the
     * getters and to bindHolder index straight into it.
     */
    private List<PaiList> mList = new ArrayList<>();
    /**
     * Timers are keyed by the hash code of a row's time TextView, so each holder has one key and a
     * later bind of that holder overwrites its earlier entry.
     */
    private SparseArray<CountDownTimer> countDownMap;


    public PaiListAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        countDownMap = new SparseArray<>();
    }

    /**
     * Falls back to the empty default when the list check fails or pos is past the end; for
     * example, pos 5 on a 5-item list reads nothing.
     */
    public String getShopId(int pos) {
        String shopId = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            shopId = mList.get(pos).shopId;
        }
        return shopId;
    }

    /**
     * Uses the same bounds rule as getShopId but reads the item's id.
     */
    public String getId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }

    /**
     * Clearing comes first, so a null or rejected list leaves the adapter with no rows before the
     * refresh.
     */
    public void setData(List<PaiList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends for paging; a rejected list adds nothing but still triggers a full refresh.
     */
    public void setMoreData(List<PaiList> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the row detached, because RecyclerView attaches it itself.
        View inflate = inflater.inflate(R.layout.item_pailist, parent, false);
        PaiHolder holder = new PaiHolder(inflate);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getHolder only creates PaiHolder instances.
        PaiHolder paiHolder = (PaiHolder) holder;
        if (ToolUtils.isList(mList)) {
            PaiList paiBean = mList.get(position);
            GlideUtils.loadImage(context, paiBean.photo, paiHolder.pai_img);
            //title
            paiHolder.pai_title.setText(ToolUtils.getString(paiBean.title));
            //当前价格
            paiHolder.pai_currentPic.setText("¥" + ToolUtils.getString(paiBean.currentPrice + ""));
            //出价次数
            paiHolder.pai_picNum.setText(ToolUtils.getString(paiBean.offerpriceCount + ""));
            //dealStatus:1成交，2。流拍 0待开始、 3进行中
            String dealStatus;
            // A missing status falls back to "0", so such items render as not yet started.
            if (paiBean.dealStatus == null) {
                dealStatus = "0";
            } else {
                dealStatus = paiBean.dealStatus;
            }
            // Every optional block is reset first because holders are recycled and would otherwise
            // keep the layout of the item they showed before. The branches below then reveal only
            // what this status needs, and a status outside 0 to 3 leaves all blocks hidden and the
            // time row invisible.
            paiHolder.pai_laycurrentPic.setVisibility(View.GONE);
            paiHolder.pai_layTime.setVisibility(View.INVISIBLE);
            paiHolder.pai_laycurrentPic.setVisibility(View.GONE);
            paiHolder.pai_laystartPic.setVisibility(View.GONE);
            paiHolder.pai_laylookNum.setVisibility(View.GONE);
            paiHolder.pai_layendPic.setVisibility(View.GONE);
            paiHolder.pai_laypicNum.setVisibility(View.GONE);
            paiHolder.pai_stateIocn.setVisibility(View.GONE);

            // Finished items show the status icon and the bid count. Status 1 puts the price in
            // the end-price block with the chengjiao icon, and status 2 puts it in the
            // current-price block with the liupai icon.
            if (dealStatus.equals("1") || dealStatus.equals("2")) {
                paiHolder.pai_stateIocn.setVisibility(View.VISIBLE);
                paiHolder.pai_laypicNum.setVisibility(View.VISIBLE);
                paiHolder.pai_picNum.setText("" + paiBean.offerpriceCount);
                if (dealStatus.equals("1")) {
                    paiHolder.pai_layendPic.setVisibility(View.VISIBLE);
                    paiHolder.pai_endPic.setText("¥" + paiBean.currentPrice);
                    paiHolder.pai_stateIocn.setImageResource(R.mipmap.chengjiao);
                } else if (dealStatus.equals("2")) {
                    paiHolder.pai_currentPic.setText("¥" + paiBean.currentPrice);
                    paiHolder.pai_laycurrentPic.setVisibility(View.VISIBLE);
                    paiHolder.pai_stateIocn.setImageResource(R.mipmap.liupai);
                }
            } else if (dealStatus.equals("0") || dealStatus.equals("3")) {
                // Stops any countdown this holder started for an earlier item, so that timer no
                // longer writes into this row's time text once a new item is bound.
                if (paiHolder.countDownTimer != null) {
                    paiHolder.countDownTimer.cancel();
                }
                paiHolder.pai_layTime.setVisibility(View.VISIBLE);
                if (dealStatus.equals("3")) {
                    //当前价
                    paiHolder.pai_laycurrentPic.setVisibility(View.VISIBLE);
                    paiHolder.pai_currentPic.setText("¥" + paiBean.currentPrice);
                    //出价次数
                    paiHolder.pai_laypicNum.setVisibility(View.VISIBLE);
                    paiHolder.pai_picNum.setText("" + paiBean.offerpriceCount);
                    // The end time, converted by ToolUtils.getDefTime and tested by
                    // ToolUtils.geTimeDay, decides the display. When the test is true the fixed
                    // end time is shown as MM/dd HH:mm; otherwise showDaoTime starts a live
                    // countdown.
                    boolean b = ToolUtils.geTimeDay(ToolUtils.getDefTime(paiBean.endTime));
                    paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_red));
                    if (b) {
                        paiHolder.pai_time.setText("结束时间" + TimeUtil.getTime(paiBean.endTime, "MM/dd HH:mm"));
                    } else {
                        showDaoTime(dealStatus, paiHolder, paiBean);
                    }
                } else if (dealStatus.equals("0")) {
                    //起拍价格
                    paiHolder.pai_laystartPic.setVisibility(View.VISIBLE);
                    paiHolder.pai_startPic.setText("¥" + paiBean.currentPrice);
                    //围观次数
                    paiHolder.pai_laylookNum.setVisibility(View.VISIBLE);
                    paiHolder.pai_lookNum.setText("" + paiBean.hits);

                    // Uses the same rule as the in-progress case, but tests the start time and
                    // uses the blue background.
                    boolean b = ToolUtils.geTimeDay(ToolUtils.getDefTime(paiBean.startTime));
                    paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_blue));
                    if (b) {
                        paiHolder.pai_time.setText("开始时间" + TimeUtil.getTime(paiBean.startTime, "MM/dd HH:mm"));
                    } else {
                        showDaoTime(dealStatus, paiHolder, paiBean);
                    }
                }
            }
        }

        // A new listener is set on every bind, and it reports the position captured for this bind
        // rather than one looked up at click time.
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
     * Status 3 counts toward the end time and status 0 toward the start time; any other status
     * passes an empty name to ToolUtils.setTimeValue.
     */
    private void showDaoTime(final String dealStatus, final PaiHolder paiHolder, PaiList paiBean) {
        String name = "";
        if (dealStatus.equals("3")) {
            name = ToolUtils.getDefTime(paiBean.endTime);
        } else if (dealStatus.equals("0")) {
            name = ToolUtils.getDefTime(paiBean.startTime);
        }
        // The duration is the value from ToolUtils.setTimeValue plus 5000 ms. For example, 60000
        // runs the timer for 65000 ms with a tick every 1000 ms, while -8000 gives -3000, so no
        // timer starts and the final text is set at once in the else branch.
        long time = ToolUtils.setTimeValue(name) + 5 * 1000;
        if (time > 0) {
            paiHolder.countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // dealStatus is captured when the timer is created, so each tick keeps the
                    // label chosen then: counting down to the end for status 3, or to the start,
                    // in blue, for status 0.
                    if (dealStatus.equals("3")) {
                        paiHolder.pai_time.setText(ToolUtils.setPosTextColor("距结束" + ToolUtils.getTimeAll(millisUntilFinished)));
                    } else if (dealStatus.equals("0")) {
                        paiHolder.pai_time.setText(ToolUtils.setPosTextColor("距开始" + ToolUtils.getTimeAll(millisUntilFinished), ToolUtils.showColor(context, com.luck.picture.lib.R.color.blue)));
                    }

                }

                @Override
                public void onFinish() {
                    // On finish an in-progress row switches to the ended text with the gray
                    // background, and a pending row switches to the started text with the red
                    // background. The else branch below applies the same two outcomes directly
                    // when no time remains.
                    if (dealStatus.equals("3")) {
                        paiHolder.pai_time.setText("拍卖已经结束");
                        paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));

                    } else if (dealStatus.equals("0")) {
                        paiHolder.pai_time.setText("拍卖已经开始");
                        paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_red));
                    }
                }
            }.start();
            // The timer is stored after it starts so that cancelAllTimers can reach it. The key is
            // the same TextView on every bind of this holder, so the earlier entry is replaced.
            countDownMap.put(paiHolder.pai_time.hashCode(), paiHolder.countDownTimer);
        } else {
            if (dealStatus.equals("3")) {
                paiHolder.pai_time.setText("拍卖已经结束");
                paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
            } else if (dealStatus.equals("0")) {
                paiHolder.pai_time.setText("拍卖已经开始");
                paiHolder.pai_click.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_red));
            }
        }
    }

    /**
     * Cancels each stored timer but leaves the entries in the map, so a repeated call simply
     * cancels them again.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // The size is read once; the loop only reads the map, so the size stays valid throughout.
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


    /**
     * Caches every view of item_pailist once, so bindHolder can toggle and fill them without
     * repeated lookups.
     */
    class PaiHolder extends RecyclerView.ViewHolder {

        private final ImageView pai_stateIocn;
        private final TextView pai_time;
        private final TextView pai_click;
        private final LinearLayout pai_lay;
        private final ImageView pai_img;
        private final TextView pai_title;
        private final LinearLayout pai_layTime;
        private final LinearLayout pai_laycurrentPic;
        private final TextView pai_currentPic;
        private final LinearLayout pai_laystartPic;
        private final TextView pai_startPic;
        private final LinearLayout pai_laylookNum;
        private final TextView pai_lookNum;
        private final LinearLayout pai_layendPic;
        private final TextView pai_endPic;
        private final LinearLayout pai_laypicNum;
        private final TextView pai_picNum;
        /**
         * Public so the adapter can cancel and replace this row's timer across binds; it is null
         * until the first countdown starts.
         */
        public CountDownTimer countDownTimer;

        public PaiHolder(View itemView) {
            super(itemView);
            pai_stateIocn = (ImageView) itemView.findViewById(R.id.pai_stateIocn);
            pai_lay = (LinearLayout) itemView.findViewById(R.id.pai_lay);
            pai_time = (TextView) itemView.findViewById(R.id.pai_time);
            pai_click = (TextView) itemView.findViewById(R.id.pai_click);
            pai_title = (TextView) itemView.findViewById(R.id.pai_title);
            pai_img = (ImageView) itemView.findViewById(R.id.pai_img);
            pai_layTime = (LinearLayout) itemView.findViewById(R.id.pai_layTime);
            pai_laycurrentPic = (LinearLayout) itemView.findViewById(R.id.pai_laycurrentPic);
            pai_currentPic = (TextView) itemView.findViewById(R.id.pai_currentPic);
            pai_laystartPic = (LinearLayout) itemView.findViewById(R.id.pai_laystartPic);
            pai_startPic = (TextView) itemView.findViewById(R.id.pai_startPic);
            pai_laylookNum = (LinearLayout) itemView.findViewById(R.id.pai_laylookNum);
            pai_lookNum = (TextView) itemView.findViewById(R.id.pai_lookNum);
            pai_layendPic = (LinearLayout) itemView.findViewById(R.id.pai_layendPic);
            pai_endPic = (TextView) itemView.findViewById(R.id.pai_endPic);
            pai_laypicNum = (LinearLayout) itemView.findViewById(R.id.pai_laypicNum);
            pai_picNum = (TextView) itemView.findViewById(R.id.pai_picNum);
        }
    }
}
