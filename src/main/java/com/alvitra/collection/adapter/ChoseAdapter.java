/*
 * Shows RelicBean names as tappable labels with single selection. Tapping one marks it selected,
 * clears all the others, restyles the rows and then tells the listener. Callers read the outcome
 * back with getChoseState and getChoseData.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择适配器
 */

public class ChoseAdapter extends BaseRecyclerAdapter<ChoseAdapter.ChoseHolder> {
    /**
     * Items in display order; their isSelect flags are the only selection state.
     */
    private List<RelicBean> mList = new ArrayList<>();

    public ChoseAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<RelicBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id of item pos, or "" when the item is null or its id is empty. When the list is
     * non-empty, pos must be within its size.
     */
    public String getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            RelicBean bean = mList.get(pos);
            if (bean != null) {
                String id = bean.getId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            }
        }
        return "";
    }

    /**
     * True if any item is selected; false for an empty list or when nothing is selected.
     */
    public boolean getChoseState() {
        boolean state = false;
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                RelicBean bean = mList.get(i);
                if (bean.isSelect) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }

    @Override
    public ChoseHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_chos, parent, false);
        return new ChoseHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ChoseHolder cHolder = (ChoseHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean bean = mList.get(position);
            cHolder.chose_name.setText(bean.name);
            // Selected labels get the home_item_yellow background with withe text colour, and
            // unselected ones get home_item_withe with text7d.
            if (bean.isSelect) {
                cHolder.chose_name.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_yellow));
                cHolder.chose_name.setTextColor(ToolUtils.showColor(context, R.color.withe));
            } else {
                cHolder.chose_name.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_withe));
                cHolder.chose_name.setTextColor(ToolUtils.showColor(context, R.color.text7d));
            }
        }
        // Selection is updated across the whole list before the callback, so the listener already
        // sees exactly one item selected. Example: with three items, tapping position 2 sets
        // isSelect to false, false, true.
        cHolder.chose_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) {
                    RelicBean bean = mList.get(i);
                    bean.setSelect(i == position);
                }
                notifyDataSetChanged();
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class ChoseHolder extends RecyclerView.ViewHolder {

        private final TextView chose_name;

        public ChoseHolder(View itemView) {
            super(itemView);
            chose_name = (TextView) itemView.findViewById(R.id.chose_name);
        }
    }
}
