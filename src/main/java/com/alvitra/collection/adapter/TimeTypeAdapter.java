/*
 * Shows a row of time slots, each a CommonType whose name is its label. setChose marks exactly one
 * entry as selected and redraws, and bindHolder paints that slot white on red with its indicator
 * image visible while the others stay plain. Taps go to the listener's onChoseItemLiastener with
 * the position, and getChoseId and getChoseData read the id or name at a position.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeTypeAdapter extends BaseRecyclerAdapter<TimeTypeAdapter.TimeTypeHolder> {
    /**
     * addAll copies references, so this list holds the caller's CommonType objects and the select
     * flags set by setChose are visible through the caller's list too.
     */
    private List<CommonType> mList = new ArrayList<>();

    public TimeTypeAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }


    public void setData(List<CommonType> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Sets select true at poc and false everywhere else, e.g. with 3 slots setChose(1) gives
     * false, true, false; an out-of-range poc changes no flag but still refreshes.
     */
    public void setChose(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(i == poc);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id at poc, or "" when the list is empty or poc is past the end.
     */
    public String getChoseId(int poc) {
        String id = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            id = mList.get(poc).getId();
        }
        return id;
    }

    public String getChoseData(int poc) {
        // "10:00" is the fallback label returned when poc has no entry.
        String id = "10:00";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            id = mList.get(poc).getName();
        }
        return id;
    }


    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_timetype, parent, false);
        return new TimeTypeHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {

        TimeTypeHolder typeHoler = (TimeTypeHolder) holder;
        if (ToolUtils.isList(mList)) {
            CommonType bean = mList.get(position);
            typeHoler.time_text.setText(ToolUtils.getString(bean.getName()));
            if (bean.isSelect()) {
                typeHoler.time_text.setTextColor(ToolUtils.showColor(context, R.color.withe));
                typeHoler.time_text.setBackgroundColor(ToolUtils.showColor(context, R.color.red));
                typeHoler.time_xia.setVisibility(View.VISIBLE);
            } else {
                typeHoler.time_text.setTextColor(ToolUtils.showColor(context, R.color.text3));
                typeHoler.time_text.setBackgroundColor(ToolUtils.showColor(context, R.color.withe));
                // INVISIBLE rather than GONE keeps the indicator's layout space, so selecting a
                // slot does not shift the row.
                typeHoler.time_xia.setVisibility(View.INVISIBLE);
            }

            // Attached only when the list is non-empty; the position reported is the one captured
            // at bind time.
            typeHoler.time_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onChoseItemLiastener(v, position);
                    }
                }
            });
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class TimeTypeHolder extends RecyclerView.ViewHolder {

        private final TextView time_text;
        private final ImageView time_xia;

        public TimeTypeHolder(View itemView) {
            super(itemView);
            time_text = (TextView) itemView.findViewById(R.id.time_text);
            time_xia = (ImageView) itemView.findViewById(R.id.time_xia);
        }
    }
}
