/*
 * Shows a list of shop items, each row with a price, a name, a photo loaded through GlideUtils and
 * an overlay image shown for one status value. Callers fill the shared mList with setData for a
 * fresh list or setMoreData to append the next batch, and both redraw the whole list. Row taps go
 * to the IItemClickListener with the row position, and getDataId turns that position back into the
 * item's id.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ShopList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseRecyclerAdapter<ShopAdapter.ShopHolder> {

    /**
     * Backing rows for getCount and bindHolder. It is never reassigned, only cleared and refilled,
     * so setData copies the given items in rather than keeping the caller's list.
     */
    private List<ShopList> mList = new ArrayList<>();

    public ShopAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces all rows. A list that ToolUtils.isList rejects, such as null or empty, leaves the
     * adapter empty.
     */
    public void setData(List<ShopList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so rows already shown keep their positions.
     */
    public void setMoreData(List<ShopList> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "" instead of throwing when pos is past the end or the list is empty, so callers
     * should treat an empty id as no item.
     */
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shop, parent, false);
        return new ShopHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ShopHolder shopHolder = (ShopHolder) holder;
        if (ToolUtils.isList(mList)) {
            ShopList shopBean = mList.get(position);
            shopHolder.shop_lay_pic.setText("¥" + ToolUtils.getString(shopBean.newPrice + ""));
            shopHolder.shop_lay_text.setText(ToolUtils.getString(shopBean.name));
            GlideUtils.loadImage(context, shopBean.photo, shopHolder.shop_lay_icon);
            // 待拍，如果是待拍状态加载 5
            String istatus = shopBean.istatus;
            // Every other status, including null or empty, hides the overlay, so a recycled row
            // never keeps it from an earlier item.
            if (!TextUtils.isEmpty(istatus) && istatus.equals("5")) {
                shopHolder.shop_lay_none.setVisibility(View.VISIBLE);
            } else {
                shopHolder.shop_lay_none.setVisibility(View.GONE);
            }
            // The listener is set on each bind, so a recycled row reports the position it now
            // shows, not the one it was created for.
            shopHolder.shop_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onItemClickLiastener(v, position);
                    }
                }
            });
        }
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        private final LinearLayout shop_lay;
        private final ImageView shop_lay_icon;
        private final ImageView shop_lay_none;
        private final TextView shop_lay_text;
        private final TextView shop_lay_pic;

        public ShopHolder(View itemView) {
            super(itemView);
            shop_lay = (LinearLayout) itemView.findViewById(R.id.shop_lay);
            shop_lay_icon = (ImageView) itemView.findViewById(R.id.shop_lay_icon);
            shop_lay_none = (ImageView) itemView.findViewById(R.id.shop_lay_none);
            shop_lay_text = (TextView) itemView.findViewById(R.id.shop_lay_text);
            shop_lay_pic = (TextView) itemView.findViewById(R.id.shop_lay_pic);
            // The photo height comes from the screen width. On a 1080-pixel-wide screen, 1080 / 3
            // - 30 gives 330 pixels.
            ViewGroup.LayoutParams lp = shop_lay_icon.getLayoutParams();
            int width = ToolUtils.getScreenWidth(context);
            lp.height = width / 3 - 30;
            shop_lay_icon.setLayoutParams(lp);
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }
}
