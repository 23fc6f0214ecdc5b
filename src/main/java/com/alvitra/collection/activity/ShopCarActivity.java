/*
 * Cart screen that lists products grouped by shop (CarList entries holding ProductListInfo
 * children); the adapter owns both the data and the check states. The cart is loaded through the
 * presenter when the screen starts, on pull-to-refresh, and after a login result. After each
 * selection change, showAll syncs the select-all icon and showMoney recomputes the checked count
 * and the total. The top-right button switches the bottom bar between checkout and management
 * (delete). Deleting and changing quantity both send a request first and change the adapter only
 * in the matching success callback, using positions and values saved in fields beforehand.
 * Checkout passes copies of the checked shops, holding only their checked products, to
 * CreateShopOrderActivity.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvitra.collection.adapter.CarAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.bean.ShopBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Set just before each delete request so that getDelCar knows whether to reload the whole cart
     * or remove only the row at delPos.
     */
    private boolean isBatch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcar;
    }

    private LinearLayout shopcar_lay_chose;
    private ImageView shopcar_chose_icon;
    private LinearLayout shopcar_left;
    private TextView shopcar_money;
    private TextView shopcar_jie;
    private LinearLayout shopcar_right;
    private TextView shopcar_guan;
    private TextView shopcar_del;

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("购物车");
        setRight("编辑");
        // The whole cart comes in one call, so load-more is disabled.
        refresh.setEnableLoadmore(false);
        topSearch.setTextColor(ToolUtils.showColor(activity, R.color.text3));
        shopcar_lay_chose = (LinearLayout) findViewById(R.id.shopcar_lay_chose);
        shopcar_chose_icon = (ImageView) findViewById(R.id.shopcar_chose_icon);
        shopcar_left = (LinearLayout) findViewById(R.id.shopcar_left);
        shopcar_money = (TextView) findViewById(R.id.shopcar_money);
        shopcar_jie = (TextView) findViewById(R.id.shopcar_jie);
        shopcar_right = (LinearLayout) findViewById(R.id.shopcar_right);
        shopcar_guan = (TextView) findViewById(R.id.shopcar_guan);
        shopcar_del = (TextView) findViewById(R.id.shopcar_del);
        shopcar_lay_chose.setOnClickListener(this);
        shopcar_jie.setOnClickListener(this);
        shopcar_guan.setOnClickListener(this);
        shopcar_del.setOnClickListener(this);

        getList();
    }

    @Override
    protected void onfefresh() {
        getList();
    }

    public void getList() {
        mPresenter.getShopCarList();
    }

    @Override
    public void getShopCarList(BaseModel<List<CarList>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<CarList> data = body.getData();
            carAdapter.setData(data);
            // New data resets the select-all icon to unchecked, and the totals are recomputed from
            // the adapter's check states.
            showAll(false);
            showMoney();
            if (ToolUtils.isList(data)) {
                setGone(false);
            } else {
                setGone(true);
            }
        } else {
            // A failed request is shown the same way as an empty cart, with the server message
            // added.
            setGone(true);
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Mirrors the select-all icon; showAll also writes it, so a later toggle starts from whatever
     * state is shown.
     */
    private boolean isAll;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcar_lay_chose:
                isAll = !isAll;
                showAll(isAll);
                if (carAdapter != null) {
                    carAdapter.setChoseAll(isAll);
                }
                showMoney();
                break;
            case R.id.shopcar_jie:
                // num is the checked-product count from the last showMoney call, so checkout is
                // blocked when nothing is checked.
                if (num==0){
                    ToastUtils.showShort(activity, "请选择要结算的商品");
                }else {
                    Bundle bundle=new Bundle();
                    // The cast holds because getChoseData always returns an ArrayList.
                    bundle.putSerializable(ContantParmer.LIST, (Serializable) getChoseData());
                    isLogin(CreateShopOrderActivity.class,bundle);
                }
                break;
            case R.id.shopcar_guan:
                ToastUtils.showShort(activity, "关注");
                break;
            case R.id.shopcar_del:
                // There are three outcomes: an empty cart, nothing checked (getChose false), or a
                // confirmation popup. Only confirming starts the batch delete.
                if (carAdapter != null && ToolUtils.isList(carAdapter.getData())) {
                    if (carAdapter.getChose()) {
                        PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                            @Override
                            public void onConfig() {
                                isBatch = true;
                                showDel();
                            }

                            @Override
                            public void onCancle() {
                            }

                        });
                    } else {
                        ToastUtils.showShort(activity, "请选择删除的商品");
                    }
                } else {
                    ToastUtils.showShort(activity, "没有可以删除的商品");
                }

                break;
        }
    }

    /**
     * Collects the cart id of every checked product across all shops and sends them as a JSON
     * array. For example, two checked items with ids 7 and 9 become ["7","9"]. Products are
     * checked one by one, so every shop is scanned.
     */
    private void showDel() {
        List<CarList> data = carAdapter.getData();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CarList carList = data.get(i);
            List<ProductListInfo> productList = carList.getProductList();
            if (ToolUtils.isList(productList)) {
                for (int j = 0; j < productList.size(); j++) {
                    ProductListInfo info = productList.get(j);
                    if (info != null) {
                        if (info.isChecked())
                            list.add(info.getCartId());
                    }
                }
            }
        }
        Gson gson = new Gson();
        String s = gson.toJson(list);
        mPresenter.getDelCar(ToolUtils.getString(s));
    }

    /**
     * Builds new CarList copies only for shops whose own check is set, keeping shopId, shopName
     * and the checked products. For example, a checked shop with p1 checked and p2 unchecked
     * yields a copy holding [p1]. If a checked shop has no checked product, its copy is added with
     * no product list set.
     */
    private List<CarList> getChoseData() {
        List<CarList> list = new ArrayList<>();
        if (carAdapter != null) {
            List<CarList> data = carAdapter.getData();
            if (ToolUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    CarList carList = data.get(i);
                    if (carList != null) {
                            if (carList.isChecked()) {
                                CarList car=new CarList();
                                car.setShopId(carList.shopId);
                                car.setShopName(carList.shopName);
                                List<ProductListInfo> productList = carList.getProductList();
                                if (ToolUtils.isList(productList)) {
                                    List<ProductListInfo> produc=new ArrayList<>();
                                    for (int j = 0; j < productList.size(); j++) {
                                        ProductListInfo info = productList.get(j);
                                        if (info != null && info.isChecked()) {
                                            produc.add(info);
                                            car.setProductList(produc);
                                        }
                                    }
                                }
                                list.add(car);
                            }
                        }
                }
            }
        }
        return list;
    }
   /**
    * num and money are reset on each showMoney call; the checkout click reads num.
    */
   int num=0;
   double money=0;
    /**
     * Adds newPricetwo × num for each checked product. For example, 12.5 × 2 and 3 × 1 give num 2
     * and money 28.0. A checked item whose product is null still counts in num but adds nothing to
     * money.
     */
    private void showMoney() {
        num=0;
        money=0;
        if (carAdapter != null) {
            List<CarList> data = carAdapter.getData();
            if (ToolUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    CarList carList = data.get(i);
                    if (carList != null) {
                        List<ProductListInfo> productList = carList.productList;
                        if (ToolUtils.isList(productList)) {
                            for (int j = 0; j < productList.size(); j++) {
                                ProductListInfo info = productList.get(j);
                                if (info != null && info.isChecked()) {
                                    num++;
                                    ProductInfo product=info.product;
                                    if (product!=null){
                                        double v=product.newPricetwo*info.num;
                                        money=money+v;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        shopcar_money.setText("¥" + ToolUtils.getDouble(money));
        shopcar_jie.setText("结算(" + num + ")");
    }

    /**
     * Also stores the value in isAll, so the next select-all click flips from the state being
     * shown.
     */
    private void showAll(boolean isAll) {
        this.isAll = isAll;
        if (isAll) {
            shopcar_chose_icon.setImageResource(R.mipmap.xuan2);
        } else {
            shopcar_chose_icon.setImageResource(R.mipmap.xuan1);
        }
    }

    private boolean isClick;

    /**
     * The right top-bar text toggles edit mode. While isClick is false, the checkout bar is
     * visible and the label is "编辑"; each click swaps the bars and the label, then flips the flag.
     */
    @Override
    protected void clickSearch() {
        if (isClick) {
            setRight("编辑");
            shopcar_left.setVisibility(View.VISIBLE);
            shopcar_right.setVisibility(View.GONE);
        } else {
            setRight("完成");
            shopcar_left.setVisibility(View.GONE);
            shopcar_right.setVisibility(View.VISIBLE);
        }
        isClick = !isClick;
    }

    private CarAdapter carAdapter;

    /**
     * Each position is passed to an adapter getter (getParentId, getChildId, getChildData), which
     * maps it to a shop or product.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            Intent intent=new Intent(activity,StoreListActivity.class);
            intent.putExtra(ContantParmer.ID,carAdapter.getParentId(pos));
            isLogin(intent);
        }
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent=new Intent(activity,ShopDetailActivity.class);
            intent.putExtra(ContantParmer.ID,carAdapter.getChildId(pos));
            startActivity(intent);
        }

        // After a shop or product checkbox changes, the select-all icon follows isAllChose and the
        // totals are refreshed.
        @Override
        public void onParentItemLiastener(int parentPos) {
            carAdapter.setChoseParent(parentPos);
            showAll(carAdapter.isAllChose());
            showMoney();
        }

        @Override
        public void onChildItemLiastener(int childPos) {
            carAdapter.setChoseChild(childPos);
            showAll(carAdapter.isAllChose());
            showMoney();
        }

        @Override
        public void onSharItemLiastener(int pos) {
            ToastUtils.showShort(activity, "分享");
        }

        @Override
        public void onShouItemLiastener(int pos) {
            ToastUtils.showShort(activity, "收藏");
        }

        @Override
        public void onDelItemLiastener(int pos) {
            // The position is saved before the popup so that getDelCar can remove that row once
            // the server confirms the delete.
            delPos = pos;
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onConfig() {
                    isBatch = false;
                    ProductListInfo childData = carAdapter.getChildData(pos);
                    if (childData != null) {
                        String cartId = childData.getCartId();
                        List<String> list = new ArrayList<>();
                        list.add(cartId);
                        Gson gson = new Gson();
                        String s = gson.toJson(list);
                        mPresenter.getDelCar(ToolUtils.getString(s));
                    }
                }

                @Override
                public void onCancle() {
                }

            });
        }

        @Override
        public void onJiaItemLiastener(int pos) {
            // upPos is saved here; getMap stores the requested quantity (current + 1) in upNum for
            // getUpDataCar to apply.
            upPos = pos;
            ProductListInfo childData = carAdapter.getChildData(pos);
            if (childData != null) {
                mPresenter.getUpDataCar(getMap(true, childData));
            }
        }

        @Override
        public void onJianItemLiastener(int pos) {
            upPos = pos;
            ProductListInfo childData = carAdapter.getChildData(pos);
            if (childData != null) {
                // A decrement is only requested while the quantity is above 1, so the requested
                // quantity never drops below 1.
                if (childData.getNum() > 1) {
                    mPresenter.getUpDataCar(getMap(false, childData));
                } else {
                    ToastUtils.showShort(activity, "商品数量最少1件");
                }
            }
        }
    };

    int delPos = 0;

    @Override
    public void getDelCar(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // A batch delete may remove rows across several shops, so the list is reloaded from
            // page 1; a single delete removes only the delPos row locally.
            if (isBatch) {
                PAGE = 1;
                getList();
            } else {
                carAdapter.setDelCar(delPos);
            }
            if (ToolUtils.isList(carAdapter.getData())) {
                setGone(false);
            } else {
                // Once the cart is empty, the select-all icon goes back to unchecked.
                showAll(false);
                setGone(true);
            }
            showMoney();
        }
        // The server message is shown for both success and failure.
        ToastUtils.showShort(activity, body.getMessage());
    }

    int upPos = 0;
    int upNum = 0;

    @Override
    public void getUpDataCar(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // The displayed quantity changes only after the server accepts the update; on failure
            // the row stays unchanged.
            carAdapter.setUpNum(upPos, upNum);
            showMoney();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Builds the update request. The product fields are added only when the product is non-null,
     * while num and cart_id are always added. For a current num of 3, b true sends "4" and b false
     * sends "2". The same value is also stored in upNum as a side effect.
     */
    private Map<String, String> getMap(boolean b, ProductListInfo info) {
        Map<String, String> map = new HashMap<>();
        ProductInfo product = info.getProduct();
        if (product != null) {
            map.put("product_id", product.id);
            map.put("style_id", "1,1");
            map.put("shop_id", product.merchantId);
        }
        upNum = info.getNum();
        if (b) {
            upNum++;
        } else {
            upNum--;
        }
        map.put("num", upNum + "");
        map.put("cart_id", info.getCartId());
        return map;
    }

    private LinearLayoutManager layout;

    /**
     * Returning with LOGIN_RESULT_CODE and a non-null intent reloads the cart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
                getList();
            }
        }


    }

    private List<ShopBean> mData;

    /**
     * carAdapter is assigned only here, so code that uses it depends on the base class having
     * called this method first.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        carAdapter = new CarAdapter(activity, iItemClickListener);
        return carAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        layout = new LinearLayoutManager(activity);
        return layout;
    }

    /**
     * Builds three title beans, each followed by i + 1 child beans linked to it through
     * setParentid, which makes 1 + 2 + 3 = 6 children and 9 beans in all.
     */
    private List<ShopBean> getMData() {
        List<ShopBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setTitle(true);
            shopBean.setId("标题-->" + i);
            shopBean.setSelect(false);
            list.add(shopBean);

            for (int j = 0; j < i + 1; j++) {
                ShopBean shopBean1 = new ShopBean();
                shopBean1.setSelect(false);

                shopBean1.setNum(1);
                shopBean1.setParentid("标题-->" + i);
                shopBean1.setId("标题-->" + i + "数据-->" + j);
                shopBean1.setTitle(false);
                list.add(shopBean1);
            }
        }
        return list;
    }
}
