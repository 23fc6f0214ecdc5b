/*
 * Holds a list of CommonType items and shows one row per item, inflating item_shoplist for each.
 * setData replaces the owned list and refreshes, and getCount returns its size. bindHolder sets
 * nothing, so each row shows only what the layout itself defines and no click reaches the listener
 * from here.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseRecyclerAdapter<ShopListAdapter.ShopListholder> {
    private List<CommonType> mList = new ArrayList<>();

    public ShopListAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shoplist, parent, false);
        return new ShopListholder(inflate);
    }

    /**
     * Clears first, so a list that ToolUtils.isList rejects leaves zero rows.
     */
    public void setData(List<CommonType> list) {
        mList.clear();
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Keeps no view references, because binding reads nothing from the row.
     */
    class ShopListholder extends RecyclerView.ViewHolder {
        public ShopListholder(View itemView) {
            super(itemView);
        }
    }
}
