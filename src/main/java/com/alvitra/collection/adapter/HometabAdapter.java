/*
 * Feeds a RecyclerView of home tabs from a list of RelicBean, drawing each tab's text colour and
 * underline from the bean's selection flag. setData replaces the list. A tap on an unselected tab
 * moves the single selected flag to that tab, redraws every row, then reports the position to the
 * IItemClickListener. getDataId and getItemName map a position back to the bean's id or name.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab栏
 */
public class HometabAdapter extends BaseRecyclerAdapter<HometabAdapter.HomeTabHolder> {
    /**
     * The adapter's own list: setData clears it and copies the items in, so the caller's list
     * object is not kept.
     */
    private List<RelicBean> mList = new ArrayList<>();

    public HometabAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<RelicBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public String getDataId(int pos) {
        String id = "";

        // A pos at or past the end returns the empty string instead of throwing; pos must not be
        // negative.
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).getId();
        }

        return id;
    }


    public String getItemName(int pos) {
        // Position 0 gives an empty name even when an item exists there; with items [A, B],
        // getItemName(0) is "", getItemName(1) is "B" and getItemName(5) is "".
        return ToolUtils.isList(mList) && pos < mList.size() ? pos == 0 ? "" : mList.get(pos).getName() : "";
    }

    @Override
    public HomeTabHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_hometan, parent, false);
        return new HomeTabHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        HomeTabHolder tabHolder = (HomeTabHolder) holder;

        if (ToolUtils.isList(mList)) {
            RelicBean tabBean = mList.get(position);

            tabHolder.name.setText(tabBean.name);

            // INVISIBLE rather than GONE keeps the underline's space, so tab text does not shift
            // when the selection moves.
            if (tabBean.isSelect) {
                tabHolder.name.setTextColor(ToolUtils.showColor(context, R.color.yellow));
                tabHolder.line.setVisibility(View.VISIBLE);
            } else {
                tabHolder.name.setTextColor(ToolUtils.showColor(context, R.color.text3));
                tabHolder.line.setVisibility(View.INVISIBLE);
            }

        }

        tabHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ToolUtils.isList(mList)) {
                    // Tapping the tab that is already selected returns early: no reselection,
                    // redraw or listener call.
                    boolean select = mList.get(position).isSelect();

                    if (select) {
                        return;
                    }
                }

                // Leaves exactly the tapped position selected and clears the rest; the following
                // notifyDataSetChanged rebinds every row so the old tab loses its highlight.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(i == position ? true : false);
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

    class HomeTabHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView name;
        private final View line;

        public HomeTabHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.hometab_layout);
            name = (TextView) itemView.findViewById(R.id.hometab_name);
            line = itemView.findViewById(R.id.hometab_line);
        }
    }
}
