/*
 * Shows a paged list of account bill records that can be filtered by record type and by a time
 * range. initView builds the fixed type list and requests page 1, and the presenter answers
 * through getBillList, which replaces the adapter rows on page 1 and appends them on later pages.
 * The type popup and the time picker write the shared typeId, beginTime and endTime fields, reset
 * PAGE to 1 and request again, so every request that getBean builds carries the current filter.
 * The pages value from the last good response limits load-more.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.adapter.BillAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.BillBean;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.body.Account;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.ITimeListener;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseListActivity implements View.OnClickListener {
    private List<CommonType> data;
    private ImageView bill_icon;
    private TextView bill_type, bill_time;
    private BillAdapter adapter;
    /**
     * The empty string matches the id of the preselected "全部" entry in getData, so the first
     * request carries no type filter.
     */
    private String typeId = "";//流水类型id
    /**
     * Both stay empty until the time picker reports a range, and are then sent unchanged as the
     * range bounds.
     */
    private String beginTime = "", endTime = "";
    /**
     * Page count from the latest successful response; it is 0 before any response, so a load-more
     * then moves PAGE to 2, which exceeds it and sends no request.
     */
    private int pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("账单");
        findRefresh();
        bill_icon = (ImageView) findViewById(R.id.bill_icon);
        bill_type = (TextView) findViewById(R.id.bill_type);
        bill_time = (TextView) findViewById(R.id.bill_time);
        bill_type.setOnClickListener(this);
        bill_time.setOnClickListener(this);
        // The list is built before any click can happen, because onClick hands it to the type
        // popup.
        data = getData();
        getList();
    }

    private void getList() {
        // PAGE and SIZE are the inherited paging counters; both are sent as strings together with
        // the filter body.
        mPresenter.getBillList(getBean(), String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    protected void onLoadmore() {
        // PAGE is raised first and then compared, e.g. with pages = 3 and PAGE = 3 it becomes 4,
        // so no request is sent and the no-data toast is shown.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    public void getBillList(BaseModel<BillBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            BillBean data = body.getData();
            if (data != null) {
                pages =data.pages;
                // Page 1 replaces the rows, so a refresh or a new filter drops the old results
                // instead of appending to them.
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                // setGone gets true when the returned list does not pass ToolUtils.isList, and
                // false when it does.
                if (ToolUtils.isList(data.list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // On a failed later page, PAGE is stepped back so the next load-more asks for the same
            // page again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private Account getBean() {
        Account account = new Account();
        account.setBeginTime(beginTime);
        account.setEndTime(endTime);
        // Itype is sent as an empty string in every request from this screen; only type and the
        // time range vary.
        account.setItype("");
        account.setType(typeId);
        return account;
    }

    private void showIcon(boolean isShow) {
        if (isShow) {
            // The shang icon is shown while the type popup is open, and the xia icon once it is
            // confirmed or cancelled.
            bill_icon.setImageResource(R.mipmap.shang);
        } else {
            bill_icon.setImageResource(R.mipmap.xia);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_type:
                showIcon(true);
                PopUtils.newIntence().showPopListThr(activity, bill_type, data, new ITypeClick() {

                    @Override
                    public void onConfig(CommonType type) {
                        showIcon(false);
                        // A null selection closes the popup but keeps the previous filter and
                        // sends no request.
                        if (type != null) {
                            typeId = type.getId();
                            // The reset must come before getList so that getBillList treats the
                            // response as page 1 and replaces the list.
                            PAGE=1;
                            getList();
                            Log.d("111111typeId", typeId);
                        }

                    }

                    @Override
                    public void onCancle() {
                        showIcon(false);
                    }
                });
                break;
            case R.id.bill_time:
                PopUtils.newIntence().showPickTimw(activity, new ITimeListener() {
                    @Override
                    public void onTimeSelect(String one, String two) {
                        beginTime = one;
                        endTime = two;
                        PAGE=1;
                        getList();
                    }
                });
                break;
        }

    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new BillAdapter(activity, new IItemClickListener());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private List<CommonType> getData() {
        List<CommonType> list = new ArrayList<>();
        // The third argument marks "全部" as the initial choice; ids are strings and do not run in
        // one sequence (10 is followed by 14).
        list.add(new CommonType("全部", "", true));
        list.add(new CommonType("充值", "1", false));
        list.add(new CommonType("提现", "2", false));
        list.add(new CommonType("退款", "3", false));
        list.add(new CommonType("极速鉴定", "4", false));
        list.add(new CommonType("线下送鉴", "5", false));
        list.add(new CommonType("店铺保证金充值", "6", false));
        list.add(new CommonType("商品支付", "7", false));
        list.add(new CommonType("拍卖违约", "8", false));
        list.add(new CommonType("拍卖支付", "9", false));
        list.add(new CommonType("店铺保证金提现", "10", false));
        list.add(new CommonType("店铺保证金返还", "14", false));
        return list;
    }


}
