/*
 * Lists Carousel entries, each row showing a banner, a product image, number, name, price, stock
 * and sales count, with delete and edit buttons. setData replaces the rows, and getData and
 * getChoseData hand entries back to callers. bindHolder forwards button taps to the
 * IItemClickListener by row position, so what delete and edit actually do is decided by the
 * listener.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSetAdapter extends BaseRecyclerAdapter<ShopSetAdapter.ShopSetHolder> {
    private List<Carousel> mList = new ArrayList<>();

    public ShopSetAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Copies the given items into the adapter's own list, and a null or rejected list leaves it
     * empty. The full redraw rebinds every row, so the positions captured by the click listeners
     * stay current.
     */
    public void setData(List<Carousel> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the screen only
     * after the next notify call.
     */
    public List<Carousel> getData() {
        return mList;
    }

    /**
     * Yields null instead of throwing when the list is empty or pos is at or past its end, so
     * callers must null-check the result.
     */
    public Carousel getChoseData(int pos) {
        Carousel carousel = null;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            carousel = mList.get(pos);
        }
        return carousel;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shopset, parent, false);
        return new ShopSetHolder(inflate);
    }

    /**
     * Listeners are recreated on every bind and close over that bind's position, so a tap reports
     * the index the row held when it was last bound.
     */
    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopSetHolder shopHolder = (ShopSetHolder) holder;
        if (ToolUtils.isList(mList)) {
            Carousel carousel = mList.get(position);
            GlideUtils.loadImage(context, carousel.photo, shopHolder.shopset_banner);
            GlideUtils.loadImage(context, carousel.productPhoto, shopHolder.shopset_icon);
            shopHolder.shopset_num.setText(ToolUtils.getString(carousel.productNumber));

            shopHolder.shopset_title.setText(ToolUtils.getString(carousel.productName));
            shopHolder.shopset_money.setText("\u00a5" + ToolUtils.getString(carousel.newPricetwo + ""));
            shopHolder.shopset_kecun.setText(ToolUtils.getString(carousel.stock + ""));
            shopHolder.shopset_xianliang.setText(ToolUtils.getString(carousel.saleNum + ""));
        }

        // Delete taps pass only the position; nothing is removed here, and the rows change only
        // when setData is called again.
        shopHolder.shopset_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        // Edit taps pass the tapped view along with the position, unlike delete.
        shopHolder.shopset_xiu.setOnClickListener(new View.OnClickListener() {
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

    class ShopSetHolder extends RecyclerView.ViewHolder {

        private final TextView shopset_del;
        private final TextView shopset_xiu;
        private final ImageView shopset_banner;
        private final ImageView shopset_icon;
        private final TextView shopset_num;
        private final TextView shopset_title;
        private final TextView shopset_money;
        private final TextView shopset_kecun;
        private final TextView shopset_xianliang;

        public ShopSetHolder(View itemView) {
            super(itemView);
            shopset_del = (TextView) itemView.findViewById(R.id.shopset_del);
            shopset_xiu = (TextView) itemView.findViewById(R.id.shopset_xiu);
            shopset_banner = (ImageView) itemView.findViewById(R.id.shopset_banner);
            shopset_icon = (ImageView) itemView.findViewById(R.id.shopset_icon);
            shopset_num = (TextView) itemView.findViewById(R.id.shopset_num);
            shopset_title = (TextView) itemView.findViewById(R.id.shopset_title);
            shopset_money = (TextView) itemView.findViewById(R.id.shopset_money);
            shopset_kecun = (TextView) itemView.findViewById(R.id.shopset_kecun);
            shopset_xianliang = (TextView) itemView.findViewById(R.id.shopset_xianliang);
        }
    }
}
