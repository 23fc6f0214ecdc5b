/*
 * Shows one tab of an expert's appraisal orders as a paged list, the tab being chosen by the STATE
 * integer in the fragment's arguments. showData reads that state and issues the first request.
 * getList sends the paging map from getOrderMap plus the filter from getBean, and getOrderList
 * replaces or appends the adapter's rows. Cancel, delete and confirm each pass through a
 * confirmation dialog before calling the presenter, and their results all land in showConfig.
 * Opening a row or its appraisal screen starts an activity with request code 1.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alvitra.collection.activity.OrderDetailActivity;
import com.alvitra.collection.activity.OrderappraisalActivity;
import com.alvitra.collection.adapter.MavinOrderAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.OrderDataBean;
import com.alvitra.collection.body.OrderType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;
import java.util.Map;

public class MavinOrderFragment extends BaseListFragment {


    private MavinOrderAdapter adapter;
    private int pages;
    /**
     * Order state read from the arguments in showData. A value of 0 means no status filter, 4
     * means overtime, and any other value is sent as the status itself. It stays 0 until showData
     * runs.
     */
    private int state;

    public static MavinOrderFragment newIntence(Bundle bundle) {
        MavinOrderFragment fragment = new MavinOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mavinorder;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    @Override
    public void initData() {

    }

    /**
     * The state is read here, so each call picks up the current arguments before loading; a
     * missing bundle keeps the previous state.
     */
    public void showData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt(ContantParmer.STATE, 0);
        }
        getList();
    }

    private void getList() {
        mPresenter.getOrderList(getOrderMap(), getBean());

    }

    private OrderType getBean() {
        OrderType orderType = new OrderType();
        // Examples: state 0 sends istatus "", state 4 sends isOvertime "1" with no istatus, and
        // state 2 sends istatus "2".
        if (state != 0) {
                if (state==4){
                    orderType.setIsOvertime(String.valueOf(1));
                }else {
                    orderType.setIstatus(String.valueOf(state));
                }
        } else {
            orderType.setIstatus("");
        }
        return orderType;
    }


    private Map<String, String> getOrderMap() {
        Map<String, String> map = getMap();
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        // The type "1" goes with every list request from this fragment, as it does in the delete
        // and confirm maps.
        map.put("type", "1");
        return map;
    }


    @Override
    public void getOrderList(BaseModel<OrderDataBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderDataBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<OrderBean> list = data.getList();
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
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
            // On failure, rolls back the load-more increment so the same page is retried; a failed
            // first page shows the empty state instead.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            // Besides the id, the row's object from adapter.getChoseData and INDEX 1 go to the
            // detail screen; request code 1 brings control back to onActivityResult.
            intent.putExtra(ContantParmer.DATA_BEAN, adapter.getChoseData(pos));
            intent.putExtra(ContantParmer.INDEX, 1);
            startActivityForResult(intent,1);

        }

        @Override
        public void onCancleItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认取消订单？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    // The adapter decides whether this order may be cancelled. When it refuses,
                    // nothing is sent and a toast says a designated expert cannot cancel the
                    // appraisal.
                    if (adapter.getisQit(pos)) {
                        mPresenter.getMavinupCancel(adapter.getDataId(pos));
                    }else {
                        ToastUtils.showLong(activity,"您为该订单的指定专家,不能够取消鉴定");
                    }
                }
            });
        }

        @Override
        public void onDelItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认删除订单？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    mPresenter.getDelOrder(getDelMap(adapter.getDataId(pos)));
                }
            });
        }

        @Override
        public void onChoseItemLiastener(View v, int pos) {
            Intent intent = new Intent(activity, OrderappraisalActivity.class);
            // The appraisal screen gets the row's target id as ID and its order id separately as
            // ORDER_ID, with ITYPE 1.
            intent.putExtra(ContantParmer.ID, adapter.getTargetId(pos));
            intent.putExtra(ContantParmer.ITYPE, 1);
            intent.putExtra(ContantParmer.ORDER_ID, adapter.getDataId(pos));
            startActivityForResult(intent,1);
        }

        @Override
        public void onConfigItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认完成订单？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {

                    // Confirmation is sent only when adapter.getConfigOrder allows it; otherwise a
                    // toast says the appointment time has not arrived. The row's tag type goes out
                    // as targetType.
                    if (adapter.getConfigOrder(pos)) {
                        mPresenter.getMavinComfig(getConfigMap(adapter.getDataId(pos),adapter.getTagType(pos)));
                    } else {
                        ToastUtils.showLong(activity, "未到预约时间,不能确定订单");
                    }
                }
            });

        }
    };

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // Past the last page no request is sent. With pages 2 and PAGE 2, PAGE becomes 3, which is
        // greater than 2, so the base class's onLoadmore runs and the no-data toast shows. PAGE
        // stays at 3 until a refresh.
        PAGE++;
        if (PAGE > pages) {
            super.onLoadmore();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private Map<String, String> getConfigMap(String id,String tagtype) {
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("type", "1");
        map.put("targetType", tagtype);
        Log.d( "111111getConfigMap",map.toString() );
        return map;
    }

    @Override
    public void getMavinComfig(BaseModel body) {
       // Confirm, delete and cancel results all share showConfig, so each success reloads page 1
       // with the current state filter.
       showConfig(body);
    }

    @Override
    public void getDelOrder(BaseModel body) {
        showConfig(body);
    }


    /**
     * Shared by cancel, confirm and delete. A success reloads from the first page, and the
     * server message is shown whether or not the call succeeded.
     */
    private void showConfig(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private Map<String, String> getDelMap(String id) {
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("type", "1");
        return map;
    }




    @Override
    public void getMavinupCancel(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent with LOGIN_RESULT_CODE triggers a reload. Other results from the
        // detail or appraisal screens, which also use request code 1, leave the list as it is.
        if (null != data && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            PAGE = 1;
            getList();
        }
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new MavinOrderAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
