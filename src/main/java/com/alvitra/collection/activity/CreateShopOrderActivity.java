/*
 * Shows an order confirmation screen for the cart groups passed in the launching intent's bundle.
 * It lists them in a nested RecyclerView that does not scroll, sums their total, and requests the
 * user's default address. The address reply, or a result returned under request code 1, fills the
 * receiver fields and address_id. Confirming is only possible once address_id is set; it then
 * posts every product line as one order. A successful reply opens PayOrderActivity with the new
 * order id and the computed total.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.CreatShopAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Address;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.body.ProBody;
import com.alvitra.collection.body.ProductBody;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确定
 */
public class CreateShopOrderActivity extends MVPActivity implements View.OnClickListener {
    private TextView creatorder_totalMoney, creatorder_config;
    private LinearLayout creatorder_address;
    private TextView creatorder_name, creatorder_phone, creatorder_are;
    private RecyclerView cpo_recycle;
    private CreatShopAdapter adapter;
    /**
     * Cart groups from the intent bundle, each holding a productList. Stays null if no bundle was
     * passed. Both the displayed total and the order request body are built from it.
     */
    private List<CarList> data;
    /**
     * Total written by showMoney and also passed to the payment screen as the order amount.
     */
    double money = 0;
    /**
     * Id of the chosen delivery address. It is empty until setAddress receives a non-null bean,
     * and onClick refuses to submit while it is empty.
     */
    private String address_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createpaiorder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("确定订单");
        Bundle bundle = getIntent().getBundleExtra(ContantParmer.DATA);
        if (bundle != null) {
            data = (List<CarList>) bundle.getSerializable(ContantParmer.LIST);
            Log.d("111111", data.toString());
        }
        creatorder_totalMoney = (TextView) findViewById(R.id.creatorder_totalMoney);
        creatorder_config = (TextView) findViewById(R.id.creatorder_config);
        creatorder_address = (LinearLayout) findViewById(R.id.creatorder_address);
        creatorder_name = (TextView) findViewById(R.id.creatorder_name);
        creatorder_phone = (TextView) findViewById(R.id.creatorder_phone);
        creatorder_are = (TextView) findViewById(R.id.creatorder_are);
        cpo_recycle = (RecyclerView) findViewById(R.id.cpo_recycle);
        //Recycleview嵌套Recycleview 禁止滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cpo_recycle.setLayoutManager(linearLayoutManager);
        // Tapping a group header builds an intent for StoreListActivity with that group's parent
        // id and hands it to isLogin rather than starting it directly.
        adapter = new CreatShopAdapter(activity, new IItemClickListener() {
            @Override
            public void onParentItemLiastener(int pos) {

                Intent intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra(ContantParmer.ID, adapter.getparentId(pos));
                isLogin(intent);
            }
        });
        cpo_recycle.setAdapter(adapter);
        // data can still be null here when no bundle was supplied; setData receives it either way.
        adapter.setData(data);

        creatorder_address.setOnClickListener(this);
        creatorder_config.setOnClickListener(this);
        showMoney();
        //初始化完成 拿到地址
        mPresenter.getAddressData(String.valueOf(PAGE), String.valueOf(SIZE), getBean());
    }

    /**
     * For each non-null product line, adds unit price times quantity plus freight times quantity;
     * null groups, lines and products are skipped. Example: newPricetwo 12.5, freighttwo 2, num 3
     * adds 37.5 + 6 = 43.5.
     */
    private void showMoney() {
        // Reset first so that a second call does not add onto the previous total.
        money = 0;
        if (ToolUtils.isList(data)) {
            for (int i = 0; i < data.size(); i++) {
                CarList carList = data.get(i);
                if (carList != null) {
                    List<ProductListInfo> productList = carList.productList;
                    if (ToolUtils.isList(productList)) {
                        for (int j = 0; j < productList.size(); j++) {
                            ProductListInfo productListInfo = productList.get(j);
                            if (productListInfo != null) {
                                ProductInfo product = productListInfo.product;
                                if (product != null) {
                                    // Freight is multiplied by quantity, so it is charged per unit
                                    // rather than once per line or per shop.
                                    double allMoney = product.newPricetwo * productListInfo.num;
                                    double transMoney = product.freighttwo * productListInfo.num;
                                    money = money + allMoney + transMoney;
                                }
                            }
                        }

                    }
                }
            }
        }

        creatorder_totalMoney.setText("¥" + ToolUtils.getDouble(money));
    }

    /**
     * Only isDefault is set on this filter bean; every other field keeps the bean's defaults.
     */
    private AddressBean getBean() {
        AddressBean addressBean = new AddressBean();
        addressBean.setIsDefault("1");//1表示 默认地址
        return addressBean;
    }

    /**
     * Presenter callback for the address request. On success, the first entry of the returned list
     * is applied. An empty list or missing data prompts the user to pick an address. A non-success
     * code does nothing, leaving address_id unchanged.
     */
    @Override
    public void getAddressData(BaseModel<Address> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Address data = body.getData();
            if (data != null) {
                List<AddressBean> list = data.list;
                if (ToolUtils.isList(list)) {
                    AddressBean addressBean = list.get(0);
                    setAddress(addressBean);
                } else {
                    showNoAddress();
                }
            } else {
                showNoAddress();
            }
        }
    }

    /**
     * The prompt is anchored on the address row. Confirming opens AddressActivity with INDEX 1
     * under request code 1, the same launch used by the row's click. The picked address therefore
     * returns through onActivityResult. Cancelling does nothing.
     */
    private void showNoAddress() {
        PopUtils.newIntence().showSimple(activity, creatorder_address, "提示", "请选择一个默认地址",
                true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        Intent intent = new Intent(activity, AddressActivity.class);
                        intent.putExtra(ContantParmer.INDEX,1);
                        startActivityForResult(intent,1);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creatorder_address:
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra(ContantParmer.INDEX,1);
                startActivityForResult(intent,1);
                break;
            // Submission needs a non-empty address_id; otherwise the same prompt as for a missing
            // default address is shown.
            case R.id.creatorder_config:
                if (!TextUtils.isEmpty(address_id)) {
                    // The first argument is sent as an empty string; the request carries the
                    // address id and the product list built by getProBean.
                    mPresenter.getProductOrderAdd("", address_id, getProBean());
                } else {
                    showNoAddress();
                }
                break;
        }
    }

    /**
     * Presenter callback for order creation. On success, the reply data is read as the order id.
     * PayOrderActivity is opened with that id, the total as a string and INDEX 3, under request
     * code 1. The server message is toasted whether or not the call succeeded.
     */
    @Override
    public void getProductOrderAdd(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Object id = body.getData();
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID,ToolUtils.getString(id.toString()));
            intent.putExtra(ContantParmer.ORDER_MONEY,money+"");
            intent.putExtra(ContantParmer.INDEX,3);
            startActivityForResult(intent,1);
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Builds one ProductBody per non-null product line across all groups, copying message,
     * quantity and cart id. Product id and merchant id are filled only when the line has a
     * product; the body is added even without them. With no data, the list is empty.
     */
    private ProBody getProBean() {
        ProBody proBody = new ProBody();
        List<ProductBody> list = new ArrayList<>();
        if (ToolUtils.isList(data)) {
            for (int i = 0; i < data.size(); i++) {
                CarList carList = data.get(i);
                if (carList != null) {
                    List<ProductListInfo> productList = carList.getProductList();
                    if (ToolUtils.isList(productList)) {
                        for (int j = 0; j < productList.size(); j++) {
                            // Created before the null check, so a skipped line simply discards it.
                            ProductBody productBody = new ProductBody();
                            ProductListInfo productListInfo = productList.get(j);
                            if (productListInfo == null) {
                                continue;
                            }
                            productBody.setMessage(productListInfo.getMessage());
                            productBody.setNum(productListInfo.getNum());
                            productBody.setCart_id(ToolUtils.getString(productListInfo.getCartId()));
                            ProductInfo product = productListInfo.getProduct();
                            if (product != null) {
                                productBody.setId(product.id);
                                productBody.setMerchant_id(product.merchantId);
                            }
                            list.add(productBody);
                        }

                    }
                }
            }
        }
        proBody.setList(list);
        Log.d("111111", list.toString());
        return proBody;
    }


    /**
     * A result intent that is null is ignored. Result code 101 is checked without the request
     * code: it passes LOGIN_RESULT_CODE back to the caller and closes this screen.
     * LOGIN_RESULT_CODE with request code 1 carries an AddressBean under DATA_BEAN.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 101) {
                setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
                finish();
            }
            if(resultCode==ContantParmer.LOGIN_RESULT_CODE&&requestCode==1){
                AddressBean addressBean = (AddressBean) data.getSerializableExtra(ContantParmer.DATA_BEAN);
                setAddress(addressBean);
            }
        }
    }

    /**
     * A null bean leaves address_id and the fields untouched. The area text joins province, city,
     * country and street address with no separator, each passed through ToolUtils.getString.
     */
    private void setAddress(AddressBean addressBean) {
        if (addressBean != null) {
            address_id = addressBean.getId();
            creatorder_name.setText(ToolUtils.getString(addressBean.getReceiver()));
            creatorder_phone.setText(ToolUtils.getString(addressBean.getMobile()));
            creatorder_are.setText(ToolUtils.getString(addressBean.getProvince()) + ToolUtils.getString(addressBean.getCity())
                    + ToolUtils.getString(addressBean.getCountry()) + ToolUtils.getString(addressBean.getAddress()));
        }
    }

}
