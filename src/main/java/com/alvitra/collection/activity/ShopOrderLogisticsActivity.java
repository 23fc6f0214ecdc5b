/*
 * Shows the tracking history of a shipped order. initView reads the order id, order kind and state
 * values from the launching Intent and seeds the list with one placeholder entry stamped with the
 * current time. It then asks the presenter for tracking data through one of two calls, depending
 * on the kind. Both presenter callbacks pass the response to showData, which fills the carrier
 * line, status text and shop image. showData also swaps the placeholder for the returned traces,
 * reverses the shared logistics list and hands it to LogisticsAdapter.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.adapter.LogisticsAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.LogisticsData;
import com.alvitra.collection.bean.LogisticsList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 物流详情页面
 */

public class ShopOrderLogisticsActivity extends MVPActivity {

    private TextView logistics_num;
    private TextView logistics_state;
    private RecyclerView logistics_recycle;
    private LogisticsAdapter adapter;
    private ImageView logistics_icon;
    private TextView logistics_keuf;

    /**
     * Shared between initView, which adds the placeholder entry, and showData, which replaces it
     * with traces and passes the list to the adapter.
     */
    private List<LogisticsList> logistics = new ArrayList<>();
    /**
     * Read from the Intent with a default of 1 and sent as a string with the shop logistics
     * request.
     */
    private int istate;
    private String state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoporderlogistics;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("物流详情");
        String id = getIntent().getStringExtra(ContantParmer.ID);
        // Defaults to 0; with 0 or any value other than 1 and 2, no request is sent, so showData
        // never runs and the list stays empty on screen.
        int index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        getIntent().getIntExtra(ContantParmer.ITYPE, 2);
         state = getIntent().getStringExtra(ContantParmer.STATE);
         istate = getIntent().getIntExtra(ContantParmer.ISTATE, 1);


        logistics_keuf = (TextView) findViewById(R.id.logistics_keuf);
        logistics_recycle = (RecyclerView) findViewById(R.id.logistics_recycle);
        logistics_recycle.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new LogisticsAdapter(activity, new IItemClickListener());
        logistics_recycle.setAdapter(adapter);

        logistics_icon = (ImageView) findViewById(R.id.logistics_icon);
        logistics_num = (TextView) findViewById(R.id.logistics_num);
        logistics_state = (TextView) findViewById(R.id.logistics_state);

        // Placeholder shown when a successful response carries no usable traces.
        logistics.add(new LogisticsList("正在发货！", TimeUtil.getCurrentTime()));

        // Without an id, nothing is requested at all.
        if (id != null) {
            if (index == 1) {//拍品
                // A state of "0" asks for type "1"; any other value, including a missing state,
                // asks for type "2".
                if (!TextUtils.isEmpty(state) && state.equals("0")) {
                    mPresenter.getLogistics(id, "1");
                } else {
                    mPresenter.getLogistics(id, "2");
                }
            } else if (index == 2) {//精品
                // istate is sent as text, so the default of 1 becomes "1".
                mPresenter.getShopLogistics(id, istate + "");
            }
        }


        logistics_keuf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, KeFuActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 精品订单
     */
    @Override
    public void getShopLogistics(BaseModel<LogisticsData> body) {
        showData(body);
    }


    /**
     * 拍品订单
     */
    @Override
    public void getLogistics(BaseModel<LogisticsData> body) {
        showData(body);
    }

    private void showData(BaseModel<LogisticsData> body) {
        // On a failed code only the server message is toasted, and the list and views keep their
        // current content.
        if (ToolUtils.isSuccess(body.getCode())) {
            LogisticsData data = body.getData();
            if (data != null) {
                LogisticsData.ExpressInformationInfo expressInformation = data.expressInformation;
                if (expressInformation != null) {

                    logistics_num.setText(ToolUtils.getString(data.expressName) + ": " + ToolUtils.getString(data.expressNum));
                    logistics_state.setText(ToolUtils.getLogisticsState(expressInformation.State));

                    List<LogisticsList> traces = expressInformation.Traces;

                    // Traces replace the placeholder only when ToolUtils.isList accepts them;
                    // otherwise the single placeholder entry remains.
                    if (ToolUtils.isList(traces)) {
                        logistics.clear();
                        logistics.addAll(traces);
                    }

                    LogisticsData.ShopAddressInfo shopAddress = data.shopAddress;
                    if (shopAddress != null) {
                        GlideUtils.loadImage(activity, ToolUtils.getString(shopAddress.photo), logistics_icon);
                    }
                }
            }
            // Runs for every successful code, even when data or expressInformation is null. For
            // traces A, B, C the adapter receives C, B, A.
            Collections.reverse(logistics);
            adapter.setData(logistics);

        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }
}
