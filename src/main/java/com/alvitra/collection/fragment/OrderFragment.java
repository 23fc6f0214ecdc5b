/*
 * Shows a paged list of orders filtered by a status taken from the fragment arguments, requested
 * through mPresenter and delivered back to getOrderList. initData requests nothing; the list is
 * first loaded when showData is called. The paging fields PAGE, SIZE and pages are shared by
 * onLoadmore, onfefresh and the response handler. Row actions either open another screen or, after
 * a confirm popup, send a request whose response goes through showConfig, which reloads from page
 * 1 on success. onDestroy cancels the adapter's timers.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alvitra.collection.activity.CommitCommentActivity;
import com.alvitra.collection.activity.CommitorderActivity;
import com.alvitra.collection.activity.OrdeResultActivity;
import com.alvitra.collection.activity.OrderDetailActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.adapter.OrderAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.OrderDataBean;
import com.alvitra.collection.bean.WeiBean;
import com.alvitra.collection.body.OrderType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseListFragment {


    /**
     * Order status filter; stays empty until showData copies it from the arguments, and getBean
     * sends it in the OrderType body.
     */
    private String state = "";
    /**
     * Assigned only in getAdapter; every click handler reads row data from it by adapter position.
     */
    private OrderAdapter adapter;

    /**
     * The bundle becomes the fragment arguments, from which showData later reads
     * ContantParmer.STATE.
     */
    public static OrderFragment newIntence(Bundle bundle) {
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViews() {
        findRefresh();
        // Both overrides only call super, so this listener adds no scrolling behavior.
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void initData() {


    }

    /**
     * Does not reset PAGE, so it requests whatever page is current; onfefresh and the other reload
     * paths set PAGE to 1 themselves.
     */
    public void showData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getString(ContantParmer.STATE);
        }
        getList();
    }

    private void getList() {
        mPresenter.getOrderList(getOrderMap(), getBean());
    }

    /**
     * The status goes in the request body, while paging and type travel in the map from
     * getOrderMap.
     */
    private OrderType getBean() {
        OrderType orderType = new OrderType();
        orderType.setIstatus(ToolUtils.getString(state));
        return orderType;
    }

    /**
     * "type" is set to "2" here, and getDelMap and getConfigMap send the same value.
     */
    private Map<String, String> getOrderMap() {
        Map<String, String> map = getMap();
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        map.put("type", "2");
        return map;
    }

    /**
     * Page 1 replaces the adapter contents and any later page is appended. pages is saved as the
     * upper bound for onLoadmore(). The empty view is shown on a failed first page, on null data, or
     * when the page just received has no rows; rows already in the adapter are not counted. A failed
     * later page sets PAGE back so that page is requested again.
     */
    @Override
    public void getOrderList(BaseModel<OrderDataBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderDataBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<OrderBean> list = data.getList();
                // A later page is appended; for example, with PAGE at 3 the rows go after those of
                // pages 1 and 2.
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
            // onLoadmore has already advanced PAGE, so this undoes it; for example, a failed page
            // 2 sets PAGE back to 1 and the next load-more asks for 2 again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * Advances PAGE before checking it; with pages = 3 and PAGE = 3, PAGE becomes 4 > 3, so no
     * request is sent. PAGE stays past the bound until a refresh resets it. Because pages starts
     * at 0, a load-more before any successful response also stops here.
     */
    @Override
    protected void onLoadmore() {
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
            return;
        }
        getList();
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * Only resultCode 101 triggers a reload from page 1, and only when an Intent comes back; the
     * request code is not checked, so results for codes 1 and 2 are handled the same way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 101) {
            PAGE = 1;
            getList();
        }

    }

    /**
     * Setting the adapter field here is a side effect; code that reads adapter relies on this
     * having run.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new OrderAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Every callback receives an adapter position and looks up the order id, tag type or amount
     * through the adapter at that position.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, final int pos) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            intent.putExtra(ContantParmer.DATA_BEAN, adapter.getChoseData(pos));
            intent.putExtra(ContantParmer.INDEX, 2);
            // The detail screen's result comes back to onActivityResult, which reloads only when
            // the returned code is 101.
            startActivityForResult(intent, 1);
            Log.d("111111id", "id" + adapter.getDataId(pos) + "TagType" + adapter.getTagType(pos));
        }

        @Override
        public void onAgainItemLiastener(int pos) {
            Intent intent = new Intent(activity, OrdeResultActivity.class);
            // Takes its id from getTaherId, not getDataId as the other handlers do.
            intent.putExtra(ContantParmer.ID, adapter.getTaherId(pos));
            startActivity(intent);
        }

        @Override
        public void onPayItemLiastener(int pos) {//付款

            Intent intent = new Intent(activity, PayOrderActivity.class);
            // Id and amount are passed through ToolUtils.getString before being put in the extras.
            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getDataId(pos)));
            intent.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(adapter.getOrderMoney(pos)));
            intent.putExtra(ContantParmer.INDEX, 1);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onDelItemLiastener(final int pos) {
            // The overload without title and message is used here; the delete request is sent only
            // from onConfig.
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onConfig() {
                    String id = ToolUtils.getString(adapter.getDataId(pos));
                    mPresenter.getDelOrder(getDelMap(id));
                }

                @Override
                public void onCancle() {

                }
            });
        }

        @Override
        public void onPingItemLiastener(int pos) {
            OrderBean orderBean = adapter.setBean(pos);
            Intent intent = new Intent(activity, CommitCommentActivity.class);
            intent.putExtra(ContantParmer.DATA_BEAN, orderBean);
            // Request code 2 is ignored in onActivityResult, so a reload depends only on the
            // returned result code.
            startActivityForResult(intent, 2);

        }

        @Override
        public void onTuiItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认退款？", true, new IClick() {
                @Override
                public void onConfig() {
                    mPresenter.getOrderuprefund(adapter.getDataId(pos));
                }

                @Override
                public void onCancle() {

                }
            });

        }

        @Override
        public void onWeiYueItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "您违约需要经过后台审核，通过后会扣除您所交的预约金作为违约金，是否确认违约？", true, new IClick() {
                @Override
                public void onConfig() {
                    // Sends the tag type along with the id; the response arrives in
                    // getViolateContract.
                    mPresenter.getViolateContract(adapter.getDataId(pos), adapter.getTagType(pos));
                }

                @Override
                public void onCancle() {

                }
            });


        }

        @Override
        public void onConfigItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认完成订单？", true, new IClick() {
                @Override
                public void onConfig() {
                    // Completing an order sends id, type "2" and targetType together in the map
                    // from getConfigMap.
                    mPresenter.getMavinComfig(getConfigMap(adapter.getDataId(pos), adapter.getTagType(pos)));
                }

                @Override
                public void onCancle() {

                }
            });


        }

        @Override
        public void onCancleItemLiastener(final int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认取消订单？", true, new IClick() {
                @Override
                public void onConfig() {
                    mPresenter.getOrderupCancel(adapter.getDataId(pos));
                }

                @Override
                public void onCancle() {

                }
            });

        }

        @Override
        public void onLookItemLiastener(int pos) {
            Intent intent = new Intent(activity, CommitorderActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            startActivity(intent);
        }
    };
    /**
     * Total page count from the last successful response; defaults to 0 and is the upper bound
     * checked in onLoadmore.
     */
    private int pages;

    private Map<String, String> getConfigMap(String id, String tagtype) {
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("type", "2");
        map.put("targetType", tagtype);
        Log.d("111111getConfigMap", map.toString());
        return map;
    }

    private Map<String, String> getDelMap(String id) {
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("type", "2");
        return map;
    }

    @Override
    public void getViolateContract(BaseModel<WeiBean> body) {//违约
        showConfig(body);
    }

    @Override
    public void getOrderuprefund(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void getMavinComfig(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void getOrderupCancel(BaseModel body) {//取消
        showConfig(body);
    }

    /**
     * The message is toasted whether or not the call succeeded; only a success reloads the list
     * from page 1, so the changed order's new state is shown.
     */
    private void showConfig(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showLong(activity, body.getMessage());
    }

    @Override
    public void getDelOrder(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only once getAdapter has run, so the null check keeps onDestroy from
        // failing when it never did.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }
}
