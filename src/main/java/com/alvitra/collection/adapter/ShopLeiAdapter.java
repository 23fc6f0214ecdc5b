/*
 * Shows a list of ShopList goods with photo, name, current price and a struck-through old price,
 * and reports taps by position. setData replaces the list, setMoreData appends more items, and
 * getDataId lets a click handler map a tapped position back to the item's id. For each row,
 * bindHolder decides whether the discount views, the category label and the status image appear.
 * Each holder sets its image height from the screen width when it is created.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class ShopLeiAdapter extends BaseRecyclerAdapter<ShopLeiAdapter.ShopLeiHolder> {

    /**
     * Owned copy of the items; the positions passed to the click listener are indexes into this
     * list.
     */
    private List<ShopList> mList = new ArrayList<>();

    public ShopLeiAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears first, so a list rejected by ToolUtils.isList leaves no rows.
     */
    public void setData(List<ShopList> list) {
        mList.clear();
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing or checking for duplicates, so passing the same list twice shows
     * its items twice; a rejected list still causes a refresh.
     */
    public void setMoreData(List<ShopList> list) {
        if (ToolUtils.isList(list))
            mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string instead of throwing when pos is at or past the end; for example, pos
     * 5 on a 5-item list gives "".
     */
    public String getDataId(int pos){
        String id ="";
        if (ToolUtils.isList(mList)&&pos<mList.size()){
            id = mList.get(pos).id;
        } return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shoplei, parent, false);
        return new ShopLeiHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ShopLeiHolder shopLeiHolder = (ShopLeiHolder) holder;
        if (ToolUtils.isList(mList)) {
            ShopList firstBean = mList.get(position);
            String category = firstBean.category;
            shopLeiHolder.shoplei_newPic.setText("¥"+ToolUtils.getString(firstBean.newPrice+""));
            shopLeiHolder.shoplei_oldPic.setText("¥"+ToolUtils.getString(firstBean.oldPrice+""));
            shopLeiHolder.shoplei_title.setText(ToolUtils.getString(firstBean.name));
            GlideUtils.loadImage(context, firstBean.photo, shopLeiHolder.shoplei_icon);
            // The old price and discount views appear only when the old price is strictly higher:
            // old 100 with new 80 shows them, and equal prices hide both.
            if (firstBean.oldPrice - firstBean.newPrice>0){
                shopLeiHolder.shoplei_off_pic.setVisibility(View.VISIBLE);
                shopLeiHolder.shoplei_oldPic.setVisibility(View.VISIBLE);
            }else {
                shopLeiHolder.shoplei_oldPic.setVisibility(View.GONE);
                shopLeiHolder.shoplei_off_pic.setVisibility(View.GONE);
            }
            // Only category "1" shows the fixed label. A null, empty or other category hides the
            // view, and because holders are reused the label has to be hidden explicitly.
            if (!TextUtils.isEmpty(category)&&category.equals("1")) {
                shopLeiHolder.shoplei_type.setText("自营");
                shopLeiHolder.shoplei_type.setVisibility(View.VISIBLE);
            } else
                shopLeiHolder.shoplei_type.setVisibility(View.GONE);
            String istatus = firstBean.istatus;
            // Only status "5" shows the shoplei_icon_none image; every other status hides it, so a
            // recycled holder does not keep it from an earlier row.
            if (!TextUtils.isEmpty(istatus)&&istatus.equals("5"))
              shopLeiHolder.shoplei_icon_none.setVisibility(View.VISIBLE);
            else
                shopLeiHolder.shoplei_icon_none.setVisibility(View.GONE);
        }
        // The listener is checked at click time; position is the one captured when this row was
        // bound.
        shopLeiHolder.shoplei_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null)
                    iClickListener.onItemClickLiastener(v, position);
            }
        });

    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class ShopLeiHolder extends RecyclerView.ViewHolder {
        private final ImageView shoplei_icon_none;
        private final TextView shoplei_type;
        private final LinearLayout shoplei_lay;
        private final ImageView shoplei_icon;
        private final TextView shoplei_title;
        private final TextView shoplei_newPic;
        private final TextView shoplei_oldPic;
        private final ImageView shoplei_car;
        private final TextView shoplei_off_pic;

        public ShopLeiHolder(View itemView) {
            super(itemView);
            shoplei_icon_none = (ImageView) itemView.findViewById(R.id.shoplei_icon_none);
            shoplei_type = (TextView) itemView.findViewById(R.id.shoplei_type);
            shoplei_lay = (LinearLayout) itemView.findViewById(R.id.shoplei_lay);
            shoplei_icon = (ImageView) itemView.findViewById(R.id.shoplei_icon);
            shoplei_title = (TextView) itemView.findViewById(R.id.shoplei_title);
            shoplei_newPic = (TextView) itemView.findViewById(R.id.shoplei_newPic);
            shoplei_oldPic = (TextView) itemView.findViewById(R.id.shoplei_oldPic);
            shoplei_car = (ImageView) itemView.findViewById(R.id.shoplei_car);
            shoplei_off_pic = (TextView) itemView.findViewById(R.id.shoplei_off_pic);

            // Set once per holder, so the old-price text stays struck through for every row this
            // holder shows.
            shoplei_oldPic.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //动态设置图片高度
            ViewGroup.LayoutParams lp = shoplei_icon.getLayoutParams();
            int width = ToolUtils.getScreenWidth(context);
            // The height is half the screen width minus 8, so a width of 1080 gives an image 532
            // tall.
            lp.height = (width / 2) - 8;
            shoplei_icon.setLayoutParams(lp);
        }
    }
}
