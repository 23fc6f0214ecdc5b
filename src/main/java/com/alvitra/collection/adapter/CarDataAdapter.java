/*
 * Shows one shop's products as swipeable rows, each with a check image, picture, name, price and
 * quantity. Taps on seven controls become IItemClickListener callbacks carrying the row position.
 * It holds no selection or quantity logic of its own and only reads checked, num and product
 * fields from the shared ProductListInfo objects. CarAdapter swaps in a per-shop listener through
 * setListener so that each callback can be tied to the right shop.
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
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品适配器
 */

public class CarDataAdapter extends BaseRecyclerAdapter<CarDataAdapter.CarDataHolder> {

    /**
     * Product rows for one shop, refilled by setData each time the owning shop row binds.
     */
    private List<ProductListInfo> mList = new ArrayList<>();
    ;

    public CarDataAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears and refills the list rather than reassigning it, then refreshes all rows. A list
     * failing ToolUtils.isList leaves the shop's rows empty.
     */
    public void setData(List<ProductListInfo> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_cardata, parent, false);
        return new CarDataHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        CarDataHolder cHolder = (CarDataHolder) holder;
        // The swipe settings are applied on every bind because holders are recycled between rows.
        cHolder.car_top_layout.setIos(false).setLeftSwipe(true);
        if (ToolUtils.isList(mList)) {
            ProductListInfo listInfo = mList.get(position);
            if (listInfo != null) {
                ProductInfo product = listInfo.product;
                // The quantity is turned into text by string concatenation, and the price is shown
                // from newPricetwo with a ¥ prefix. product is expected to be set whenever
                // listInfo is non-null.
                cHolder.car_num.setText(ToolUtils.getString(listInfo.num + ""));
                cHolder.car_title.setText(ToolUtils.getString(product.name));
                cHolder.car_money.setText("¥" + ToolUtils.getString(product.newPricetwo + ""));
                GlideUtils.loadImage(context, product.photo, cHolder.car_icon);
                // The check image reflects the shared checked flag: xuan2 when it is set, xuan1
                // otherwise.
                if (listInfo.checked) {
                    cHolder.car_check.setImageResource(R.mipmap.xuan2);
                } else {
                    cHolder.car_check.setImageResource(R.mipmap.xuan1);
                }
            }
        }
        // Each control reports its own callback with the same bound position: the check image goes
        // to onChildItemLiastener, car_lay to onItemClickLiastener, and car_share, car_shou,
        // car_del, car_jian and car_jia to their matching callbacks. No data changes here; the
        // receiver decides what each tap does.
        cHolder.car_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChildItemLiastener(position);
                }
            }
        });
        cHolder.car_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
        cHolder.car_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onSharItemLiastener(position);
                }
            }
        });
        cHolder.car_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onShouItemLiastener(position);
                }
            }
        });
        cHolder.car_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        cHolder.car_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onJianItemLiastener(position);
                }
            }
        });
        cHolder.car_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onJiaItemLiastener(position);
                }
            }
        });
    }

    /**
     * Replaces the listener given at construction. CarAdapter calls this on each bind so later
     * clicks pass through its parentPos-recording wrapper.
     */
    public void setListener(IItemClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    @Override
    protected int getCount() {
        // The row count follows mList, so it stays 0 until setData supplies products.
        return mList.size();
    }

    class CarDataHolder extends RecyclerView.ViewHolder {

        private final SwipeMenuLayout car_top_layout;
        private final ImageView car_check;
        private final ImageView car_icon;
        private final TextView car_title;
        private final TextView car_money;
        private final LinearLayout car_lay;
        private final ImageView car_share;
        private final ImageView car_shou;
        private final ImageView car_del;
        private final ImageView car_jian;
        private final ImageView car_jia;
        private final TextView car_num;

        public CarDataHolder(View itemView) {
            super(itemView);
            car_top_layout = (SwipeMenuLayout) itemView.findViewById(R.id.car_top_layout);
            car_check = (ImageView) itemView.findViewById(R.id.car_check);
            car_icon = (ImageView) itemView.findViewById(R.id.car_icon);
            car_title = (TextView) itemView.findViewById(R.id.car_title);
            car_money = (TextView) itemView.findViewById(R.id.car_money);
            car_lay = (LinearLayout) itemView.findViewById(R.id.car_lay);
            car_share = (ImageView) itemView.findViewById(R.id.car_share);
            car_shou = (ImageView) itemView.findViewById(R.id.car_shou);
            car_del = (ImageView) itemView.findViewById(R.id.car_del);
            car_jian = (ImageView) itemView.findViewById(R.id.car_jian);
            car_jia = (ImageView) itemView.findViewById(R.id.car_jia);
            car_num = (TextView) itemView.findViewById(R.id.car_num);
        }
    }
}
