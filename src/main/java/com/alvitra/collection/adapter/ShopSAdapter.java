/*
 * Lists items in a RecyclerView, each row showing a loaded photo, a name and a price prefixed with
 * ¥. setData copies a list into the adapter, getCount and getHolder size and create the rows,
 * bindHolder fills them, and getDataId turns a position back into the item's id.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.SimilarData;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSAdapter extends BaseRecyclerAdapter<ShopSAdapter.ShopSHolder> {
    private List<SimilarData.ListInfo> mList = new ArrayList<>();

    public ShopSAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, so a null or
     * rejected list leaves zero rows; every call redraws all rows.
     */
    public void setData(List<SimilarData.ListInfo> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns an empty string instead of failing when the list is empty or pos is at or past its
     * end, e.g. pos 3 on a three-item list.
     */
    public String getDataId(int pos){
        String id="";
        if (ToolUtils.isList(mList)&&pos < mList.size()){
            id=mList.get(pos).id;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shops, parent, false);
        return new ShopSHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final ShopSHolder shopSHolder = (ShopSHolder) holder;
        if (ToolUtils.isList(mList)) {
            SimilarData.ListInfo info = mList.get(position);
            GlideUtils.loadImage(context, info.photo,shopSHolder.shopS_icon);
            shopSHolder.shopS_title.setText(ToolUtils.getString(info.name));
            // The price is turned into text by string concatenation, passed through
            // ToolUtils.getString, and then prefixed with ¥.
            shopSHolder.shopS_money.setText("\u00a5" + ToolUtils.getString(info.newPricetwo + ""));
        }

    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class ShopSHolder extends RecyclerView.ViewHolder {
        private final ImageView shopS_icon;
        private final TextView shopS_title;
        private final TextView shopS_money;

        public ShopSHolder(View itemView) {
            super(itemView);
            shopS_icon = (ImageView) itemView.findViewById(R.id.shopS_icon);
            shopS_title = (TextView) itemView.findViewById(R.id.shopS_title);
            shopS_money = (TextView) itemView.findViewById(R.id.shopS_money);
        }
    }
}
