/*
 * Shows a list of categories built from RelicBean entries, each row with a name and a circular
 * logo, and reports taps on a row by position through IItemClickListener. The host then reads that
 * row's id and name with getDataId and getDataName.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class PaiTypeAdapter extends BaseRecyclerAdapter<PaiTypeAdapter.PaiTypeHolder> {

    private List<RelicBean> mList = new ArrayList<>();

    public PaiTypeAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces all rows, and a list that ToolUtils.isList rejects leaves the adapter empty. The
     * whole view is redrawn either way.
     */
    public void setData(List<RelicBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "" instead of throwing when the position is at or past the end, and getDataName does
     * the same.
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
        // Inflates item_paitype without attaching it, because RecyclerView adds the view itself.
        View inflate = inflater.inflate(R.layout.item_paitype, parent, false);
        return new PaiTypeAdapter.PaiTypeHolder(inflate);
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        PaiTypeAdapter.PaiTypeHolder paiTypeHolder = (PaiTypeAdapter.PaiTypeHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean relicBean = mList.get(position);
            // The name passes through ToolUtils.getString, while the logo is handed to GlideUtils
            // unchanged.
            paiTypeHolder.pai_name.setText(ToolUtils.getString(relicBean.getName()));

            GlideUtils.loadImageCircleType(context, relicBean.logo,paiTypeHolder.pai_icon);

        }

        // Set outside the data check and captures the bind-time position, so the reported index
        // matches getDataId as long as the data has not changed since binding.
        paiTypeHolder.pai_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }

    /**
     * Caches the row's container, logo and name views so that binding does no lookups.
     */
    class PaiTypeHolder extends RecyclerView.ViewHolder {
        private final LinearLayout pai_lay;
        private final ImageView pai_icon;
        private final TextView pai_name;

        public PaiTypeHolder(View itemView) {
            super(itemView);
            pai_lay = (LinearLayout) itemView.findViewById(R.id.pai_lay);
            pai_icon = (ImageView) itemView.findViewById(R.id.pai_icon);
            pai_name = (TextView) itemView.findViewById(R.id.pai_name);
        }
    }
}
