/*
 * Shows up to nine images from a list of path strings, and through getData converts the full list
 * back into LocalMedia objects for the picture library.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TieImgAdapter extends BaseRecyclerAdapter<TieImgAdapter.TieIconHolder> {
    private List<String> mList =new ArrayList<>();

    public TieImgAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Copies the paths into the adapter's own list; a null or rejected list yields zero images.
     */
    public void setData(List<String> list){
        mList.clear();
        if (ToolUtils.isList(list)){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds new LocalMedia objects on each call with only the path set, and covers every stored
     * path, not just the nine that are shown.
     */
    public List<LocalMedia> getData(){
        List<LocalMedia> list =new ArrayList<>();
        if (ToolUtils.isList(mList)){
            for (int i = 0; i < mList.size(); i++) {
                LocalMedia localMedia =new LocalMedia();
                localMedia.setPath(mList.get(i));
                list.add(localMedia);
            }
        }
        return list;
    }

    @Override
    public TieIconHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_tie_icon, parent, false);
        return new TieIconHolder(inflate);
    }

    /**
     * Rows hold only the image, and no click listener is attached here.
     */
    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TieIconHolder tieIconHolder = (TieIconHolder) holder;
        if (ToolUtils.isList(mList)){
            String s = mList.get(position);
            GlideUtils.loadImage(context,s,tieIconHolder.tie_icon);
        }
    }

    /**
     * Caps the rows at nine: with 12 paths the grid shows the first 9, while getData still returns
     * all 12.
     */
    @Override
    protected int getCount() {
        return mList.size() <=9 ? mList.size():9;
    }

    class TieIconHolder extends RecyclerView.ViewHolder {

        private final ImageView tie_icon;

        public TieIconHolder(View itemView) {
            super(itemView);
            tie_icon = (ImageView) itemView.findViewById(R.id.tie_icon);
        }
    }
}
