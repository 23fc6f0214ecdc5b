/*
 * Merchant center screen: it loads the merchant's store data once, shows its photo and name, and
 * routes taps on its entries to other screens. initView registers this activity as the click
 * listener for each entry and asks the presenter for the store. The presenter answers through
 * getMyStoreData, which caches the result in data. onClick builds an intent for the tapped entry
 * and passes it to isLogin; the settings entry forwards the cached data, so that value is null
 * until the store request has succeeded.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 商家中心
 */
public class ShopHomeActivity extends MVPActivity implements View.OnClickListener {
    /**
     * Entry rows of the center; each one has this activity as its click listener.
     */
    private LinearLayout shophome_set, shophome_paiorder, shophome_shoporder, shophome_money, shophome_shop,
            shophome_pai, shophome_form, shophome_comment;
    private TextView shophome_bannerset;
    private ImageView shophome_icon;
    private TextView shophome_name;
    /**
     * Store from the last successful getMyStoreData; it is null before the response arrives or
     * when the response has no payload.
     */
    private StoreData data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shophome;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商家中心");

        shophome_set = (LinearLayout) findViewById(R.id.shophome_set);
        shophome_paiorder = (LinearLayout) findViewById(R.id.shophome_paiorder);
        shophome_shoporder = (LinearLayout) findViewById(R.id.shophome_shoporder);
        shophome_money = (LinearLayout) findViewById(R.id.shophome_money);

        shophome_shop = (LinearLayout) findViewById(R.id.shophome_shop);
        shophome_pai = (LinearLayout) findViewById(R.id.shophome_pai);
        shophome_form = (LinearLayout) findViewById(R.id.shophome_form);
        shophome_comment = (LinearLayout) findViewById(R.id.shophome_comment);
        shophome_bannerset = (TextView) findViewById(R.id.shophome_bannerset);

        shophome_icon = (ImageView) findViewById(R.id.shophome_icon);
        shophome_name = (TextView) findViewById(R.id.shophome_name);

        shophome_bannerset.setOnClickListener(this);
        shophome_set.setOnClickListener(this);
        shophome_paiorder.setOnClickListener(this);
        shophome_shoporder.setOnClickListener(this);
        shophome_money.setOnClickListener(this);
        shophome_shop.setOnClickListener(this);
        shophome_pai.setOnClickListener(this);
        shophome_form.setOnClickListener(this);
        shophome_comment.setOnClickListener(this);
        // Requested last, so every view is already bound when the response comes back to fill
        // them.
        mPresenter.getMyStoreData();
    }

    @Override
    public void getMyStoreData(BaseModel<StoreData> body) {
        // When the code is not a success or the payload is null, nothing changes: the icon and
        // name keep what they showed before.
        if (ToolUtils.isSuccess(body.getCode())) {
            data = body.getData();
            if (data != null) {
                GlideUtils.loadImage(activity, data.photo, shophome_icon);
                shophome_name.setText(ToolUtils.getString(data.name));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Created before the switch so that intent is non-null on every path to isLogin.
        Intent intent = new Intent(activity, ShopHomeSetActivity.class);
        switch (v.getId()) {
            case R.id.shophome_set:
                intent = new Intent(activity, StoreHomeActivity.class);
                // The store screen receives the cached StoreData and INDEX 1; data may still be
                // null if the store request has not succeeded.
                intent.putExtra(ContantParmer.DATA, data);
                intent.putExtra(ContantParmer.INDEX, 1);
                break;

            case R.id.shophome_bannerset://轮播图设置
                intent = new Intent(activity, ShopHomeSetActivity.class);
                break;
            case R.id.shophome_paiorder://拍品订单
                intent = new Intent(activity, PaiOrderActivity.class);
                // Both order screens receive INDEX 1; how that value is used is up to those
                // screens.
                intent.putExtra(ContantParmer.INDEX, 1);
                break;
            case R.id.shophome_shoporder://平台订单
                intent = new Intent(activity, ShopOrderActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                break;
            case R.id.shophome_money://资金明细
                intent = new Intent(activity, MoneyActivity.class);
                break;

            case R.id.shophome_shop://商品库
                intent = new Intent(activity, ShopLibActivity.class);
                break;
            case R.id.shophome_pai://添加拍品
                intent = new Intent(activity, ShopPaiLibActivity.class);
                break;
            case R.id.shophome_form://申请
                break;
            case R.id.shophome_comment://评论
                break;
        }

        // Every tap ends here: the chosen intent is handed to isLogin instead of being started
        // directly.
        isLogin(intent);
    }
}
