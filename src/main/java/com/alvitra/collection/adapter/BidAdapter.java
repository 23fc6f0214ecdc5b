/*
 * Shows a lot's bid records with bidder, time and price. Colours and status text depend on row
 * position and on the state string set by setState. setThr switches between showing at most three
 * bids and showing all of them. The screen should call setThr and setState before setData, because
 * setData's redraw is the only one shown here and it reads both values.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Record;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class BidAdapter extends BaseRecyclerAdapter<BidAdapter.BidHolder> {
    private List<Record> mList = new ArrayList<>();
    /**
     * False limits the visible rows to three; true shows every record.
     */
    private boolean isThr = false;
    /**
     * Starts as "0", the value that marks even the top bid as out.
     */
    private String state = "0";
    public BidAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /*是否显示全部记录*/
    public void setThr(boolean isThr) {
        this.isThr = isThr;
    }

    /*设置当前状态*/
    public void setState(String state) {
        this.state = state;
    }

    public void setData(List<Record> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {

        View inflate = inflater.inflate(R.layout.item_bid, parent, false);

        return new BidHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BidHolder bidHolder = (BidHolder) holder;
        if (ToolUtils.isList(mList)) {
            Record record = mList.get(position);
            bidHolder.bid_name.setText(ToolUtils.getString(record.userName));
            bidHolder.bid_time.setText(ToolUtils.getString(record.bidTime));
            bidHolder.bid_money.setText("¥" + ToolUtils.getString(record.priceSec + ""));

        }
        // Only the first record can be highlighted: state "0" or "2" greys it as "出局" (out), "1"
        // shows it red as "成交" (sold), and any other value shows it red as "领先" (leading).
        if (position == 0) { // 领先和成交
            if (state.equals("0") || state.equals("2")) {
                showData(bidHolder, false);
                bidHolder.bid_state.setText("出局");
            } else {
                showData(bidHolder, true);
                if (state.equals("1")) {
                    bidHolder.bid_state.setText("成交");
                } else {
                    bidHolder.bid_state.setText("领先");
                }
            }
        } else { // 出局
            // Every later record is always grey and marked "出局", whatever the state.
            bidHolder.bid_state.setText("出局");
            showData(bidHolder, false);
        }
    }

    /*颜色显示*/
    private void showData(BidHolder bidHolder, boolean isShow) {
        // Sets the same colour on all four text fields, red when highlighted and the grey text7d
        // otherwise. Both branches set every field, so a recycled holder never keeps an old
        // colour.
        if (isShow) {
            bidHolder.bid_name.setTextColor(ToolUtils.showColor(context,R.color.red));
            bidHolder.bid_state.setTextColor(ToolUtils.showColor(context,R.color.red));
            bidHolder.bid_time.setTextColor(ToolUtils.showColor(context,R.color.red));
            bidHolder.bid_money.setTextColor(ToolUtils.showColor(context,R.color.red));
        } else {
            bidHolder.bid_name.setTextColor(ToolUtils.showColor(context,R.color.text7d));
            bidHolder.bid_state.setTextColor(ToolUtils.showColor(context,R.color.text7d));
            bidHolder.bid_time.setTextColor(ToolUtils.showColor(context,R.color.text7d));
            bidHolder.bid_money.setTextColor(ToolUtils.showColor(context,R.color.text7d));
        }
    }

    @Override
    protected int getCount() {
        // E.g. with 5 records and isThr false this returns 3, so only positions 0 to 2 are ever
        // bound; with 2 records it returns 2.
        if (isThr) {
            return mList.size();
        } else if (mList.size() <= 3) {
            return mList.size();
        } else {
            return 3;
        }
    }

    class BidHolder extends RecyclerView.ViewHolder {
        private final TextView bid_name, bid_state, bid_time, bid_money;

        public BidHolder(View itemView) {
            super(itemView);
            bid_name = itemView.findViewById(R.id.bid_name);
            bid_state = itemView.findViewById(R.id.bid_state);
            bid_time = itemView.findViewById(R.id.bid_time);
            bid_money = itemView.findViewById(R.id.bid_money);
        }
    }
}
