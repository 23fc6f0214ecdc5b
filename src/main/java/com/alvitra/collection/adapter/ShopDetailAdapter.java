/*
 * Lists ordered goods, one row per ShopDetail, showing photo, name, quantity and price. setData
 * replaces the adapter's own copy of the list and refreshes, and getCount reports that copy's
 * size. bindHolder fills the ShopHolder views for one position from the matching entry. No click
 * handlers are set on the rows, so the listener given to the constructor is only passed up to the
 * base adapter.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ShopDetail;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailAdapter extends BaseRecyclerAdapter<ShopDetailAdapter.ShopHolder> {
    /**
     * Owned copy of the goods; setData copies the caller's elements into it rather than keeping
     * the caller's list.
     */
    private List<ShopDetail> mList = new ArrayList<>();

    public ShopDetailAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }
    /**
     * Clears before adding, so a list that ToolUtils.isList rejects empties the view instead of
     * leaving stale rows.
     */
    public void setData(List<ShopDetail> list){
        mList.clear();
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shopdetail, parent, false);
        return new ShopHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ShopHolder shopHolder = (ShopHolder) holder;
        if (ToolUtils.isList(mList)){
            ShopDetail shopDetail = mList.get(position);
            GlideUtils.loadImage(context,shopDetail.photo,shopHolder.shopdorder_icon);

            shopHolder.shopdorder_title.setText(ToolUtils.getString(shopDetail.goodsName));
            // The count is joined to an empty string so that ToolUtils.getString gets text, then
            // gets an "x" prefix, so a count of 3 reads x3.
            shopHolder.shopdorder_count.setText("x"+ToolUtils.getString(shopDetail.count+""));
            // The auctionMoneytwo field is turned to text the same way and shown with a yuan sign
            // in front.
            shopHolder.shopdorder_money.setText("¥"+ToolUtils.getString(shopDetail.auctionMoneytwo+""));
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Finds the four row views once when the holder is created, so binding does not search the
     * layout again.
     */
    class ShopHolder extends RecyclerView.ViewHolder {
        private final ImageView shopdorder_icon;
        private final TextView shopdorder_count;
        private final TextView shopdorder_title;
        private final TextView shopdorder_money;

        public ShopHolder(View itemView) {
            super(itemView);
            shopdorder_icon = (ImageView) itemView.findViewById(R.id.shopdorder_icon);
            shopdorder_count = (TextView) itemView.findViewById(R.id.shopdorder_count);
            shopdorder_title = (TextView) itemView.findViewById(R.id.shopdorder_title);
            shopdorder_money = (TextView) itemView.findViewById(R.id.shopdorder_money);
        }
    }
}
