/*
 * Shows home-page note items as rows with a rounded main photo, a title, an author name and a
 * publish time. setData replaces the rows and setMoreData appends a further batch, each followed
 * by a full redraw, and getDataId maps a row position back to its note id. The displayed name goes
 * through ToolUtils.getIsAnonString and is then replaced by a fixed label when the note's first
 * anonymity flag is 0.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.NoteItemBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * commit:首页适配器
 */
public class HomeAdapter extends BaseRecyclerAdapter<HomeAdapter.HomeHolder>  {

    private List<NoteItemBean> mList=new ArrayList<>();

    public HomeAdapter(Context context, IItemClickListener iClickListener) {
        super(context,iClickListener);
    }

    /**
     * Returns "" when poc is not below the row count.
     */
    public String getDataId(int poc){
        String id="";
        if(ToolUtils.isList(mList)&&poc<mList.size()){
            NoteItemBean noteItemBean = mList.get(poc);
            id = noteItemBean.id;
        }
        return id;
    }

    public void setData(List<NoteItemBean> list){
        mList.clear();
        if(ToolUtils.isList(list)){
            mList.addAll(list);

        }

        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, for loading further pages; items repeated in the new batch are
     * kept as extra rows.
     */
    public void setMoreData(List<NoteItemBean> list){

        if(ToolUtils.isList(list)){
            mList.addAll(list);

        }
        notifyDataSetChanged();
    }
    @Override
    public HomeHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_home, parent, false);
        HomeHolder holder=new HomeHolder(inflate);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder0, final int position) {
        HomeHolder holder= (HomeHolder) holder0;
        if(ToolUtils.isList(mList)){
            NoteItemBean noteItemBean = mList.get(position);
            holder.home_title.setText(ToolUtils.getString(noteItemBean.title));
            holder.home_name.setText(ToolUtils.getIsAnonString(noteItemBean.nickname));
            // publishTime is handed to TimeUtil.getTime as text together with the display pattern;
            // how it is parsed depends on that helper.
            holder.home_tiem.setText(TimeUtil.getTime(ToolUtils.getString(noteItemBean.publishTime),"yyyy/MM/dd HH:mm"));
            GlideUtils.loadImageRound(context,noteItemBean.mainPhoto,holder.home_img);
            // Only the first element is read: 0 replaces the name with the fixed label, and any
            // other value or an empty list keeps it. The name is set on every bind above, so a
            // reused holder that showed the label gets the real name back.
            List<Integer> isAnonymous = noteItemBean.isAnonymous;
            if(ToolUtils.isList(isAnonymous)){
                Integer integer = isAnonymous.get(0);
                if(integer==0){
                    holder.home_name.setText("藏友");
                }
            }
        }
    }

    class HomeHolder extends  RecyclerView.ViewHolder{

        private final ImageView home_img;
        private final TextView home_title;
        private final TextView home_name;
        private final TextView home_tiem;
        private final TextView home_true;

        public HomeHolder(View itemView) {
            super(itemView);

            home_img = (ImageView) itemView.findViewById(R.id.home_img);
            home_title = (TextView) itemView.findViewById(R.id.home_title);
            home_true = (TextView) itemView.findViewById(R.id.home_true);
            home_name = (TextView) itemView.findViewById(R.id.home_name);
            home_tiem = (TextView) itemView.findViewById(R.id.home_tiem);
        }
    }
    @Override
    protected int getCount() {
        return mList.size();
    }

}
