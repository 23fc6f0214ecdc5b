/*
 * Takes a bid on an auction item, in proxy-bid mode when the INDEX extra is 1 or absent and in
 * direct-bid mode otherwise. The item passed in sets the current price, the bid increment and the
 * freezing ratio. The starting amount is the current price plus one increment, and the frozen
 * deposit label is recomputed from the active amount field whenever that field changes. On open it
 * asks the presenter for the default address, and the address list and agreement screens report
 * back through onActivityResult. Submitting needs the agreement box checked and an amount at least
 * the current price, then sends a proxy or direct bid map; a successful response closes the
 * screen.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Address;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiInfo;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class OfferPriceActivity extends MVPActivity implements View.OnClickListener {

    private TextView off_address_name, off_address_phone, off_address_are, off_type_text, off_dec, off_fuwu, off_money_dongB, off_money_dong, off_config;

    private ImageView off_money_jian, off_money_jia;

    private EditText off_money, off_money_dai;

    private CheckBox off_chose;

    private LinearLayout off_address_lay, off_money_one, off_money_two;

    //1为代理出价,其他为出价
    private int intExtra;

    private PaiInfo info;

    /**
     * Bid increment and current price; both default to 10 and are replaced by the item's values
     * when one is passed in.
     */
    private double priceIncreaseSec = 10, dealPriceSec = 10;

    /**
     * Ratio used for the deposit, id of the item, and id of the chosen delivery address;
     * address_id stays empty until an address is set.
     */
    private String freezingRatio = "0.01", goods_id = "", address_id = "";

    /**
     * Set only from the agreement screen's result; while it is false the check box cannot stay
     * ticked.
     */
    private boolean isAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offerprice;
    }

    @Override
    protected void initView() {
        findTopBar();
        // A missing INDEX extra defaults to 1, so the screen opens in proxy-bid mode.
        intExtra = getIntent().getIntExtra(ContantParmer.INDEX, 1);
        info = (PaiInfo) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);

        off_address_name = findViewById(R.id.off_address_name);
        off_address_phone = findViewById(R.id.off_address_phone);
        off_address_are = findViewById(R.id.off_address_are);
        off_address_lay = findViewById(R.id.off_address_lay);
        off_type_text = findViewById(R.id.off_type_text);

        off_money_jian = findViewById(R.id.off_money_jian);
        off_money_jia = findViewById(R.id.off_money_jia);

        off_money = findViewById(R.id.off_money);
        off_money_dai = findViewById(R.id.off_money_dai);

        off_money_dong = findViewById(R.id.off_money_dong);
        off_money_dongB = findViewById(R.id.off_money_dongB);

        off_dec = findViewById(R.id.off_dec);

        off_chose = findViewById(R.id.off_chose);
        off_fuwu = findViewById(R.id.off_fuwu);
        off_config = findViewById(R.id.off_config);

        off_money_one = findViewById(R.id.off_money_one);
        off_money_two = findViewById(R.id.off_money_two);

        EditUtils.showTwoDouBle(off_money);
        EditUtils.showTwoDouBle(off_money_dai);

        if (intExtra == 1) {
            setTopTitle("代理出价");
            off_type_text.setText("设置代理出价");
            off_money_one.setVisibility(View.GONE);
            off_money_two.setVisibility(View.VISIBLE);
            off_dec.setVisibility(View.VISIBLE);
        } else {
            setTopTitle("出价");
            off_type_text.setText("出价金额");
            // In direct-bid mode the amount cannot be typed and changes only through the plus and
            // minus buttons.
            off_money.setEnabled(false);
            off_money_one.setVisibility(View.VISIBLE);
            off_money_two.setVisibility(View.GONE);
        }

        off_address_lay.setOnClickListener(this);

        off_money_jian.setOnClickListener(this);
        off_money_jia.setOnClickListener(this);

        off_fuwu.setOnClickListener(this);
        off_config.setOnClickListener(this);

        off_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box before the agreement has been accepted reverts it; the reverting
                // call fires this listener again with false, which does nothing.
                if (isChecked && !isAgree) {
                    ToastUtils.showShort(activity, "请阅读并同意《拍卖协议》");
                    off_chose.setChecked(false);
                }
            }
        });

        if (info != null) {
            goods_id = info.id;
            priceIncreaseSec = info.priceIncreaseSec;
            dealPriceSec = info.dealPriceSec;
            freezingRatio = info.freezingRatio;
            // Starting amount is one increment above the current price, e.g. current 100 and
            // increment 10 give "110.0". The text watchers are not attached yet, so the deposit is
            // computed explicitly just below.
            off_money.setText(ToolUtils.getString("" + (dealPriceSec + priceIncreaseSec)));
            off_money_dai.setText(ToolUtils.getString("" + (dealPriceSec + priceIncreaseSec)));
            setDongMoney();
        }

        // Asks for addresses flagged as default; the answer arrives in getAddressData.
        mPresenter.getAddressData(String.valueOf(PAGE), String.valueOf(SIZE), getBean());

        showEdit();
    }


    /**
     * Computes the frozen deposit from the amount field of the active mode. An empty amount
     * becomes "0", and unparseable values fall back to ratio 0.01 and amount 0.
     */
    private void setDongMoney() {
        String money;
        if (intExtra == 1) {
            money = off_money_dai.getText().toString();
        } else {
            money = off_money.getText().toString();
        }
        if (TextUtils.isEmpty(money)) money = "0";
        double moneyB = 0.01;
        if (!TextUtils.isEmpty(freezingRatio)) {
            try {
                moneyB = Double.parseDouble(freezingRatio);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        double moneyC = 0;
        if (!TextUtils.isEmpty(money)) {
            try {
                moneyC = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        off_money_dongB.setText("(" + money + "*" + BigDecimal.valueOf(moneyB).movePointRight(2).intValue() + "%)");
        // The ratio becomes a whole percent by moving the point two places and truncating, so
        // "0.01" and "0.015" both give 1. Amount 120 then shows "(120*1%)" and a deposit of
        // 120*1/100 = 1.2, formatted by ToolUtils.getDouble.
        double moneyD = BigDecimal.valueOf(moneyB).movePointRight(2).intValue() * moneyC / 100;
        off_money_dong.setText("¥" + ToolUtils.getDouble(moneyD));

    }

    /**
     * Steps the direct-bid amount by one increment; an empty, unparseable or non-positive amount
     * leaves everything unchanged. Lowering is allowed only while the amount is at least current
     * price plus increment. With current 100 and increment 10, 110 drops to 100, while 105 shows
     * the "not below current price" toast and stays.
     */
    private void showMoney(boolean jia) {
        String strGoodsMoney = off_money.getText().toString();
        double doubleMoney = 0;
        if (!TextUtils.isEmpty(strGoodsMoney)) {
            try {
                doubleMoney = Double.parseDouble(strGoodsMoney);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (doubleMoney <= 0) return;
        if (jia) {
            off_money.setText("" + (priceIncreaseSec + doubleMoney));
        } else {
            if (doubleMoney >= (priceIncreaseSec + dealPriceSec)) {
                off_money.setText("" + (doubleMoney - priceIncreaseSec));
            } else {
                ToastUtils.showShort(activity, "不能小于当前价");
            }
        }
        setDongMoney();
    }

    @Override
    protected void clickBack() {
        // Back always returns LOGIN_RESULT_CODE, the same code returned after a successful bid.
        setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.off_address_lay:
                // Request code 1 is shared with the agreement screen; onActivityResult tells the
                // two apart by result code.
                Intent intent1 = new Intent(activity, AddressActivity.class);
                intent1.putExtra(ContantParmer.INDEX, 1);
                startActivityForResult(intent1, 1);
                break;
            case R.id.off_money_jian:
                showMoney(false);
                break;
            case R.id.off_money_jia:
                showMoney(true);
                break;
            case R.id.off_fuwu:
                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra(ContantParmer.INDEX, 15);
                // Passes the current agreement state so that screen can show it.
                intent.putExtra(ContantParmer.STATE, isAgree);
                startActivityForResult(intent, 1);
                break;
            case R.id.off_config:
                upDataMoney();
                break;
        }
    }

    /**
     * Guards in order: agreement box, a non-empty amount for the active mode, then an amount at
     * least the current price. An unparseable amount counts as 0 and so is rejected whenever the
     * current price is positive.
     */
    private void upDataMoney() {
        if (!off_chose.isChecked()) {
            ToastUtils.showShort(activity, "请阅读并同意《拍卖协议》");
            return;
        }
        String strGoodsMoney = "";
        String dealMoney = "";
        if (intExtra == 1) {
            strGoodsMoney = "请输入代理出价金额";
            dealMoney = off_money_dai.getText().toString();
        } else {
            strGoodsMoney = "请输入出价金额";
            dealMoney = off_money.getText().toString();
        }
        if (TextUtils.isEmpty(dealMoney)) {
            ToastUtils.showShort(activity, strGoodsMoney);
        } else {
            double doubleDealMoney = 0;
            try {
                doubleDealMoney = Double.parseDouble(dealMoney);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (intExtra == 1) {
                // Both modes compare against the current price itself, not the current price plus
                // one increment.
                if (doubleDealMoney >= dealPriceSec) {
                    mPresenter.getAgentAidding(getAgantMap());
                } else {
                    ToastUtils.showShort(activity, "不能小于当前价");
                }
            } else {
                if (doubleDealMoney >= dealPriceSec) {
                    mPresenter.getBidden(getBiddenMap());
                } else {
                    ToastUtils.showShort(activity, "不能小于当前价");
                }
            }
        }
    }

    /**
     * Direct-bid request body; the goods and address ids are sent as they stand, including empty
     * strings when unset.
     */
    private Map<String, String> getBiddenMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deal_price", off_money.getText().toString());
        map.put("goods_id", goods_id);
        map.put("address_id", address_id);
        return map;
    }

    @Override
    public void getBidden(BaseModel body) {
        // Success returns a result and closes the screen; the server's message is shown either
        // way.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Proxy-bid request body, which sends the proxy amount field under the key money.
     */
    private Map<String, String> getAgantMap() {
        Map<String, String> map = new HashMap<>();
        map.put("money", off_money_dai.getText().toString());
        map.put("goods_id", goods_id);
        map.put("address_id", address_id);
        return map;
    }

    @Override
    public void getAgentAidding(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * 地址相关
     *
     **/

    private AddressBean getBean() {
        // Only the default flag is set, so the address query asks for default addresses.
        AddressBean bean = new AddressBean();
        bean.setIsDefault("1");
        return bean;
    }

    @Override
    public void getAddressData(BaseModel<Address> body) {

        // A failed code does nothing. On success, a missing or empty list opens the prompt;
        // otherwise the first entry is used.
        if (ToolUtils.isSuccess(body.getCode())) {
            Address data = body.getData();
            if (data == null || !ToolUtils.isList(data.list)) {
                showNoAddress();
            } else
                setAddress(data.list.get(0));
        }

    }


    private void showNoAddress() {

        // Confirming the prompt opens the address list in selection mode (INDEX 1) with request
        // code 1; cancelling leaves the address blank.
        PopUtils.newIntence().showSimple(activity, off_address_name, "提示", "请选择一个默认地址", true, new IClick() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onConfig() {
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                startActivityForResult(intent, 1);

            }
        });
    }

    private void setAddress(AddressBean addressBean) {
        // A null bean, such as a result without one, leaves the current address unchanged.
        if (addressBean != null) {
            address_id = addressBean.getId();
            off_address_name.setText(ToolUtils.getString(addressBean.getReceiver()));
            off_address_phone.setText(ToolUtils.getString(addressBean.getMobile()));
            // The area line joins the region names and the street address with no separator.
            off_address_are.setText(ToolUtils.getString(addressBean.getProvince()) + ToolUtils.getString(addressBean.getCity()) + ToolUtils.getString(addressBean.getCountry()) + ToolUtils.getString(addressBean.getAddress()));
        }
    }

    /**
     * 编辑
     */

    private void showEdit() {

        // Both watchers call setDongMoney on every edit. It reads only the active mode's field, so
        // edits to the other field recompute with an unchanged amount.
        off_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDongMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        off_money_dai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDongMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 103 comes from the agreement screen. isAgree is stored before setChecked
            // so the check-box listener accepts a true value instead of reverting it.
            if (resultCode == 103) {
                isAgree = data.getBooleanExtra(ContantParmer.STATE, false);
                off_chose.setChecked(isAgree);
            }
            // An address chosen in the list comes back under DATA_BEAN; this check runs
            // independently of the agreement check above.
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
                if (requestCode == 1) {
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra(ContantParmer.DATA_BEAN);
                    setAddress(addressBean);
                }
            }
        }
    }
}
