/*
 * Creates a new delivery address, or edits one passed in through the intent. A picker fills the
 * region field and stores province, city and country ids in fields, while the other fields are
 * typed. On confirm, the inputs are checked in a fixed order and a bean goes to the presenter: as
 * an update when an existing address was passed in, otherwise as an add. The presenter's response
 * callbacks close the screen with a result on success and show the server message in every case.
 * If the region data is not ready when the picker is requested, a handler checks again once a
 * second until it is.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.intef.IAddress;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class NewAddressActivity extends MVPActivity implements View.OnClickListener {

    private TextView new_are, new_config;

    private EditText new_name, new_phone, new_detail, new_num;

    /**
     * Address being edited; null means the screen creates a new address, and it decides both the
     * title and whether confirm updates or adds.
     */
    private AddressBean data;

    /**
     * Region ids sent with the bean; they start empty and are preloaded from the edited address,
     * so saving without reopening the picker keeps the old region.
     */
    private String province = "", city = "", country = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newaddress;
    }

    @Override
    protected void initView() {
        findTopBar();
        data = (AddressBean) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        new_name = findViewById(R.id.new_name);
        new_phone = findViewById(R.id.new_phone);
        new_are = findViewById(R.id.new_are);

        new_detail = findViewById(R.id.new_detail);
        new_num = findViewById(R.id.new_num);
        new_config = findViewById(R.id.new_config);
        new_are.setOnClickListener(this);
        new_config.setOnClickListener(this);
        if (data != null) {
            setTopTitle("编辑收货地址");
            province = ToolUtils.getString(data.provinceId);
            city = ToolUtils.getString(data.cityId);
            country = ToolUtils.getString(data.countryId);
            new_name.setText(ToolUtils.getString(data.receiver));
            new_phone.setText(ToolUtils.getString(data.mobile));
            // The area label shows only the concatenated region names; the matching ids stay in
            // the fields.
            new_are.setText(ToolUtils.getString(data.province) + ToolUtils.getString(data.city) + ToolUtils.getString(data.country));
            new_detail.setText(ToolUtils.getString(data.address));
            new_num.setText(ToolUtils.getString(data.postalCode));
        } else {
            setTopTitle("新增收货地址");
        }

        showEdit();

    }


    private void showEdit() {
        EditUtils.showEditNoEmoji(new_name);
        EditUtils.showEditNoEmoji(new_detail);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending check so the handler stops re-posting once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_are:
                // When region data is not ready, a spinner is shown and message 1 is posted a
                // second later; the handler below keeps re-posting it until the data is ready.
                if (Contexts.isDown()) {
                    showAre();
                } else {
                    showProgress(true);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case R.id.new_config:
                config();
                break;
        }
    }

    private void showAre() {
        PopUtils.newIntence().showPickerView(activity, new IAddress() {
            @Override
            public void onChose(String address, String pro, String cit, String countr) {
                // A selection with any empty id is ignored, leaving the previous label and ids in
                // place.
                if (!TextUtils.isEmpty(pro) && !TextUtils.isEmpty(cit) && !TextUtils.isEmpty(countr)) {
                    new_are.setText(address);

                    province = pro;
                    city = cit;
                    country = countr;
                }
            }
        });
    }

    private void config() {
        String strGoodsName = new_name.getText().toString();
        String strGoodsPhone = new_phone.getText().toString();
        String strGoodsAre = new_are.getText().toString();
        String strGoodsDetail = new_detail.getText().toString();
        String strGoodsNum = new_num.getText().toString();
        // Checks run in this order and only the first failure is reported; the area check looks at
        // the label text, not at the stored ids.
        if (TextUtils.isEmpty(strGoodsName)) {
            ToastUtils.showShort(activity, "请输入收货人");
        } else if (TextUtils.isEmpty(strGoodsPhone)) {
            ToastUtils.showShort(activity, "请输入联系电话");
        } else if (!ToolUtils.isPhone(strGoodsPhone)) {
            ToastUtils.showShort(activity, "请输入正确的联系电话");
        } else if (TextUtils.isEmpty(strGoodsAre)) {
            ToastUtils.showShort(activity, "请选择所在区域");
        } else if (TextUtils.isEmpty(strGoodsDetail)) {
            ToastUtils.showShort(activity, "请输入详细地址");
        } else if (TextUtils.isEmpty(strGoodsNum)) {
            ToastUtils.showShort(activity, "请输入邮编");
        } else if (!ToolUtils.isYouNum(strGoodsNum)) {
            ToastUtils.showShort(activity, "请输入正确的邮编");
        } else {
            AddressBean bean = new AddressBean();
            bean.setReceiver(strGoodsName);
            bean.setMobile(strGoodsPhone);
            bean.setProvinceId(province);
            bean.setCityId(city);
            bean.setCountryId(country);
            bean.setAddress(strGoodsDetail);
            bean.setPostalCode(strGoodsNum);
            if (data != null) {
                // Only an edit carries the existing id, and that routes the request to update
                // instead of add.
                bean.setId(ToolUtils.getString(data.getId()));
                mPresenter.getAddressUpData(bean);
            } else {
                mPresenter.getAddressAdd(bean);
            }
        }
    }

    @Override
    public void getAddressUpData(BaseModel body) {
        // On success the screen returns a result to its caller and closes; the server message is
        // shown whether or not it succeeded.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getAddressAdd(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Once data is ready, the picker opens, the spinner is hidden and remaining
                // messages are cleared; otherwise the same message is re-posted for another check
                // one second later.
                if (Contexts.isDown()) {
                    showAre();
                    showProgress(false);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return false;
        }
    });

}
