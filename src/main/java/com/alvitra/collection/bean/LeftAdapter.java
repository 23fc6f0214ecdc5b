/*
 * Drives a RecyclerView column of category names in which one row is highlighted. setData replaces
 * the rows, setChose marks the row at an index as selected and clears the rest, and bindHolder
 * paints each row from its CommonType's select flag. A tap on a name goes to the
 * IItemClickListener with the row's position, so the caller decides when to call setChose.
 */
package com.alvitra.collection.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.BaseRecyclerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends BaseRecyclerAdapter<LeftAdapter.LeftHolder> {
    /**
     * The adapter's own row list; setData clears and refills it instead of keeping the caller's
     * list.
     */
    private List<CommonType> mList = new ArrayList<>();

    public LeftAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<CommonType> list) {
        mList.clear();
        // When ToolUtils.isList rejects the list, the adapter ends up empty rather than keeping
        // its old rows.
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setChose(int pos) {
        if (ToolUtils.isList(mList)) {
            // For pos 2 in four rows, rows 0, 1 and 3 become unselected and row 2 selected; a
            // negative pos clears every row, and one at or past the end changes no flags, but the
            // list is redrawn in every case.
            if (pos < mList.size()) {
                for (int i = 0; i < mList.size(); i++) {
                    CommonType data = mList.get(i);
                    data.setSelect(i == pos);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_left, parent, false);
        return new LeftHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        LeftHolder holder1 = (LeftHolder) holder;
        if (ToolUtils.isList(mList)) {
            final CommonType itemData = mList.get(position);
            boolean select = itemData.isSelect();
            holder1.left_name.setText(ToolUtils.getString(itemData.getName()));
            // Both branches set both colors because holders are reused, so a recycled row must not
            // keep the previous row's highlight.
            if (select) {
                holder1.left_lay.setBackgroundColor(ToolUtils.showColor(context, R.color.withe));
                holder1.left_name.setTextColor(ToolUtils.showColor(context, R.color.yellow));
            } else {
                holder1.left_lay.setBackgroundColor(ToolUtils.showColor(context, R.color.textf5));
                holder1.left_name.setTextColor(ToolUtils.showColor(context, R.color.text6));
            }
        }
        // The listener captures the bind position, so it reports the index the row had when it was
        // last bound.
        holder1.left_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class LeftHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout left_lay;
        private final View left_view;
        private final TextView left_name;

        public LeftHolder(View itemView) {
            super(itemView);
            left_lay = (RelativeLayout) itemView.findViewById(R.id.left_lay);
            left_view = (View) itemView.findViewById(R.id.left_view);
            left_name = (TextView) itemView.findViewById(R.id.left_name);
        }
    }
}
