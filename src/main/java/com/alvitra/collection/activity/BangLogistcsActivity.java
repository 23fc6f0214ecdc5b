/*
 * Binds a courier company and a tracking number to an order and confirms shipment. The company
 * list is fetched through mPresenter on the first tap of banLogist_company and kept in
 * commonTypes, and picking an entry sets companyId. Confirming needs both a company and a number,
 * asks in a dialog, then sends one of three requests chosen by the INDEX and ITYPE extras. Each
 * success callback returns result code 101 and finishes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.Express;
import com.alvitra.collection.bean.ExpressData;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangLogistcsActivity extends MVPActivity implements View.OnClickListener {

    private TextView banLogist_company;
    private EditText banLogist_num;
    private TextView banLogist_config;
    /**
     * Holds the options for the company popup, filled by getExpressList. Whether it is empty
     * decides if a tap fetches the list or shows it.
     */
    private ArrayList<CommonType> commonTypes = new ArrayList<>();
    private String orderId;
    private String shopId;
    /**
     * Set only by the popup callback. It stays null until a company is picked, and that blocks
     * confirmation.
     */
    private String companyId;
    private int type;
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banglogistcs;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("绑定快递单号");
        orderId = getIntent().getStringExtra(ContantParmer.ORDER_ID);
        shopId = getIntent().getStringExtra(ContantParmer.SHOPID);
        // The defaults are ITYPE 2 and INDEX 0, so a launch without extras takes the
        // getShopMaiConfirm route.
        type = getIntent().getIntExtra(ContantParmer.ITYPE, 2);
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);

        banLogist_company = (TextView) findViewById(R.id.banLogist_company);
        banLogist_config = (TextView) findViewById(R.id.banLogist_config);
        banLogist_num = (EditText) findViewById(R.id.banLogist_num);
        EditUtils.showEditNoEmoji(banLogist_num);

        banLogist_company.setOnClickListener(this);
        banLogist_config.setOnClickListener(this);
    }

    @Override
    public void getExpressList(BaseModel<ExpressData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ExpressData data = body.getData();
            if (data != null) {
                List<Express> list = data.list;
                // Each Express becomes a CommonType of name and code, and the popup then opens at
                // once. An empty or null list leaves commonTypes empty, so the next tap requests
                // the list again.
                if (ToolUtils.isList(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        Express express = list.get(i);
                        commonTypes.add(new CommonType(express.name, express.code));
                    }
                    showResultData(commonTypes);
                }
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banLogist_company:
                if (ToolUtils.isList(commonTypes)) {
                    showResultData(commonTypes);
                } else {
                    // Asks for page PAGE with up to 100 entries.
                    mPresenter.getExpressList(String.valueOf(PAGE), String.valueOf(100));
                }
                break;
            case R.id.banLogist_config:
                if (!TextUtils.isEmpty(companyId)) {
                    if (!TextUtils.isEmpty(banLogist_num.getText().toString())) {
                        PopUtils.newIntence().showSimple(activity, banLogist_config, "提示", "是否确认发货？", true, new IClick() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfig() {
                                // index 1 sends the Express bean to getGoodsAdd. Otherwise type 1
                                // uses getConfirmation and any other type uses getShopMaiConfirm,
                                // both with the map from getMap.
                                if (index == 1) {
                                    mPresenter.getGoodsAdd(getBean());
                                } else {
                                    if (type == 1) {
                                        mPresenter.getConfirmation(getMap());
                                    } else {
                                        mPresenter.getShopMaiConfirm(getMap());
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort(activity, "请输入快递编号");
                    }
                } else {
                    ToastUtils.showShort(activity, "请选择快递公司");
                }
                break;
        }
    }

    /**
     * orderType is type as text, so type 2 gives "2". expressId is the code chosen in the popup.
     */
    private Express getBean() {
        Express express = new Express();
        express.setOrderId(orderId);
        express.setOrderType("" + type);
        express.setExpressId(companyId);
        express.setExpressNum(ToolUtils.getString(banLogist_num.getText().toString()));
        return express;
    }

    @Override
    public void getGoodsAdd(BaseModel body) {
        // On success the message is still toasted after finish. 101 is the result code all three
        // confirmations return.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
            ToastUtils.showShort(activity, body.getMessage());
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getConfirmation(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
            ToastUtils.showShort(activity, body.getMessage());
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getShopMaiConfirm(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
            ToastUtils.showShort(activity, body.getMessage());
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * This map uses snake_case keys, unlike the bean used for getGoodsAdd. shop_id is null when
     * the SHOPID extra was absent.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("shop_id", shopId);
        map.put("express_num", ToolUtils.getString(banLogist_num.getText().toString()));
        map.put("express_id", companyId);
        return map;
    }

    private void showResultData(ArrayList<CommonType> data) {
        PopUtils.newIntence().ShowPopList(activity, data, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                // An empty name is ignored, so the label and companyId keep their previous values.
                if (!TextUtils.isEmpty(name)) {
                    banLogist_company.setText(name);
                    companyId = id;
                }
            }
        });
    }

}
