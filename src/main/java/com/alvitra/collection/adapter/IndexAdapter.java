/*
 * Shows one indicator view per CommonType item, using one of two background shapes depending on
 * whether that item is selected. setData replaces the list and setChose marks a single position
 * selected, and both trigger a full rebind through notifyDataSetChanged. No text or click handling
 * is set here.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseRecyclerAdapter<IndexAdapter.BidHolder> {

    private List<CommonType> mList = new ArrayList<>();

    public IndexAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }

    public void setData(List<CommonType> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setChose(int position) {
        // With three items, setChose(1) selects only index 1; a position at or past the end leaves
        // every flag as it was, yet the adapter still redraws.
        if (ToolUtils.isList(mList) && position < mList.size()) {
            for (int i = 0; i < mList.size(); i++)
                mList.get(i).setSelect(i == position ? true : false);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_index, parent, false);
        return new BidHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BidHolder bidHolder = (BidHolder) holder;

        if (ToolUtils.isList(mList)) {
            CommonType record = mList.get(position);

            // Selected items get banner_nor_shape and the others banner_gray_shape; setting a
            // background in both branches keeps a recycled view from showing the previous item's
            // shape.
            if (record.isSelect()) {
                bidHolder.index_type.setBackground(ToolUtils.showBackground(context, R.drawable.banner_nor_shape));
            } else {
                bidHolder.index_type.setBackground(ToolUtils.showBackground(context, R.drawable.banner_gray_shape));
            }

        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class BidHolder extends RecyclerView.ViewHolder {

        private final TextView index_type;

        public BidHolder(View itemView) {
            super(itemView);

            index_type = (TextView) itemView.findViewById(R.id.index_type);
        }
    }
}
