/*
 * Shows a paged order list for one order state and one order type, both taken from the fragment
 * arguments, and handles each row's buttons: details, refund, cancel, confirm receipt, delete,
 * logistics and payment. getList sends a PaiType body from getBean() and a query map from
 * getMapData(). getProductList fills or extends the adapter. Each order action's response goes to
 * showData(BaseModel), which reloads from page 1 on success. Screens opened for result also bring
 * the list back to page 1 when they return result code 101 with an Intent.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alvitra.collection.activity.BangLogistcsActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.ShopOrderDetailActivity;
import com.alvitra.collection.activity.ShopOrderLogisticsActivity;
import com.alvitra.collection.activity.ShopOrderTuiActivity;
import com.alvitra.collection.activity.ShopOrderTuiDetailActivity;
import com.alvitra.collection.adapter.ShopOrderAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ShopOrder;
import com.alvitra.collection.bean.ShopOrderList;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍购品订单
 */
public class ShopOrdeFragment extends BaseListFragment {
    /**
     * Created in getAdapter(); showData() and all row handlers use it.
     */
    private ShopOrderAdapter adapter;
    /**
     * Page total from the last successful response, used by onLoadmore as the upper bound.
     */
    private int pages;
    /**
     * Order state from the arguments; getBean treats "5" differently from every other value.
     */
    private String state="";
    /**
     * Order type from the arguments. It goes into the query map and several Intents, and it picks
     * which confirm-receipt request is sent.
     */
    private int type;
    public static ShopOrdeFragment newIntence(Bundle bundle) {
        ShopOrdeFragment fragmemt = new ShopOrdeFragment();
        fragmemt.setArguments(bundle);
        return fragmemt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shoporde;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    /**
     * Sends no request; the first load comes from showData(), which must be called after the
     * arguments are set.
     */
    @Override
    public void initData() {
    }

    /**
     * Reads state and type each time it runs, so new arguments apply on the next call. Without a
     * bundle, state stays "" and type stays 0.
     */
    public void showData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state=bundle.getString(ContantParmer.STATE);
            type = bundle.getInt(ContantParmer.ITYPE);
        }
        // The adapter must already exist, because getAdapter() is what assigns it.
        adapter.setType(type);
        getList();
    }

    private void getList() {
        mPresenter.getProductList(getBean(), getMapData());
    }

    @Override
    public void getProductList(BaseModel<ShopOrder> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopOrder data = body.getData();
            if (data != null) {
                pages = data.getPageTotal();
                List<ShopOrderList> list = data.getOrderList();
                // On page 1 the list replaces the rows; on later pages it is appended. The empty
                // state follows only this response's list.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                if (ToolUtils.isList(list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            }else{
                setGone(true);
            }
        }else{
            // On failure a later page steps PAGE back so the same page is asked for again, while
            // page 1 goes to the empty state; the message is shown either way.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * For example, with type 1 and PAGE 2 the map is type "1", query "", pageNum "2" and pageSize
     * SIZE. Query is always sent empty.
     */
    private Map<String, String> getMapData() {
        Map<String, String> data = new HashMap<>();
        data.put("type",type+"");
        data.put("query","");
        data.put("pageNum", String.valueOf(PAGE));
        data.put("pageSize", String.valueOf(SIZE));
        return data;
    }

    /**
     * For state "5" the body gets refundStatus "0" and no istatus. Any other value, including null
     * or empty, goes to the else branch and sets istatus from state instead.
     */
    private PaiType getBean() {
        PaiType body = new PaiType();
        if (!TextUtils.isEmpty(state)&&state.equals(5+"")) {
            body.setRefundStatus("0");
        }else{
            body.setIstatus(ToolUtils.getString(state));
        }
        return body;
    }

    @Override
    public void getProductCancle(BaseModel body) {
        showData(body);
    }

    @Override
    public void getShopConfirm(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductCancleTui(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductOrderConfig(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductDel(BaseModel body) {
        showData(body);
    }

    /**
     * Shared by the cancel, confirm, cancel-refund, order-confirm and delete responses. Success
     * reloads from page 1 and the server message is always shown. This is separate from the
     * no-argument showData().
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // With pages 2 and PAGE 2, PAGE becomes 3, no request goes out and the no-data toast is
        // shown.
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
            // Only this code, with a non-null Intent, reloads the list; any other result leaves it
            // as it is.
            if (resultCode == 101) {
                PAGE = 1;
                getList();
            }
        }
    }
    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new ShopOrderAdapter(activity, itemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private IItemClickListener itemClickListener = new IItemClickListener() {

        @Override
        public void onItemClickLiastener(View view, int position) {//查看详情
            // Rows with a refund state open the refund detail screen and the rest open the normal
            // order detail; both get the type and the order id.
            boolean tuiState = adapter.getTuiState(position);
            Intent intent;
            if (tuiState) {
                intent = new Intent(activity, ShopOrderTuiDetailActivity.class);
            } else {
                intent = new Intent(activity, ShopOrderDetailActivity.class);
            }
            intent.putExtra(ContantParmer.ITYPE, type);
            intent.putExtra(ContantParmer.ID, ToolUtils.getString(adapter.getOrderId(position)));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onWeiYueItemLiastener(final int position) {
            // Confirming sends the cancel-refund request, which is answered in
            // getProductCancleTui.
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认取消退款？", true, new IClick() {
                @Override
                public void onCancle() {
                }
                @Override
                public void onConfig() {
                    //取消退款
                    mPresenter.getProductCancleTui(adapter.getOrderId(position));
                }
            });
        }

        @Override
        public void onTuiItemLiastener(int position) {
            String dataState = adapter.getDataState(position);
            Intent intent = new Intent(activity, ShopOrderTuiActivity.class);
            // This puts the row's state string under the ITYPE key, where other handlers put the
            // int type.
            intent.putExtra(ContantParmer.ITYPE, dataState);
            intent.putExtra(ContantParmer.ID, adapter.getOrderId(position));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onCancleItemLiastener(final int position) {//取消订单
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确定取消订单？", true, new IClick() {
                @Override
                public void onCancle() {

                }
                @Override
                public void onConfig() {
                    mPresenter.getProductCancle(ToolUtils.getString(adapter.getOrderId(position)));
                }
            });
        }

        @Override
        public void onConfigItemLiastener(final int position) {
            // Type 1 confirms receipt with both the order id and the merchant id; any other type
            // sends only the order id to a different request. Both show the same dialog.
            if (type == 1) {
                PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认收货？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        //确认收货
                        mPresenter.getShopConfirm(ToolUtils.getString(adapter.getOrderId(position)), ToolUtils.getString(adapter.getMerchantId(position)));
                    }
                });
            }else {
                PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认收货？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        //确认收货
                        mPresenter.getProductOrderConfig(ToolUtils.getString(adapter.getOrderId(position)));
                    }
                });
            }
        }

        @Override
        public void onDelItemLiastener(final int position) {
            // The dialog has no custom text; the delete request carries the order id and the type
            // as a string.
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onCancle() {

                }
                @Override
                public void onConfig() {
                    //删除订单
                    mPresenter.getProductDel(ToolUtils.getString(adapter.getOrderId(position)), type + "");
                }
            });
        }
        @Override
        public void onLookItemLiastener(int position) { //查看物流
            // Opened with startActivity, so returning from logistics does not reload the list.
            Intent intent=new Intent(activity,ShopOrderLogisticsActivity.class);
            intent.putExtra(ContantParmer.ID,ToolUtils.getString(adapter.getOrderId(position)));
            intent.putExtra(ContantParmer.INDEX,2);
            intent.putExtra(ContantParmer.ITYPE,type);
            adapter.getLogistType(position);
            intent.putExtra(ContantParmer.ISTATE,adapter.getLogistType(position));
            startActivity(intent);
        }

        @Override
        public void onChoseItemLiastener(View view, int position) {
            //付款
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getOrderId(position)));
            // The amount is concatenated to a String before ToolUtils.getString, so the screen
            // gets it as text; INDEX 4 is passed along with it.
            intent.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(adapter.getOrderMoney(position) + ""));
            intent.putExtra(ContantParmer.INDEX, 4);
            startActivityForResult(intent, 1);
        }

        //邦物流
        @Override
        public void onDoweItemLiastener(int position) {
            // Opens the logistics binding screen with the order id, merchant id and type;
            // onPingItemLiastener sends the same extras.
            Intent intent = new Intent(activity, BangLogistcsActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getOrderId(position)));
            intent.putExtra(ContantParmer.SHOPID, ToolUtils.getString(adapter.getMerchantId(position)));
            intent.putExtra(ContantParmer.ITYPE, type);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onAgainItemLiastener(int position) {
            // Same Intent as onTuiItemLiastener: the row's state string under ITYPE, plus the
            // order id.
            String dataState = adapter.getDataState(position);
            Intent intent = new Intent(activity, ShopOrderTuiActivity.class);
            intent.putExtra(ContantParmer.ITYPE, dataState);
            intent.putExtra(ContantParmer.ID, adapter.getOrderId(position));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onPingItemLiastener(int position) {
            // Same screen and extras as onDoweItemLiastener, so both buttons open the same
            // logistics binding flow.
            Intent intent = new Intent(activity, BangLogistcsActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getOrderId(position)));
            intent.putExtra(ContantParmer.SHOPID, ToolUtils.getString(adapter.getMerchantId(position)));
            intent.putExtra(ContantParmer.ITYPE, type);
            startActivityForResult(intent, 1);
        }
    };
}
