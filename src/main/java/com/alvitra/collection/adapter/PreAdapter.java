/*
 * Binds a list of PreBean items, each with a title and an image address, into rows built from
 * item_pre. setData replaces the whole list and refreshes. bindHolder writes the title and hands
 * the image address to GlideUtils.loadImage with the row's ImageView. No click handling is
 * attached here.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.PreBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PreAdapter extends BaseRecyclerAdapter<PreAdapter.PreHolder> {

    private List<PreBean> mList;

    public PreAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<PreBean> list) {
        // Replaces rather than appends: it clears, copies the new entries if the list passes
        // isList, then notifies.
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_pre, parent, false);
        return new PreHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        PreHolder preHolder= (PreHolder) holder;
        if (ToolUtils.isList(mList)) {
            PreBean preBean = mList.get(position);
            preHolder.pre_content.setText(ToolUtils.getString(preBean.title));
            // The image address goes through ToolUtils.getString before loading, the same way as
            // the title.
            GlideUtils.loadImage(context,ToolUtils.getString(preBean.pic),preHolder.pre_img);
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Keeps the two views found once per inflated row, so binding does not search the layout
     * again.
     */
    class PreHolder extends RecyclerView.ViewHolder{

        private final ImageView pre_img;
        private final TextView pre_content;

        public PreHolder(View itemView) {
            super(itemView);
            pre_img= (ImageView) itemView.findViewById(R.id.pre_img);
            pre_content= (TextView) itemView.findViewById(R.id.pre_content);
        }
    }
}
