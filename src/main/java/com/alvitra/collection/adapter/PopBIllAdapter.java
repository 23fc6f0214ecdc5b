/*
 * Shows a list of CommonType entries as single-choice text chips in a RecyclerView. The caller
 * replaces or appends entries with setData or setMoreData, marks one entry with setChose, and
 * reads it back with getChoseData. Each call that changes the list or the selection ends with
 * notifyDataSetChanged so bound rows repaint. Selection lives in each CommonType's select flag, so
 * bindHolder draws the selected entry with the yellow background and withe text, and every other
 * entry with the round background and text3 color.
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

public class PopBIllAdapter extends BaseRecyclerAdapter<PopBIllAdapter.PopBIllHolder> {

    /**
     * Backing list, created empty in the constructor and never reassigned, so getCount works
     * before any data arrives.
     */
    private List<CommonType> mList;

    public PopBIllAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<CommonType> list) {
        // Cleared first so a list that fails isList leaves the adapter empty rather than still
        // holding old entries.
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries, and the select flags of earlier entries are kept.
     */
    public void setMoreData(List<CommonType> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list fails isList or pos is at or past its size.
     */
    public CommonType getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                return mList.get(pos);
            }
        }
        return null;
    }

    /**
     * Sets the flag true only at pos and false everywhere else, so pos 2 of 4 gives false, false,
     * true, false. A pos at or past the size leaves all flags as they were but still refreshes.
     */
    public void setChose(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(i==pos);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public PopBIllHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_bill_type, parent, false);
        return new PopBIllHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is needed because bindHolder receives the base ViewHolder type.
        PopBIllHolder popBIllHolder= (PopBIllHolder) holder;
        if (ToolUtils.isList(mList)) {
            CommonType commonType = mList.get(position);
            popBIllHolder.type.setText(ToolUtils.getString(commonType.getName()));
            // Both branches set the color and the background, so a recycled row never keeps the
            // other state's styling.
            if (commonType.isSelect()) {
                popBIllHolder.type.setTextColor(ToolUtils.showColor(context,R.color.withe));
                popBIllHolder.type.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_yellow));
            } else {
                popBIllHolder.type.setTextColor(ToolUtils.showColor(context,R.color.text3));
                popBIllHolder.type.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_round));
            }
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class PopBIllHolder extends RecyclerView.ViewHolder{
        private final TextView type;

        public PopBIllHolder(View itemView) {
            super(itemView);
            type= (TextView) itemView.findViewById(R.id.bill_item_type);
        }
    }
}
