/*
 * Shows up to nine image thumbnails from a list of path strings and passes the tapped position to
 * the item-click listener. setData replaces the stored paths and refreshes the list. getCount caps
 * the row count at nine, but getData turns every stored path into a LocalMedia, including paths
 * past the ninth. bindHolder loads each path into the holder's image through GlideUtils and wires
 * a tap on it to onLookItemLiastener.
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

public class ShopCommImgAdapter extends BaseRecyclerAdapter<ShopCommImgAdapter.ShopCommIconHolder> {
    /**
     * The adapter's own list: setData copies the caller's elements in, so later changes to the
     * caller's list do not show here.
     */
    private List<String> mList = new ArrayList<>();

    public ShopCommImgAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears before adding, so a list that ToolUtils.isList rejects leaves the adapter empty
     * instead of keeping the old images.
     */
    public void setData(List<String> list) {
        mList.clear();
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Builds a new LocalMedia with only its path set for each stored path; 12 stored paths give 12
     * entries even though only 9 are shown.
     */
    public List<LocalMedia> getData() {
        List<LocalMedia> list = new ArrayList<>();
        if (ToolUtils.isList(mList)){
            for (int i = 0;i< mList.size();i++){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(mList.get(i));
                list.add(localMedia);
            }
        }      return list;

    }
    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shop_icon, parent, false);
        return new ShopCommIconHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopCommIconHolder shopCommIconHolder = (ShopCommIconHolder) holder;
        if (ToolUtils.isList(mList)) {
            String s = mList.get(position);
            GlideUtils.loadImage(context, s, shopCommIconHolder.shopcomm_icon);
        }

        // The listener field is read at click time, so a listener set later through setListener is
        // still used; position is the one captured when this row was bound.
        shopCommIconHolder.shopcomm_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null)
                    iClickListener.onLookItemLiastener(position);
            }
        });
    }

    class ShopCommIconHolder extends RecyclerView.ViewHolder {

        private final ImageView shopcomm_icon;

        public ShopCommIconHolder(View itemView) {
            super(itemView);
            shopcomm_icon = (ImageView) itemView.findViewById(R.id.shopcomm_icon);
        }
    }

    public void setListener(IItemClickListener iItemClickListener) {
        iClickListener = iItemClickListener;
    }

    @Override
    protected int getCount() {
        // Caps the shown items at nine: 4 paths give 4 rows, 15 paths give 9.
        return mList.size()<=9? mList.size():9;
    }
}
