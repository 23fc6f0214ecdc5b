/*
 * Lists the products of one shop inside a CreatShopAdapter row, showing each product's photo,
 * name, unit price and quantity. setData copies the given list into the adapter's own list and
 * redraws, and binding only reads the beans. The listener CreatShopAdapter passes in has no
 * overrides.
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
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * commit:提交页面
 */
public class CreatShopBAdapter extends BaseRecyclerAdapter<CreatShopBAdapter.CreaHolder>  {

    private List<ProductListInfo> mList=new ArrayList<>();

    public CreatShopBAdapter(Context context, IItemClickListener iClickListener) {
        super(context,iClickListener);
    }

    /**
     * When ToolUtils.isList rejects the input, the adapter ends up empty rather than keeping the
     * previous shop's products.
     */
    public void setData(List<ProductListInfo> list){
        mList.clear();
        if(ToolUtils.isList(list)){
            mList.addAll(list);

        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_creatb, parent, false);
        CreaHolder holder=new CreaHolder(inflate);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder0, final int position) {
        CreaHolder holder= (CreaHolder) holder0;
        if(ToolUtils.isList(mList)){
            ProductListInfo productListInfo = mList.get(position);
            // Null entries keep whatever the reused holder showed before; a product without a
            // ProductInfo updates only the quantity.
            if(productListInfo!=null){
                // Quantity is shown as "x" plus num, for example "x2".
                holder.crear_num.setText("x"+productListInfo.num);
                ProductInfo infoBean = productListInfo.getProduct();
                if(infoBean!=null){
                    GlideUtils.loadImage(context,infoBean.photo,holder.crear_icon);
                    holder.crear_title.setText(ToolUtils.getString(infoBean.name));
                    // Shows the unit price newPricetwo, not multiplied by num; the per-shop total
                    // is computed in CreatShopAdapter.
                    holder.crear_money.setText("¥"+ToolUtils.getString(""+infoBean.newPricetwo));
                }
            }
        }
    }

    class CreaHolder extends  RecyclerView.ViewHolder{

        private final ImageView crear_icon;
        private final TextView crear_title;
        private final TextView crear_money;
        private final TextView crear_num;

        public CreaHolder(View itemView) {
            super(itemView);

            crear_icon = (ImageView) itemView.findViewById(R.id.crear_icon);
            crear_title = (TextView) itemView.findViewById(R.id.crear_title);
            crear_num = (TextView) itemView.findViewById(R.id.crear_num);
            crear_money = (TextView) itemView.findViewById(R.id.crear_money);
        }
    }
    @Override
    protected int getCount() {
        return mList.size();
    }

}
