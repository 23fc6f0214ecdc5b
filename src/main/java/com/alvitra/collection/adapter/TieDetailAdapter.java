/*
 * Lists comments in a RecyclerView, each row showing a round avatar, a nickname, a creation date
 * and the comment text. setData replaces the rows and setMoreData appends to them; both copy into
 * the adapter's own list and redraw every row.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TieDetailAdapter extends BaseRecyclerAdapter<TieDetailAdapter.TieHolder> {
    private List<CommentListBean> mList = new ArrayList<>();

    public TieDetailAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<CommentListBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing comments without clearing, so passing the same batch twice shows
     * those comments twice.
     */
    public void setMoreData(List<CommentListBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public TieHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_tiedetail, parent, false);
        return new TieHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TieHolder tieHolder = (TieHolder) holder;
        if (ToolUtils.isList(mList)){
            CommentListBean bean = mList.get(position);
            // The photo is passed through ToolUtils.getString before loading, and it is loaded as
            // a circle.
            GlideUtils.loadImageCircle(context,ToolUtils.getString(bean.photo),tieHolder.tie_icon);
            tieHolder.tie_name.setText(ToolUtils.getString(bean.nickname));
            // The raw creation time is passed through ToolUtils.getString and then formatted by
            // TimeUtil.getTime with the pattern yyyy-MM-dd, so only the date part is shown.
            tieHolder.tie_time.setText(TimeUtil.getTime(ToolUtils.getString(bean.createTime),"yyyy-MM-dd"));
            tieHolder.tie_mess.setText(ToolUtils.getString(bean.comment));
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class TieHolder extends RecyclerView.ViewHolder {

        private final ImageView tie_icon;
        private final TextView tie_name;
        private final TextView tie_time;
        private final TextView tie_mess;

        public TieHolder(View itemView) {
            super(itemView);
            // The avatar is looked up under the id td_d_icon rather than tie_icon, so
            // item_tiedetail must define that id or this field is null.
            tie_icon = (ImageView) itemView.findViewById(R.id.td_d_icon);
            tie_name = (TextView) itemView.findViewById(R.id.tie_name);
            tie_time = (TextView) itemView.findViewById(R.id.tie_time);
            tie_mess = (TextView) itemView.findViewById(R.id.tie_mess);
        }
    }
}
