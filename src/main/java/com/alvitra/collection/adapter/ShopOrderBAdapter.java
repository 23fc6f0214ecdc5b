/*
 * Lists the products of one order. Each row shows an image loaded with Glide, the product name,
 * the quantity after an x and the price after the ¥ sign. The owning order card fills it through
 * setData and installs its click listener with setOnItemClick; a tap on a row's layout is reported
 * with that row's position.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ShopOrderBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderBAdapter extends BaseRecyclerAdapter<ShopOrderBAdapter.ShopOrderBHolder> {
    private List<ShopOrderBean> mList = new ArrayList<>();

    public ShopOrderBAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears before adding, so the rows always match the last list given; a list that
     * ToolUtils.isList rejects leaves no rows.
     */
    public void setData(List<ShopOrderBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shoporderb, parent, false);
        return new ShopOrderBHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopOrderBHolder shopOrderBHolder = (ShopOrderBHolder) holder;
        if (ToolUtils.isList(mList)) {
            ShopOrderBean shopOrderBean = mList.get(position);
            // Skips the image load when there is no context, leaving the ImageView as it was;
            // otherwise morentu2 is shown while loading and on error.
            if (null != context) {
                Glide.with(context).load(shopOrderBean.productPhoto).centerCrop().error(R.mipmap.morentu2).placeholder(R.mipmap.morentu2).into(shopOrderBHolder.shoporderB_icon);
            }
            shopOrderBHolder.shoporderB_title.setText(ToolUtils.getString(shopOrderBean.productName));
            shopOrderBHolder.shoporderB_count.setText("x" + ToolUtils.getString("" + shopOrderBean.count));
            shopOrderBHolder.shoporderB_money.setText("\u00a5" + ToolUtils.getString("" + shopOrderBean.moneyTwo));
            // position is captured when the row is bound; ShopOrderAdapter replaces the listener,
            // so its receiver gets the outer order's position instead.
            shopOrderBHolder.shoporderB_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=iClickListener){
                        iClickListener.onItemClickLiastener(v,position);
                    }
                }
            });
        }
    }
    /**
     * Replaces the listener kept by BaseRecyclerAdapter; rows that are already bound use the new
     * one on their next tap, because each click reads the field at the moment it fires.
     */
    public void setOnItemClick(IItemClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class ShopOrderBHolder extends RecyclerView.ViewHolder {

        private final TextView shoporderB_count;

        private final LinearLayout shoporderB_lay;
        private final ImageView shoporderB_icon;
        private final TextView shoporderB_title;
        private final TextView shoporderB_money;

        public ShopOrderBHolder(View itemView) {
            super(itemView);
            shoporderB_count = (TextView) itemView.findViewById(R.id.shoporderB_count);
            shoporderB_lay = (LinearLayout) itemView.findViewById(R.id.shoporderB_lay);
            shoporderB_icon = (ImageView) itemView.findViewById(R.id.shoporderB_icon);
            shoporderB_title = (TextView) itemView.findViewById(R.id.shoporderB_title);
            shoporderB_money = (TextView) itemView.findViewById(R.id.shoporderB_money);
        }


    }
}
