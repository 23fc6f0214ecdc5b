/*
 * Shows logistics tracking entries, each row giving the accepting station text and its time from a
 * LogisticsList item. setData replaces the whole list and redraws. Only the first row shows the
 * logis_show image, which sets it apart from the rest.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.LogisticsList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流adapter
 */

public class LogisticsAdapter extends BaseRecyclerAdapter<LogisticsAdapter.LogisticsHolder> {

    /**
     * Entries are kept in the order supplied, and position 0 is the row that gets the marker, so
     * the order of the list decides which entry is highlighted.
     */
    private List<LogisticsList> mList = new ArrayList<>();

    public LogisticsAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<LogisticsList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_logis, parent, false);
        return new LogisticsHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        LogisticsHolder logisticsHolder = (LogisticsHolder) holder;

        if (ToolUtils.isList(mList)) {
            LogisticsList logisticsList = mList.get(position);

            logisticsHolder.logis_title.setText(ToolUtils.getString(logisticsList.AcceptStation));
            logisticsHolder.logis_time.setText(ToolUtils.getString(logisticsList.AcceptTime));
        }

        // This check sits outside the isList guard and sets visibility in both branches, so a
        // recycled holder that once showed row 0 hides the image again. INVISIBLE rather than GONE
        // keeps the image's space, so the rows stay aligned.
        if (position == 0) {
            logisticsHolder.logis_show.setVisibility(View.VISIBLE);
        } else {
            logisticsHolder.logis_show.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class LogisticsHolder extends RecyclerView.ViewHolder {

        private final ImageView logis_show;
        private final TextView logis_title;
        private final TextView logis_time;

        public LogisticsHolder(View itemView) {
            super(itemView);

            logis_show = (ImageView) itemView.findViewById(R.id.logis_show);
            logis_title = (TextView) itemView.findViewById(R.id.logis_title);
            logis_time = (TextView) itemView.findViewById(R.id.logis_time);
        }
    }
}
