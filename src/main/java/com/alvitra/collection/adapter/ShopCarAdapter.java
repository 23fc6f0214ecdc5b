/*
 * Drives a shopping-cart list in which heading rows (isTitle) group item rows, all kept in one
 * flat mList. An item belongs to a heading when its parentid equals the heading's id. Each row
 * carries a selected flag, and item rows also carry a quantity. bindHolder only draws these values
 * and forwards taps (select, open, share, onShouItemLiastener, delete, minus, plus) with the row
 * position. The state changes only when a caller invokes setChoseAll, setChoseParent,
 * setChoseChild, setJia or setJian. Each of these edits mList in place and redraws the whole list,
 * and getDataId and getDatatype map a reported position back to the row's id and kind.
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
import com.alvitra.collection.bean.ShopBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType, getHolder and bindHolder. They must stay
     * distinct, because getHolder inflates and bindHolder casts by comparing against TITLE alone.
     */
    public static int TITLE = 1;
    public static int NOMRl = 2;
    /**
     * Heading and item rows in display order. Grouping exists only through an item's parentid
     * matching a heading's id, not through nesting.
     */
    private List<ShopBean> mList = new ArrayList<>();

    public ShopCarAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * 是否全选
     *
     * @param isShow
     */
    public void setChoseAll(boolean isShow) {
        // Sets the same flag on every row, headings included. For a non-empty list, isAllChose
        // then returns the value just set.
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++)
                mList.get(i).setSelect(isShow);
        }
        notifyDataSetChanged();
    }

    public void setData(List<ShopBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "" when pos is past the end or the list is empty.
     */
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).getId();
        }
        return id;
    }

    /**
     * Reports whether the row at pos is a heading. A position out of range gives false, the same
     * answer as an item row.
     */
    public boolean getDatatype(int pos) {
        boolean isTitle;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            isTitle = mList.get(pos).isTitle();
        } else {
            isTitle = false;
        }
        return isTitle;
    }

    /**
     * 判断是都全选
     *
     * @return
     */
    public boolean isAllChose() {
        // True only when the list is non-empty and every row, headings included, is selected. An
        // empty cart counts as not all chosen.
        boolean isAll;
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                boolean select = mList.get(i).isSelect();
                if (!select) {
                    isAll = false;
                    return false;
                }
            }
            isAll = true;
        } else {
            isAll = false;
        }
        return isAll;
    }

    /**
     * 父类选中
     *
     * @param pos
     */
    public void setChoseParent(int pos) {
        // Toggles the heading, then copies its new state to every row whose parentid equals its
        // id. Selecting a heading with three items selects all three, and a second tap clears all
        // four rows.
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            mList.get(pos).setSelect(!mList.get(pos).isSelect());
            ShopBean shopBean = mList.get(pos);
            String id = shopBean.getId();
            for (int i = 0; i < mList.size(); i++) {
                ShopBean shop = mList.get(i);
                if (id.equals(shop.getParentid())) {
                    mList.get(i).setSelect(shopBean.isSelect());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 子类选中
     *
     * @param pos
     */
    public void setChoseChild(int pos) {
        // Toggles one item, then sets its heading, the row whose id equals this item's parentid,
        // to whether any item in that group is now selected.
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            mList.get(pos).setSelect(!mList.get(pos).isSelect());
            ShopBean shopBean = mList.get(pos);
            String parentid = shopBean.getParentid();
            for (int i = 0; i < mList.size(); i++) {
                ShopBean shop = mList.get(i);
                String id = shop.getId();
                if (parentid.equals(id)) {
                    // For example, take a group of two items with none selected. Checking one
                    // makes getChildChose true and selects the heading. Unchecking it again makes
                    // it false and clears the heading.
                    mList.get(i).setSelect(getChildChose(parentid));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any row with this parentid is selected, and false if none is. It
     * does not require all of them.
     */
    private boolean getChildChose(String parId) {
        boolean isAll = false;

        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                ShopBean shopBean = mList.get(i);
                String parentid = shopBean.getParentid();
                boolean select = shopBean.isSelect();
                if (parId.equals(parentid) && select) {
                    isAll = true;
                    return isAll;
                }
            }
        }
        return isAll;
    }

    /**
     * Adds one to the quantity, with a floor of 1. The floor also lifts a stored 0 or negative
     * count, so 0 becomes 1 and 3 becomes 4.
     */
    public void setJia(int pos) {
        int num;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            num = mList.get(pos).getNum();
            num++;
            if (num < 1) {
                num = 1;
            }
            mList.get(pos).setNum(num);
        }
        notifyDataSetChanged();
    }

    /**
     * Subtracts one with a floor of 1, so 3 becomes 2 and 1 stays 1. This method never takes a row
     * below a single unit.
     */
    public void setJian(int pos) {
        int num;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            num = mList.get(pos).getNum();
            num--;
            if (num < 1) {
                num = 1;
            }
            mList.get(pos).setNum(num);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TITLE) {
            holder = new ShopCarHolderD(inflater.inflate(R.layout.item_shopcar_title, parent, false));
        } else {
            View inflate = inflater.inflate(R.layout.item_shopcar, parent, false);
            holder = new ShopCarHolder(inflate);
        }
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {

        final ShopBean shopBean = mList.get(position);

        if (getItemViewType(position) == TITLE) {
            final ShopCarHolderD shopCarHolderD = (ShopCarHolderD) holder;
            // The check image only mirrors the flag, and the tap handler below does not toggle it.
            // The image changes only after mList is updated through setChoseParent and redrawn.
            if (shopBean.isSelect()) {
                shopCarHolderD.car_title_check.setImageResource(R.mipmap.xuan2);
            } else {
                shopCarHolderD.car_title_check.setImageResource(R.mipmap.xuan1);
            }

            shopCarHolderD.car_title_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onParentItemLiastener(position);
                    }
                }
            });

            shopCarHolderD.car_title_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onChoseItemLiastener(v, position);
                    }
                }
            });
        } else {
            final ShopCarHolder shopCarHolder = (ShopCarHolder) holder;

            // 设置支持滑动
            shopCarHolder.car_top_layout.setIos(false).setLeftSwipe(true);
            // The quantity is shown as stored. Its floor of 1 is kept by setJia and setJian, not
            // here.
            shopCarHolder.car_num.setText(shopBean.getNum() + "");

            // 是否选中
            if (shopBean.isSelect()) {
                shopCarHolder.car_check.setImageResource(R.mipmap.xuan2);
            } else {
                shopCarHolder.car_check.setImageResource(R.mipmap.xuan1);
            }

            shopCarHolder.car_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onChildItemLiastener(position);
                    }
                }
            });

            shopCarHolder.car_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onItemClickLiastener(v, position);
                    }
                }
            });


            shopCarHolder.car_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onSharItemLiastener(position);
                    }
                }
            });

            shopCarHolder.car_shou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onShouItemLiastener(position);
                    }
                }
            });

            shopCarHolder.car_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onDelItemLiastener(position);
                    }
                }
            });

            shopCarHolder.car_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onJianItemLiastener(position);
                    }
                }
            });

            shopCarHolder.car_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onJiaItemLiastener(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list falls back to NOMRl instead of throwing.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position).isTitle ? TITLE : NOMRl;
        } else {
            return NOMRl;
        }
    }

    class ShopCarHolder extends RecyclerView.ViewHolder {

        private final SwipeMenuLayout car_top_layout;
        private final ImageView car_check;
        private final LinearLayout car_lay;
        private final ImageView car_share;
        private final ImageView car_shou;
        private final ImageView car_del;

        private final ImageView car_jian;
        private final TextView car_num;
        private final ImageView car_jia;

        public ShopCarHolder(View itemView) {
            super(itemView);

            car_top_layout = (SwipeMenuLayout) itemView.findViewById(R.id.car_top_layout);
            car_check = (ImageView) itemView.findViewById(R.id.car_check);
            car_lay = (LinearLayout) itemView.findViewById(R.id.car_lay);
            car_share = (ImageView) itemView.findViewById(R.id.car_share);
            car_shou = (ImageView) itemView.findViewById(R.id.car_shou);
            car_del = (ImageView) itemView.findViewById(R.id.car_del);

            car_jian = (ImageView) itemView.findViewById(R.id.car_jian);
            car_num = (TextView) itemView.findViewById(R.id.car_num);
            car_jia = (ImageView) itemView.findViewById(R.id.car_jia);
        }
    }

    class ShopCarHolderD extends RecyclerView.ViewHolder {

        private final ImageView car_title_check;
        private final LinearLayout car_title_lay;

        public ShopCarHolderD(View itemView) {
            super(itemView);
            car_title_check = (ImageView) itemView.findViewById(R.id.car_title_check);
            car_title_lay = (LinearLayout) itemView.findViewById(R.id.car_title_lay);

        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }
}
