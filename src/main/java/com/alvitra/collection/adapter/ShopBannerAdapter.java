/*
 * Shows a list that mixes section headings with product cards, choosing per row from the isTitle
 * flag of each Shop. getItemViewType reads that flag, getHolder inflates the matching layout, and
 * bindHolder casts the holder the same way, so all three must agree on TOP_IYEM and DATA_IYEM.
 * Cards show a photo, a name, the new price and a struck-through old price. Only cards report
 * taps, by position, and getDataId maps a position back to the product id.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Shop;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopBannerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {


    private List<Shop> mList = new ArrayList<>();

    public ShopBannerAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces all rows. A null or empty list leaves the adapter empty.
     */
    public void setData(List<Shop> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
            Log.d("111111", mList.toString());
        }
        notifyDataSetChanged();
    }


    /**
     * Returns "" when pos is past the end or the list is empty, so callers get an empty id instead
     * of an exception.
     */
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).productId;
        }
        return id;
    }

    /**
     * View type codes returned by getItemViewType and compared in getHolder and bindHolder. The
     * two values must stay distinct, or headings and cards would get the wrong holder.
     */
    private int TOP_IYEM = 1;
    private int DATA_IYEM = 2;

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        return viewType == TOP_IYEM ? new ShopBannerHolderD(inflater.inflate(R.layout.item_shopbannertop, parent, false)) : new ShopBannerHolder(inflater.inflate(R.layout.item_shopbanner, parent, false));
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        Shop shop = mList.get(position);
        Log.d("111111", "getItemViewType" + position);
        // This check uses the same view type getHolder used to build the holder, so each cast
        // below matches the holder class created there.
        if (getItemViewType(position) == TOP_IYEM) {
            ShopBannerHolderD shopBannerHolderD = (ShopBannerHolderD) holder;
            shopBannerHolderD.shopbanner_topTitle.setText(ToolUtils.getString(shop.titleName));
        } else {
            ShopBannerHolder shopBannerHolder = (ShopBannerHolder) holder;
            GlideUtils.loadImage(context, shop.photo, shopBannerHolder.shopbanner_icon);
            shopBannerHolder.shopbanner_title.setText(ToolUtils.getString(shop.productName));
            // Only card rows get a click listener. Heading rows report nothing, so every position
            // passed to the listener belongs to a product.
            shopBannerHolder.shopbanner_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onItemClickLiastener(v, position);
                    }
                }
            });
            shopBannerHolder.shopbanner_new.setText("¥"+shop.newPricetwo);
            shopBannerHolder.shopbanner_old.setText("¥" + shop.oldPricetwo);
            // The old price and the state label show only when the old price is above the new one.
            // With old 120 and new 99 the difference is 21, so both show. Equal prices give 0, so
            // both are hidden. INVISIBLE rather than GONE keeps their space, so every card keeps
            // the same height.
            double i = shop.oldPricetwo - shop.newPricetwo;
            if (i > 0.00) {
                shopBannerHolder.shopbanner_old.setVisibility(View.VISIBLE);
                shopBannerHolder.shopbanner_state.setVisibility(View.VISIBLE);
            } else {
                shopBannerHolder.shopbanner_old.setVisibility(View.INVISIBLE);
                shopBannerHolder.shopbanner_state.setVisibility(View.INVISIBLE);
            }
        }
    }


    class ShopBannerHolderD extends RecyclerView.ViewHolder {

        private final TextView shopbanner_topTitle;

        public ShopBannerHolderD(View itemView) {
            super(itemView);
            shopbanner_topTitle = (TextView) itemView.findViewById(R.id.shopbanner_topTitle);
        }
    }


    class ShopBannerHolder extends RecyclerView.ViewHolder {

        private final TextView shopbanner_state;
        private final TextView shopbanner_new;
        private final TextView shopbanner_old;
        private final ImageView shopbanner_icon;
        private final TextView shopbanner_title;
        private final LinearLayout shopbanner_lay;

        public ShopBannerHolder(View itemView) {
            super(itemView);
            shopbanner_state = (TextView) itemView.findViewById(R.id.shopbanner_state);
            shopbanner_new = (TextView) itemView.findViewById(R.id.shopbanner_new);
            shopbanner_old = (TextView) itemView.findViewById(R.id.shopbanner_old);
            shopbanner_icon = (ImageView) itemView.findViewById(R.id.shopbanner_icon);
            shopbanner_title = (TextView) itemView.findViewById(R.id.shopbanner_title);
            shopbanner_lay = (LinearLayout) itemView.findViewById(R.id.shopbanner_lay);
            shopbanner_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // The photo height is half the screen width minus 8. A 1080-pixel-wide screen gives
            // 532 pixels.
            ViewGroup.LayoutParams lp = shopbanner_icon.getLayoutParams();
            int width = ToolUtils.getScreenWidth(context);
            lp.height = width / 2 - 8;
            shopbanner_icon.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("111111", "position" + position);
        // mList.get throws for a position outside the list, so this must only be called with
        // positions below getCount.
        return mList.get(position).isTitle ? TOP_IYEM : DATA_IYEM;
    }

    @Override
    protected int getCount() {
        return mList.size();
    }
}
