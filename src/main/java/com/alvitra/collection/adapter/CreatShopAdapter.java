/*
 * Shows an order-submission list grouped by shop: each CarList row has the shop name, an editable
 * note, a nested list of its products and totals computed from them. The note lives in the data
 * rather than the view. A NoteWatcher on each holder's EditText copies typed text into the message
 * of every product of the shop whose position is stored in the EditText's tag. bindHolder sets
 * that tag before filling the text from the first product's message, so a reused holder shows and
 * edits the right shop's note. Tapping the shop header reports the row position to the listener.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * commit:提交页面
 */
public class CreatShopAdapter extends BaseRecyclerAdapter<CreatShopAdapter.CreatHolder>  {

    /**
     * setData copies references into this list, so NoteWatcher edits the same CarList and product
     * objects the caller passed in.
     */
    private List<CarList> mList=new ArrayList<>();

    public CreatShopAdapter(Context context, IItemClickListener iClickListener) {
        super(context,iClickListener);
    }

    public void setData(List<CarList> list){
        mList.clear();
        if(ToolUtils.isList(list)){
            mList.addAll(list);

        }
        notifyDataSetChanged();
    }


    /**
     * Returns "" when poc is not below the row count; otherwise it returns whatever getShopId
     * gives for that row.
     */
    public String getparentId(int poc){
        String shopId="";
        if(ToolUtils.isList(mList)&&poc<mList.size()){
            CarList carList = mList.get(poc);
            shopId = carList.getShopId();
        }
        return shopId;
    }


    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_creatpai, parent, false);
        CreatHolder holder=new CreatHolder(inflate);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder0, final int position) {
        CreatHolder holder= (CreatHolder) holder0;
        // Must come before the setText below: setText fires NoteWatcher, which reads this tag to
        // decide which shop's products receive the text.
        holder.creatorder_edit.setTag(position);
        if(ToolUtils.isList(mList)){
            CarList carList = mList.get(position);
            holder.creatorder_storeName.setText(ToolUtils.getString(carList.getShopName()));
            List<ProductListInfo> lists=carList.getProductList();
            // A reused holder shows this shop's own note, kept in its products' message.
            holder.creatorder_edit.setText(ToolUtils.isList(lists)&&lists.get(0)!=null?ToolUtils.getString(lists.get(0).getMessage()):"");
            holder.setData(lists);
            // Totals sum over non-null products, with money as newPricetwo times num and freight
            // as freighttwo times num. For products priced 10.0 and 5.0 with quantities 2 and 1
            // and freight 1.0 each, money is 25.0, freight is 3.0, and 28.0 goes to
            // ToolUtils.getDouble; the count reads 3. With an empty product list, these three
            // views keep their previous text.
            if(ToolUtils.isList(lists)){
                double money=0;
                double freight=0;
                int num=0;
                for (int i = 0; i < lists.size(); i++) {
                    ProductListInfo infoBean = lists.get(i);
                    if(infoBean!=null){
                        ProductInfo infoBean1 = infoBean.getProduct();
                        money+= infoBean1.newPricetwo*infoBean.num;
                        freight+= infoBean1.freighttwo*infoBean.num;
                        num+= infoBean.num;
                    }
                }
                holder.creatorder_money.setText("¥"+ToolUtils.getDouble(money+freight));
                holder.creatorder_freight.setText("¥"+ToolUtils.getDouble(freight));
                holder.creatorder_num.setText("共"+num+"件商品");
            }

        }



        // Reinstalled on each bind so the captured position matches the row this holder now shows.
        holder.creatorder_storeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iClickListener!=null){
                    iClickListener.onParentItemLiastener(position);
                }
            }
        });
    }

    class CreatHolder extends  RecyclerView.ViewHolder{

        private final LinearLayout creatorder_storeLay;
        private final TextView creatorder_storeName;
        private final EditText creatorder_edit;
        private final TextView creatorder_num;
        private final TextView creatorder_money;
        private final TextView creatorder_freight;
        private final RecyclerView creatorder_recycle;
        private final CreatShopBAdapter adapter;

        public CreatHolder(View itemView) {
            super(itemView);

            creatorder_storeLay = (LinearLayout) itemView.findViewById(R.id.creatorder_storeLay);
            creatorder_storeName = (TextView) itemView.findViewById(R.id.creatorder_storeName);
            creatorder_edit = (EditText) itemView.findViewById(R.id.creatorder_edit);
            creatorder_edit.addTextChangedListener(new NoteWatcher(this));
            creatorder_num = (TextView) itemView.findViewById(R.id.creatorder_num);
            creatorder_freight = (TextView) itemView.findViewById(R.id.creatorder_freight);
            creatorder_money = (TextView) itemView.findViewById(R.id.creatorder_money);
            creatorder_recycle = (RecyclerView) itemView.findViewById(R.id.creatorder_recycle);
            // The nested list reports that it cannot scroll vertically, so vertical drags are left
            // to the outer list.
            creatorder_recycle.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            creatorder_recycle.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            adapter = new CreatShopBAdapter(context, new IItemClickListener(){

            });

            creatorder_recycle.setAdapter(adapter);
        }

        public void setData(List<ProductListInfo> lists) {
            adapter.setData(lists);
        }
    }
    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Created once per holder; on each change it finds its row through the EditText tag, so it
     * follows the holder across rebinds.
     */
    class NoteWatcher implements TextWatcher {
        private CreatHolder mHolder;

        public NoteWatcher(CreatHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Writes the whole note into every non-null product of the shop, so any of them carries
         * it. The tag holds the Integer position set in bindHolder and is parsed back here.
         * setProductList and mList.set put the same objects back at the same position.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                int pos = Integer.parseInt(mHolder.creatorder_edit.getTag().toString());
                CarList carList = mList.get(pos);
                List<ProductListInfo> productList = carList.getProductList();
                if(ToolUtils.isList(productList)){
                    for (int i = 0; i < productList.size(); i++) {
                        ProductListInfo productListInfo = productList.get(i);
                        if(productListInfo!=null){
                            productListInfo.setMessage(s.toString());
                        }
                    }
                }
                carList.setProductList(productList);
                mList.set(pos,carList);
            }
        }


    }

}
