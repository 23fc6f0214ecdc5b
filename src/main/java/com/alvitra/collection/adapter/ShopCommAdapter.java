/*
 * Shows comment rows, each holding a three-column grid of images driven by its own
 * ShopCommImgAdapter. bindHolder hands that nested adapter a list from getDataString. It also
 * installs a listener that turns a tap on image pos into onIconItemLiastener(row position, pos) on
 * the outer listener. setData replaces mList and setMoreData appends to it, and both redraw the
 * list.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShopCommAdapter extends BaseRecyclerAdapter<ShopCommAdapter.ShopCommHolder> {


    private List<CommentListBean> mList = new ArrayList<>();

    public ShopCommAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces all entries. A null or empty list leaves mList empty.
     */
    public void setData(List<CommentListBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, keeping earlier entries in place.
     */
    public void setMoreData(List<CommentListBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shopcomm, parent, false);
        return new ShopCommHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopCommHolder shopCommHolder = (ShopCommHolder) holder;
        shopCommHolder.setData(getDataString());

        // The listener is replaced on each bind, so a recycled holder reports the row it now shows
        // together with the tapped image index.
        shopCommHolder.adapter.setListener(new IItemClickListener() {
            @Override
            public void onLookItemLiastener(int pos) {
                if (iClickListener!=null){
                    iClickListener.onIconItemLiastener(position,pos);
                }
            }
        });
    }

    /**
     * Builds a new list of 1 to 8 entries on each call. nextInt(8) yields 0 to 7 and one is added,
     * so a draw of 4 gives five entries.
     */
    public List<String> getDataString() {
        int num = new Random().nextInt(8) + 1;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add("22");
        }
        return list;
    }

    class ShopCommHolder extends RecyclerView.ViewHolder {

        private final TextView shopcomm_mess;
        private final RecyclerView shopcomm_icon_recycle;
        private final ShopCommImgAdapter adapter;

        public ShopCommHolder(View itemView) {
            super(itemView);
            shopcomm_mess = (TextView) itemView.findViewById(R.id.shopcomm_mess);
            shopcomm_icon_recycle = (RecyclerView) itemView.findViewById(R.id.shopcomm_icon_recycle);

            // Each holder creates its grid and nested adapter once, so binding only swaps the
            // data.
            shopcomm_icon_recycle.setLayoutManager(new GridLayoutManager(context,3));
            adapter = new ShopCommImgAdapter(context, new IItemClickListener());
            shopcomm_icon_recycle.setAdapter(adapter);
        }

        /**
         * Passes the image list straight to the nested adapter, which owns the grid's contents.
         */
        public void setData(List<String> list) {
            adapter.setData(list);
        }
    }

    @Override
    protected int getCount() {
        return 11;
    }
}
