/*
 * Shows RelicBean entries in a RecyclerView, one row per bean with its name and logo image. Taps
 * on a row are reported as a position through the IItemClickListener passed to the constructor.
 * setData replaces the adapter's own list and redraws every row. getDataId and getDataName let the
 * click handler turn that position back into the bean's id or name. The inflater, context and
 * iClickListener used here come from BaseRecyclerAdapter.
 */
package com.alvitra.collection.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.BaseRecyclerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends BaseRecyclerAdapter<RightAdapter.RightHolder> {
    /**
     * The adapter owns this list. setData copies elements into it, so later changes to the
     * caller's list don't show up until setData is called again.
     */
    private List<RelicBean> mList = new ArrayList<>();

    public RightAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<RelicBean> list) {
        mList.clear();
        // The copy is gated by ToolUtils.isList; when that check fails, the adapter is left empty.
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        // Every row is rebound, since no finer-grained change is reported.
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when poc is at or past the end; with 3 items, getDataId(3) gives an
     * empty string. Within range it returns the stored id, which may itself be null.
     */
    public String getDataId(int poc) {
        String id = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            id = mList.get(poc).getId();
        }
        return id;
    }

    public String getDataName(int poc) {
        String name = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            name = mList.get(poc).getName();
        }
        return name;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_right, parent, false);
        return new RightHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        RightHolder rightHolder = (RightHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean relicBean = mList.get(position);
            rightHolder.right_name.setText(ToolUtils.getString(relicBean.getName()));
            // GlideUtils puts the bean's logo into the row's image view.
            GlideUtils.loadImage(context, relicBean.logo, rightHolder.right_img);
        }
        rightHolder.right_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Looks up the three row views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    class RightHolder extends RecyclerView.ViewHolder {
        private final LinearLayout right_lay;
        private final ImageView right_img;
        private final TextView right_name;

        public RightHolder(View itemView) {
            super(itemView);
            right_lay = itemView.findViewById(R.id.right_lay);
            right_img = itemView.findViewById(R.id.right_img);
            right_name = itemView.findViewById(R.id.right_name);
        }
    }
}
