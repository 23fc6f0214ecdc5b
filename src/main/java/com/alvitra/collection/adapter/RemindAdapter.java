/*
 * Shows Remind entries as swipeable rows with an image, goods name, start price, state label and
 * start time. setData replaces the list and setMoreData appends to it, each followed by
 * notifyDataSetChanged. Each row reports two actions to IItemClickListener. Tapping remind_lay
 * sends onItemClickLiastener with the view and position, and tapping remind_del sends
 * onDelItemLiastener with the position. The position can be turned into goodsId with getDataId or
 * into the entry's own id with getId.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Remind;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RemindAdapter extends BaseRecyclerAdapter<RemindAdapter.RemindHolder> {

    private List<Remind> mList;

    public RemindAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<Remind> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<Remind> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns goodsId at pos, or "" when the list fails isList or pos is at or past its size.
     */
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).goodsId;
        }
        return id;
    }

    /**
     * Same bounds handling as getDataId, but returns the entry's own id.
     */
    public String getId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_remind, parent, false);
        return new RemindHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        RemindHolder remindHolder = (RemindHolder) holder;
        // The swipe settings are reapplied on every bind. The calls can be chained because setIos
        // returns the layout.
        remindHolder.remind_top_layout
                .setIos(false)
                .setLeftSwipe(true);
        if (ToolUtils.isList(mList)) {
            Remind remind = mList.get(position);
            GlideUtils.loadImage(context, remind.photo, remindHolder.remind_icon);
            remindHolder.remind_title.setText(ToolUtils.getString(remind.goodsName));
            // startPrice + "" turns the value into text, so a price of 100 shows as "¥100".
            remindHolder.remind_startPrice.setText("¥" + ToolUtils.getString(remind.startPrice + ""));
            // Only "1" and "2" set a state label; an empty or other remindType leaves it blank.
            remindHolder.remind_state.setText("");
            if (!TextUtils.isEmpty(remind.remindType)) {
                if (remind.remindType.equals("1")) {
                    remindHolder.remind_state.setText("未开始");
                } else if (remind.remindType.equals("2")) {
                    remindHolder.remind_state.setText("进行中");
                }
            }
            remindHolder.remind_time.setText(ToolUtils.getString(remind.startTime));
        }
        // Both listeners are rebuilt on each bind so they capture the current position. A null
        // listener makes the taps do nothing.
        remindHolder.remind_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (iClickListener != null) {
                   iClickListener.onItemClickLiastener(v, position);
               }
            }
        });
        // The delete tap sends only the position, with no view. This adapter has no remove method,
        // so its list changes only through setData or setMoreData.
        remindHolder.remind_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (iClickListener != null) {
                   iClickListener.onDelItemLiastener(position);
               }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class RemindHolder extends RecyclerView.ViewHolder {

        private final SwipeMenuLayout remind_top_layout;
        private final ImageView remind_icon;
        private final TextView remind_title;
        private final TextView remind_startPrice;
        private final TextView remind_state;
        private final TextView remind_time;
        private final TextView remind_del;
        private final LinearLayout remind_lay;

        public RemindHolder(View itemView) {
            super(itemView);
            remind_top_layout = itemView.findViewById(R.id.remind_top_layout);
            remind_icon = itemView.findViewById(R.id.remind_icon);
            remind_title = itemView.findViewById(R.id.remind_title);
            remind_startPrice = itemView.findViewById(R.id.remind_startPrice);
            remind_state = itemView.findViewById(R.id.remind_state);
            remind_time = itemView.findViewById(R.id.remind_time);
            remind_del = itemView.findViewById(R.id.remind_del);
            remind_lay = itemView.findViewById(R.id.remind_lay);
        }
    }
}
