/*
 * Lists products as selectable rows with a tick image, photo, number, name, price, stock and sales
 * count, keeping the selection as a flag on each ProductInfo. setData replaces the rows and
 * setMoreData appends to them. The two setChose overloads rewrite every flag, one by id and one by
 * position, and then redraw. Taps on the tick image are only reported to the IItemClickListener,
 * so the selection changes only when a caller invokes setChose.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSetLunAdapter extends BaseRecyclerAdapter<ShopSetLunAdapter.ShopHolder> {
    private List<ProductInfo> mList = new ArrayList<>();

    public ShopSetLunAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Copies the items into the adapter's own list, keeping whatever selection flags they already
     * carry.
     */
    public void setData(List<ProductInfo> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every item whose id equals targetId and clears the rest. Duplicate ids all end up
     * selected, and a null targetId, which equals never matches, clears every flag.
     */
    public void setChose(String targetId) {
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                ProductInfo productInfo = mList.get(i);
                if (productInfo.id.equals(targetId)) {
                    productInfo.setSelect(true);
                } else {
                    productInfo.setSelect(false);
                }
                mList.set(i, productInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so items already present keep their place and their selection
     * flags.
     */
    public void setMoreData(List<ProductInfo> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects only the item at pos and returns its id. On three items, setChose(1) clears items 0
     * and 2 and returns item 1's id, while setChose(3) changes nothing, still redraws, and returns
     * null.
     */
    public String setChose(int pos) {
        String selectedId = null;
        if (ToolUtils.isList(mList)&&pos<mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(pos == i);
                if (pos == i) {
                    selectedId = mList.get(pos).id;
                }
            }
        }
        notifyDataSetChanged();
        return selectedId;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shopsetlun, parent, false);
        return new ShopHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopHolder shopHolder = (ShopHolder) holder;
        if (ToolUtils.isList(mList)) {
            ProductInfo info = mList.get(position);
            // Both branches set the image because recycled rows keep the image from the item they
            // showed before.
            if (info.isSelect()) {
                shopHolder.link_chose.setImageResource(R.mipmap.xuan2);
            } else {
                shopHolder.link_chose.setImageResource(R.mipmap.xuan1);
            }
            GlideUtils.loadImage(context, info.photo, shopHolder.link_icon);
            shopHolder.link_num.setText(ToolUtils.getString(info.number));
            shopHolder.link_title.setText(ToolUtils.getString(info.name));
            shopHolder.link_money.setText("\u00a5" + ToolUtils.getString(info.newPricetwo + ""));
            shopHolder.link_kecun.setText(ToolUtils.getString(info.stock + ""));
            shopHolder.link_xiaolian.setText(ToolUtils.getString(info.salenum + ""));
        }
        // Reports the position captured at this bind; any full redraw rebinds the row and
        // refreshes it.
        shopHolder.link_chose.setOnClickListener(new View.OnClickListener() {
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

    class ShopHolder extends RecyclerView.ViewHolder {
        private final ImageView link_chose;
        private final ImageView link_icon;
        private final TextView link_num;
        private final TextView link_title;
        private final TextView link_money;
        private final TextView link_kecun;
        private final TextView link_xiaolian;

        public ShopHolder(View itemView) {
            super(itemView);
            link_chose = (ImageView) itemView.findViewById(R.id.link_chose);
            link_icon = (ImageView) itemView.findViewById(R.id.link_icon);
            link_num = (TextView) itemView.findViewById(R.id.link_num);
            link_title = (TextView) itemView.findViewById(R.id.link_title);
            link_money = (TextView) itemView.findViewById(R.id.link_money);
            link_kecun = (TextView) itemView.findViewById(R.id.link_kecun);
            link_xiaolian = (TextView) itemView.findViewById(R.id.link_xiaolian);
        }
    }
}
