/*
 * Renders MavinLebBean labels, one text view per row filled from userLabel. setData replaces the
 * content and redraws. There is no append, selection state or click handling here.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.MavinLebBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MavLabAdapter extends BaseRecyclerAdapter<MavLabAdapter.LabHolder> {

    private List<MavinLebBean> mList = new ArrayList<>();

    public MavLabAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }

    /**
     * Clears the list before copying, so a list that fails ToolUtils.isList leaves the adapter
     * empty.
     */
    public void setData(List<MavinLebBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LabHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_lab, parent, false);
        return new LabHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        LabHolder labHolder = (LabHolder) holder;

        if (ToolUtils.isList(mList)) {
            MavinLebBean mavinLebBean = mList.get(position);

            // The text passes through ToolUtils.getString rather than being set directly, as the
            // other text fields in these adapters do.
            labHolder.mav_d_title.setText(ToolUtils.getString(mavinLebBean.userLabel));
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class LabHolder extends RecyclerView.ViewHolder {

        private final TextView mav_d_title;

        public LabHolder(View itemView) {
            super(itemView);

            mav_d_title = (TextView) itemView.findViewById(R.id.mav_d_title);

        }
    }
}
