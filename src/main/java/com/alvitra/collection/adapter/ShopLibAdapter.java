/*
 * Lists the shop's own products as SwipeMenuLayout rows with photo, number, name, price, stock and
 * sales. Each row also has revise, del, up, down and share buttons, and showState picks which of
 * them appear from the product's istatus, reading null as "0". showClick sends each button to its
 * own listener method with the row position. The handler can then call getDataId, getDataName,
 * getStata or getChoseData with that position to find the product. setData replaces the owned list
 * and setMoreData appends to it.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopLibAdapter extends BaseRecyclerAdapter<ShopLibAdapter.ShopHolder> {
    private List<ProductInfo> mList = new ArrayList<>();
    public ShopLibAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears first, so a list that ToolUtils.isList rejects empties the screen.
     */
    public void setData(List<ProductInfo> list){
        mList.clear();
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends a further batch without clearing or removing duplicates.
     */
    public void setMoreData(List<ProductInfo> list){
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * This lookup and the three after it share one guard: a position at or past the end returns a
     * default ("" or null) instead of throwing.
     */
    public String getDataId(int pos){
        String id="";
        if (ToolUtils.isList(mList)&&pos<mList.size()){
            id = mList.get(pos).id;
        } return id;
    }
    public String getDataName(int pos){
        String name="";
        if (ToolUtils.isList(mList)&&pos<mList.size()){
            name = mList.get(pos).name;
        } return name;
    }
    /**
     * Uses the same null-to-"0" default as showState, so the handler sees the same state that
     * chose the row's buttons.
     */
    public String getStata(int pos){
        String stata="";
        if (ToolUtils.isList(mList)&&pos<mList.size()){
            ProductInfo productInfo = mList.get(pos);
            if (productInfo.istatus==null)
                stata="0";
            else
                stata=productInfo.istatus;
        } return stata;
    }
    /**
     * Returns the stored object itself, not a copy, so a caller's changes to it appear after the
     * next refresh.
     */
    public ProductInfo getChoseData(int pos){
        ProductInfo data=null;
        if (ToolUtils.isList(mList)&&pos<mList.size()){
            data = mList.get(pos);
        } return data;
    }
    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shoplib, parent, false);
        return new ShopHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopHolder shopHolder = (ShopHolder) holder;
        // Applied again on every bind because holders are reused; the chained setters set this
        // row's swipe behaviour in the SwipeMenuLayout library.
        shopHolder.shoplib_top_lay.setIos(false).setLeftSwipe(true);
        // Listeners are attached before the list check, so the buttons report a position even when
        // the data check fails.
        showClick(position, shopHolder);
        if (ToolUtils.isList(mList)){
            ProductInfo firstBean = mList.get(position);

            GlideUtils.loadImage(context,firstBean.photo,shopHolder.shoplib_icon);

            shopHolder.shoplib_num.setText(ToolUtils.getString(firstBean.number));
            shopHolder.shoplib_title.setText(ToolUtils.getString(firstBean.name));
            // newPricetwo is joined to an empty string so ToolUtils.getString gets text, then the
            // yuan sign is put in front.
            shopHolder.shoplib_money.setText("¥"+ToolUtils.getString(firstBean.newPricetwo+""));
            shopHolder.shoplib_kuxun.setText(ToolUtils.getString(firstBean.stock+""));
            shopHolder.shoplib_xiaolian.setText(ToolUtils.getString(firstBean.salenum+""));

            showState(shopHolder, firstBean);
        }
    }

    /**
     * All five buttons are hidden first so a recycled holder never keeps the buttons of its
     * previous product; the switch then turns on only the set for this status.
     */
    private void showState(ShopHolder shopHolder, ProductInfo firstBean) {
        shopHolder.shoplib_revise.setVisibility(View.GONE);
        shopHolder.shoplib_del.setVisibility(View.GONE);
        shopHolder.shoplib_down.setVisibility(View.GONE);
        shopHolder.shoplib_up.setVisibility(View.GONE);
        shopHolder.shoplib_share.setVisibility(View.GONE);
        String istatus;
        if (firstBean.istatus==null)
            istatus = "0";
        else
            istatus = firstBean.istatus;
        // Statuses 0, 1, 3 and 4 show revise, del and up; 2 shows down and share; 5 shows revise
        // and del; any other value leaves all five hidden. For example, istatus "2" shows down and
        // share only.
        switch (istatus){
            case "1":
            case "0":
            case "3":
            case "4":
                shopHolder.shoplib_revise.setVisibility(View.VISIBLE);
                shopHolder.shoplib_del.setVisibility(View.VISIBLE);
                shopHolder.shoplib_up.setVisibility(View.VISIBLE);
                break;
            case "2":
                shopHolder.shoplib_down.setVisibility(View.VISIBLE);
                shopHolder.shoplib_share.setVisibility(View.VISIBLE);
                break;
            case "5":
                shopHolder.shoplib_revise.setVisibility(View.VISIBLE);
                shopHolder.shoplib_del.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showClick(final int position, ShopHolder shopHolder) {
        // A tap on the row body and a tap on the revise button both call onRevItemLiastener, so
        // both reach the same handler.
        shopHolder.shoplib_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener!=null)
                    iClickListener.onRevItemLiastener(position);
            }
        });
        shopHolder.shoplib_revise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener!=null)
                    iClickListener.onRevItemLiastener(position);
            }
        });
        // Only the up button passes its View along with the position.
        shopHolder.shoplib_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener!=null)
                    iClickListener.onChoseItemLiastener(v,position);
            }
        });
        shopHolder.shoplib_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener!=null)
                    iClickListener.onDelItemLiastener(position);
            }
        });
        shopHolder.shoplib_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener!=null)
                    iClickListener.onDoweItemLiastener(position);
            }
        });
        shopHolder.shoplib_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iClickListener!=null)
                    iClickListener.onSharItemLiastener(position);
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Finds each row view once per holder; the five action layouts are the ones showState shows
     * and hides.
     */
    class ShopHolder extends RecyclerView.ViewHolder {
        private final LinearLayout shoplib_lay;
        private final ImageView shoplib_icon;
        private final TextView shoplib_num;
        private final TextView shoplib_title;
        private final TextView shoplib_money;
        private final TextView shoplib_kuxun;
        private final TextView shoplib_xiaolian;
        private final SwipeMenuLayout shoplib_top_lay;
        private final LinearLayout shoplib_revise;
        private final LinearLayout shoplib_del;
        private final LinearLayout shoplib_down;
        private final LinearLayout shoplib_up;
        private final LinearLayout shoplib_share;

        public ShopHolder(View itemView) {
            super(itemView);
            shoplib_lay = (LinearLayout) itemView.findViewById(R.id.shoplib_lay);
            shoplib_icon = (ImageView) itemView.findViewById(R.id.shoplib_icon);
            shoplib_num = (TextView) itemView.findViewById(R.id.shoplib_num);
            shoplib_title = (TextView) itemView.findViewById(R.id.shoplib_title);
            shoplib_money = (TextView) itemView.findViewById(R.id.shoplib_money);
            shoplib_kuxun = (TextView) itemView.findViewById(R.id.shoplib_kuxun);
            shoplib_xiaolian = (TextView) itemView.findViewById(R.id.shoplib_xiaolian);
            shoplib_top_lay = (SwipeMenuLayout) itemView.findViewById(R.id.shoplib_top_lay);
            shoplib_revise = (LinearLayout) itemView.findViewById(R.id.shoplib_revise);
            shoplib_del = (LinearLayout) itemView.findViewById(R.id.shoplib_del);
            shoplib_down = (LinearLayout) itemView.findViewById(R.id.shoplib_down);
            shoplib_up = (LinearLayout) itemView.findViewById(R.id.shoplib_up);
            shoplib_share = (LinearLayout) itemView.findViewById(R.id.shoplib_share);

        }
    }
}
