/*
 * Drives a two-level shopping-cart list in which each row is a shop (CarList) holding a nested,
 * non-scrolling RecyclerView of its products, fed by a CarDataAdapter. Clicks inside a nested
 * product row are wrapped so that parentPos first records the shop row's position, and only then
 * does the event go to the outer listener. The product-level methods (setDelCar, setUpNum,
 * getChildData, getChildId, setChoseChild) all read parentPos, so they act on the right shop only
 * when called after such a click. Check state lives on the CarList and ProductListInfo objects
 * themselves, and every mutator ends with notifyDataSetChanged so the shop rows, and through them
 * the nested adapters, rebind.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 购物车适配器
 */

public class CarAdapter extends BaseRecyclerAdapter<CarAdapter.CarHolder> {
    /**
     * Shop rows in display order. It holds the same element references the caller passed to
     * setData, so check and quantity edits made here change those objects.
     */
    private List<CarList> mList = new ArrayList<>();;
    /**
     * Index of the shop row whose nested product was last clicked; only the wrapped child listener
     * in bindHolder writes it. It starts at 0, so product-level methods called before any product
     * click act on the first shop.
     */
    private int parentPos = 0;

    public CarAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces the contents instead of the list object, so mList stays the same instance that
     * getData returns. A list that fails ToolUtils.isList leaves the cart empty.
     */
    public void setData(List<CarList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CarList> getData() {
        return mList;
    }

    /**
     * Returns true as soon as one shop is checked and false for an empty cart. Only the shop flag
     * is read; product check states are not consulted.
     */
    public boolean getChose() {
        boolean flag = false;
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                CarList carList = mList.get(i);
                boolean state = carList.isChecked();
                if (state) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Deletes product dePos from the shop at parentPos and removes the whole shop row when that
     * leaves it with no products. Example: parentPos 1 and shop 1 has one product, so setDelCar(0)
     * empties it and mList shrinks by one. An index at or past the product count deletes nothing.
     */
    public void setDelCar(int dePos) {
        CarList carList = mList.get(parentPos);
        List<ProductListInfo> productList = carList.getProductList();
        if (ToolUtils.isList(productList)) {
            if (dePos < productList.size()) {
                productList.remove(dePos);
            }
        }
        if (productList.size() == 0) {
            mList.remove(parentPos);
        } else {
            carList.setProductList(productList);
            mList.set(parentPos, carList);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the quantity of product upPos in the shop at parentPos to upNum exactly as given, with
     * no limit applied here. An upPos at or past the product count changes nothing but still
     * refreshes.
     */
    public void setUpNum(int upPos, int upNum) {
        CarList carList = mList.get(parentPos);
        List<ProductListInfo> productList = carList.getProductList();
        if (ToolUtils.isList(productList)) {
            if (upPos < productList.size()) {
                ProductListInfo info = productList.get(upPos);
                info.setNum(upNum);
                productList.set(upPos, info);
            }
        }
        carList.setProductList(productList);
        mList.set(parentPos, carList);
        notifyDataSetChanged();
    }

    /**
     * Looks up product pos within the shop at parentPos. Returns null when the cart or the product
     * list fails ToolUtils.isList, or when pos is at or past the product count.
     */
    public ProductListInfo getChildData(int pos) {
        if (ToolUtils.isList(mList)) {
            CarList carList = mList.get(parentPos);
            List<ProductListInfo> productList = carList.getProductList();
            if (ToolUtils.isList(productList)) {
                if (pos < productList.size()) {
                    return productList.get(pos);
                }
            }
        }
        return null;
    }

    /**
     * Returns the shopId of shop row pos, or "" when pos is at or past the row count.
     */
    public String getParentId(int pos) {
        String carId = "";
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                carId = mList.get(pos).shopId;
            }
        }
        return carId;
    }

    /**
     * Follows shop parentPos, then product pos, then its ProductInfo, and returns product.id. A
     * missing link anywhere along that chain yields "".
     */
    public String getChildId(int pos) {
        String carId = "";
        if (ToolUtils.isList(mList)) {
            CarList carList = mList.get(parentPos);
            List<ProductListInfo> productList = carList.getProductList();
            if (ToolUtils.isList(productList)) {
                if (pos < productList.size()) {
                    ProductListInfo info = productList.get(pos);
                    if (info != null) {
                        ProductInfo product = info.product;
                        if (product != null) {
                            carId = product.id;
                        }
                    }
                }
            }
        }
        return carId;
    }

    /**
     * Flips the shop's flag and forces every product in it to the new value, so a half-checked
     * shop becomes fully checked. Example: an unchecked shop with products [true, false] becomes a
     * checked shop with [true, true].
     */
    public void setChoseParent(int pos) {
        if (ToolUtils.isList(mList)) {
            CarList carList = mList.get(pos);
            carList.setChecked(!carList.isChecked());
            List<ProductListInfo> productList = carList.getProductList();
            if (ToolUtils.isList(productList)) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).setChecked(carList.isChecked());
                }
            }
            mList.set(pos, carList);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one product in the shop at parentPos, then recomputes the shop flag as "any product
     * checked". Example: with products [true, false], setChoseChild(0) gives [false, false] and
     * the shop becomes unchecked; setChoseChild(1) instead gives [true, true] and the shop stays
     * checked.
     */
    public void setChoseChild(int pos) {
        if (ToolUtils.isList(mList)) {
            CarList carList = mList.get(parentPos);
            List<ProductListInfo> productList = carList.getProductList();
            if (ToolUtils.isList(productList)) {
                if (pos < productList.size()) {
                    boolean isChose = productList.get(pos).isChecked();
                    productList.get(pos).setChecked(!isChose);
                    Log.d("111111", productList.toString());
                }
            }
            boolean state = getChildChose(productList);
            carList.setChecked(state);
            mList.set(parentPos, carList);
        }
        notifyDataSetChanged();
    }

    /**
     * True if at least one product is checked; a list failing ToolUtils.isList gives false. This
     * keeps a shop checked while any of its products is.
     */
    private boolean getChildChose(List<ProductListInfo> productList) {
        boolean choseState = false;
        if (ToolUtils.isList(productList)) {
            for (int i = 0; i < productList.size(); i++) {
                ProductListInfo listInfo = productList.get(i);
                boolean listState = listInfo.isChecked();
                if (listState) {
                    choseState = true;
                    break;
                }
            }
        }
        return choseState;
    }

    /**
     * Sets every non-null shop and every non-null product in it to state, covering both select-all
     * and clear-all.
     */
    public void setChoseAll(boolean state) {
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                CarList carList = mList.get(i);
                if (carList != null) {
                    carList.setChecked(state);
                    List<ProductListInfo> productList = carList.getProductList();
                    if (ToolUtils.isList(productList)) {
                        for (int j = 0; j < productList.size(); j++) {
                            ProductListInfo listInfo = productList.get(j);
                            if (listInfo != null) {
                                listInfo.setChecked(state);
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True only when every shop is checked and all of every shop's products are checked; an empty
     * cart yields false. The loop stops at the first shop that fails. Example: shop A is checked
     * with [true, true] and shop B is checked with [true, false], so A passes, B fails and the
     * result is false.
     */
    public boolean isAllChose() {
        boolean state = false;
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                CarList carList = mList.get(i);
                boolean productState = carList.isChecked();
                if (productState) {
                    boolean childSatae = getChildSatae(carList.getProductList());
                    if (childSatae) {
                        state = true;
                    } else {
                        state = false;
                        break;
                    }
                } else {
                    state = false;
                    break;
                }
            }
        }
        return state;
    }

    /**
     * True only if every product is checked, stopping at the first unchecked one. A product list
     * failing ToolUtils.isList returns false, which makes isAllChose false for that shop.
     */
    private boolean getChildSatae(List<ProductListInfo> productList) {
        boolean childState = false;
        if (ToolUtils.isList(productList)) {
            for (int i = 0; i < productList.size(); i++) {
                ProductListInfo listInfo = productList.get(i);
                boolean listState = listInfo.isChecked();
                if (listState) {
                    childState = true;
                } else {
                    childState = false;
                    break;
                }
            }
        }
        return childState;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // Each shop row is inflated from item_car, and its holder builds its own nested adapter.
        View inflate = inflater.inflate(R.layout.item_car, parent, false);
        return new CarHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        CarHolder cHolder = (CarHolder) holder;
        if (ToolUtils.isList(mList)) {
            // Binds the shop name and hands the shop's products to the nested adapter, which
            // copies the references into its own list. The check image is xuan2 when the shop flag
            // is set and xuan1 otherwise.
            CarList carList = mList.get(position);
            cHolder.car_storeName.setText(ToolUtils.getString(carList.shopName));
            cHolder.setData(carList.productList);
            if (carList.checked) {
                cHolder.car_store_check.setImageResource(R.mipmap.xuan2);
            } else {
                cHolder.car_store_check.setImageResource(R.mipmap.xuan1);
            }
        }
        // Tapping the shop header reports onChoseItemLiastener with this row's position. Tapping
        // the check image reports onParentItemLiastener instead, whose handler can call
        // setChoseParent with that position.
        cHolder.car_storeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
        cHolder.car_store_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onParentItemLiastener(position);
                }
            }
        });
        // The nested adapter's listener is replaced on every bind so its callbacks carry this
        // row's position. Each callback stores that position in parentPos before forwarding the
        // product index unchanged. Example: the minus control on product 1 of shop 2 sets
        // parentPos to 2 and then calls onJianItemLiastener(1), so a following setUpNum(1, n)
        // edits shop 2.
        cHolder.carDataAdapter.setListener(new IItemClickListener() {
            @Override
            public void onChildItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onChildItemLiastener(pos);
                }
            }

            @Override
            public void onItemClickLiastener(View v, int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, pos);
                }
            }

            @Override
            public void onSharItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onSharItemLiastener(pos);
                }
            }

            @Override
            public void onShouItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onShouItemLiastener(pos);
                }
            }

            @Override
            public void onDelItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(pos);
                }
            }

            @Override
            public void onJianItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onJianItemLiastener(pos);
                }
            }

            @Override
            public void onJiaItemLiastener(int pos) {
                parentPos = position;
                if (iClickListener != null) {
                    iClickListener.onJiaItemLiastener(pos);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        // The row count is the number of shops; products add no rows here because they live in the
        // nested list.
        return mList.size();
    }

    class CarHolder extends RecyclerView.ViewHolder {

        private final LinearLayout car_storeLay;
        private final TextView car_storeName;
        private final ImageView car_store_check;
        private final RecyclerView car_recycle;
        private final CarDataAdapter carDataAdapter;

        public CarHolder(View itemView) {
            super(itemView);
            car_storeLay = (LinearLayout) itemView.findViewById(R.id.car_storeLay);
            car_storeName = (TextView) itemView.findViewById(R.id.car_storeName);
            car_store_check = (ImageView) itemView.findViewById(R.id.car_store_check);
            car_recycle = (RecyclerView) itemView.findViewById(R.id.car_recycle);
            // Vertical scrolling is turned off for the nested list, so scrolling is left to the
            // outer cart list.
            car_recycle.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // This listener is overridden through setListener in bindHolder, which runs for each
            // row before it is shown.
            carDataAdapter = new CarDataAdapter(context, new IItemClickListener());
            car_recycle.setAdapter(carDataAdapter);
        }

        /**
         * Forwards to CarDataAdapter.setData, which replaces the nested list and refreshes it.
         */
        public void setData(List<ProductListInfo> productList) {
            carDataAdapter.setData(productList);
        }
    }
}
