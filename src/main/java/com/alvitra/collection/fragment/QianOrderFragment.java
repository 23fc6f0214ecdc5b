/*
 * Shows a paged list of signed orders, filtered by a class id from the arguments. getqianMap
 * builds the query from the base map, the optional classId, PAGE and SIZE. getQianList then
 * replaces the adapter data on page 1 or appends later pages. Choosing an item stores its target
 * and order ids in fields and asks mPresenter for data on it; getQianData then opens the appraisal
 * screen with those stored ids.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alvitra.collection.activity.OrderappraisalActivity;
import com.alvitra.collection.activity.QianOrderDetailActivity;
import com.alvitra.collection.adapter.QianOrderAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.QianData;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.Map;

/**
 * 签约订单列表
 */
public class QianOrderFragment extends BaseListFragment {

    /**
     * Class id filter; when null or empty, classId is left out of the query.
     */
    private String id = "";
    private QianOrderAdapter adapter;
    private int pages;
    /**
     * tageId and orderid carry the chosen item from onChoseItemLiastener to getQianData. A second
     * choice made before the reply arrives overwrites them.
     */
    private String tageId;
    private String orderid;

    public static QianOrderFragment newIntence(Bundle bundle) {

        QianOrderFragment fragment = new QianOrderFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qianorder;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    @Override
    public void initData() {

    }

    /**
     * getArguments is read without a null check, so the fragment needs an arguments bundle. The
     * load uses the current PAGE value.
     */
    public void showData() {
        id = getArguments().getString(ContantParmer.ID);
        getList();
    }

    private void getList() {
        mPresenter.getQianList(getqianMap(), true);
    }

    /**
     * For example, id "7" on page 2 adds classId "7" and pageNum "2" to whatever getMap returns,
     * plus pageSize from SIZE.
     */
    private Map<String, String> getqianMap() {
        Map<String, String> map = getMap();
        if (!TextUtils.isEmpty(id)) {
            map.put("classId", id);
        }
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        return map;
    }

    @Override
    public void getQianList(BaseModel<QianData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            QianData data = body.getData();
            if (data != null) {
                pages = data.pages;
                if (PAGE == 1) {
                    adapter.setData(data.getList());
                } else {
                    adapter.setMoreData(data.getList());
                }
                if (ToolUtils.isList(data.getList())) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // A failed code shows the message; on page 1 it also switches to the empty view, on a
            // later page it steps PAGE back so that page is requested again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // pages stays 0 until a successful response, so before then every load-more only raises
        // PAGE and shows the no-data toast.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            PAGE = 1;
            getList();
        }
    }

    @Override
    public void getQianData(BaseModel body) {

        // On success, the appraisal screen opens with the ids stored at choice time and ITYPE 2,
        // for a result. The message is shown either way.
        if (ToolUtils.isSuccess(body.getCode())) {

            Intent intent = new Intent(activity, OrderappraisalActivity.class);
            intent.putExtra(ContantParmer.ID, tageId);
            intent.putExtra(ContantParmer.ITYPE, 2);
            intent.putExtra(ContantParmer.ORDER_ID, orderid);
            startActivityForResult(intent, 1);
        }

        ToastUtils.showLong(activity, body.getMessage());
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {

        adapter = new QianOrderAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // This local id shadows the class id field, so choosing an item leaves the list filter
            // unchanged. Here id and orderid hold the same data id.
            String id = ToolUtils.getString(adapter.getDataId(pos));
            tageId = ToolUtils.getString(adapter.getTargetId(pos));
            orderid = ToolUtils.getString(adapter.getDataId(pos));
            mPresenter.getQianData(id);
        }

        @Override
        public void onItemClickLiastener(View v, int pos) {
            // This local orderid shadows the field, so opening a detail leaves a pending choice
            // untouched.
            String orderid = ToolUtils.getString(adapter.getDataId(pos));
            Intent intent = new Intent(activity, QianOrderDetailActivity.class);
            intent.putExtra(ContantParmer.ID, orderid);
            startActivityForResult(intent, 1);
        }
    };
}
