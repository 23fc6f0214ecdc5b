/*
 * Shows a list of picked LocalMedia images in a RecyclerView, each with a preview and a delete
 * button, followed by one add cell unless type is 1. Type 1 is a view-only mode: getCount drops
 * the add cell and bindHolder hides the delete buttons. Taps on previews and on the add cell go to
 * the IItemClickListener, while deletes are handled here by remorve.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderImgAdapter extends BaseRecyclerAdapter<OrderImgAdapter.OrderHolder> {
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * A value of 1 gives the view-only mode; any other value, including the default 0, adds the
     * trailing add cell. getCount reads it, so a change only takes effect after the next notify.
     */
    private int type;

    public OrderImgAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取本地图片集合
     */
    public List<LocalMedia> getData() {
        // Returns mList itself, so changes the caller makes appear here without a notify.
        return mList;
    }

    /**
     * Checks bounds before removing. notifyItemRangeChanged rebinds the rows after pos so their
     * listeners capture the shifted positions; for example, removing index 1 of 4 leaves 3 images
     * and rebinds positions 1 and 2.
     */
    public void remorve(int pos) {
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            mList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size() - pos);
        }

    }

    public void setMoreData(List<LocalMedia> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<LocalMedia> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public OrderHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_order, parent, false);
        return new OrderHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        // Position mList.size() is the add cell, which getCount only provides when type is not 1.
        if (position == mList.size()) {
            if (type == 1) {
                orderHolder.order_add.setVisibility(View.GONE);
            } else {
                orderHolder.order_add.setVisibility(View.VISIBLE);
            }
            orderHolder.order_del.setVisibility(View.GONE);
            orderHolder.order_icon.setVisibility(View.GONE);
            orderHolder.order_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onAddItemLiastener();
                    }
                }
            });
        } else {
            if (type == 1) {
                orderHolder.order_del.setVisibility(View.GONE);
            } else {
                orderHolder.order_del.setVisibility(View.VISIBLE);
            }
            orderHolder.order_add.setVisibility(View.GONE);
            orderHolder.order_icon.setVisibility(View.VISIBLE);
            LocalMedia localMedia = mList.get(position);
            if (context != null) {
                // Glide shows the morentu mipmap while loading and on error, and crops the image
                // to fill the view. Nothing loads when context is null.
                Glide.with(context).load(localMedia.getPath()).error(R.mipmap.morentu).placeholder(R.mipmap.morentu).centerCrop().into(orderHolder.order_icon);
            }
            orderHolder.order_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onLookItemLiastener(position);
                    }
                }
            });
            orderHolder.order_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes here without calling the listener, using the position refreshed by
                    // remorve's range notify.
                    remorve(position);
                }
            });
        }
    }

    class OrderHolder extends RecyclerView.ViewHolder {

        private final ImageView order_icon;
        private final ImageView order_del;
        private final LinearLayout order_add;

        public OrderHolder(View itemView) {
            super(itemView);
            order_icon = (ImageView) itemView.findViewById(R.id.order_icon);
            order_del = (ImageView) itemView.findViewById(R.id.order_del);
            order_add = (LinearLayout) itemView.findViewById(R.id.order_add);
        }
    }

    @Override
    protected int getCount() {
        // The extra count is the add cell, so an empty list still shows one cell unless type is 1.
        return type == 1 ? mList.size() : mList.size() + 1;
    }
}
