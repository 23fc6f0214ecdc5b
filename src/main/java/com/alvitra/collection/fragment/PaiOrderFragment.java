/*
 * Shows a paged list of auction orders and runs the actions on each order. Arguments give a state
 * string and a type int, which getBean turns into a PaiType filter. getList sends that filter
 * through mPresenter along with the shared PAGE counter, and getPaiOrder either replaces the
 * adapter's data on page 1 or appends later pages. Refreshing, any successful order action, and
 * any returning screen that sets result data all put PAGE back to 1 and reload. Item clicks come
 * through itemclicklistener, which either opens another screen for a result or calls an action on
 * mPresenter.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alvitra.collection.activity.BangLogistcsActivity;
import com.alvitra.collection.activity.PaiApplyRefundActivity;
import com.alvitra.collection.activity.PaiOrderDetailActivity;
import com.alvitra.collection.activity.PaiOrderRefundActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.ShopOrderLogisticsActivity;
import com.alvitra.collection.adapter.PaiOrdeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiOrderData;
import com.alvitra.collection.bean.PaiorderBean;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 拍卖订单列表
 */
public class PaiOrderFragment extends BaseListFragment {

    /**
     * Order status filter taken from the STATE argument. It can be null when the key is absent;
     * getBean tolerates that because it checks isEmpty before calling equals.
     */
    private String state = "";
    /**
     * Type from the ITYPE argument, 0 until showData reads it. It goes to the adapter, the request
     * filter and most screens opened from an item.
     */
    private int type;
    private PaiOrdeAdapter adapter;
    /**
     * Page count from the last successful response; onLoadmore stops sending requests once PAGE
     * would pass it.
     */
    private int pages;

    public static PaiOrderFragment newIntence(Bundle bundle) {

        PaiOrderFragment fragment = new PaiOrderFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paiorder;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    /**
     * The adapter is only assigned in getAdapter, so this must run after it, or setType fails on a
     * null adapter. The load uses whatever value PAGE holds at that moment.
     */
    public void showData() {
        Bundle bundle = getArguments();
        // Without arguments, the previous state and type stay in place.
        if (bundle != null) {
            state = bundle.getString(ContantParmer.STATE);
            type = bundle.getInt(ContantParmer.ITYPE);
        }
        adapter.setType(type);
        getList();
    }

    @Override
    public void initData() {

    }

    private void getList() {
        mPresenter.getPaiOrder(getBean(), String.valueOf(PAGE));
    }

    /**
     * State "5" sends refundStatus "1" and leaves orderStatus unset; any other state goes out as
     * orderStatus. For example, state "2" with type 1 gives orderStatus "2" and type "1", while
     * state "5" with type 1 gives refundStatus "1" and type "1".
     */
    private PaiType getBean() {
        PaiType paiType = new PaiType();
        if (!TextUtils.isEmpty(state) && state.equals("5")) {
            paiType.setRefundStatus("1");
        } else {
            paiType.setOrderStatus(ToolUtils.getString(state));
        }
        paiType.setType(type + "");
        return paiType;
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();

    }

    @Override
    protected void onLoadmore() {
        // PAGE is raised before the check and is not rolled back here. For example, with pages 3,
        // PAGE goes from 3 to 4, no request is sent and the toast shows. Only a refresh or action
        // reload sets it back to 1.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    public void getPaiOrder(BaseModel<PaiOrderData> body) {

        // The new pages count is stored before the list is drawn. Page 1 replaces the adapter
        // contents and later pages append, and the empty view follows only the list in this
        // response.
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiOrderData data = body.getData();
            if (data != null) {
                pages = data.pages;
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                if (ToolUtils.isList(data.list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // A failed code shows the message and steps a load-more page back; the list and the
            // empty view stay as they were.
            if (PAGE > 1) {
                PAGE--;
            }
            ToastUtils.showShort(activity, body.getMessage());
        }

    }

    /**
     * Cancel refund, confirm receipt, delete and cancel order all end in showData(BaseModel), so
     * they share one reload rule.
     */
    @Override
    public void getPaiOrderCancleRefund(BaseModel body) {
        showData(body);
    }

    @Override
    public void getConfirmGoods(BaseModel body) {
        showData(body);
    }

    @Override
    public void getPaiOrderDel(BaseModel body) {
        showData(body);
    }

    @Override
    public void getPaiOrderCancle(BaseModel body) {
        showData(body);
    }

    /**
     * On success the list reloads from page 1, so changed orders show their new state. The server
     * message is shown whether or not the call succeeded.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }


    /**
     * Any returning screen that sets result data reloads from page 1. Request and result codes are
     * not checked, so every screen started here with code 1 counts the same.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            PAGE = 1;
            getList();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new PaiOrdeAdapter(activity, itemclicklistener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Positions are turned into ids at click time, or for dialogs only when the user confirms. A
     * confirm therefore uses whatever row sits at that position when it is pressed.
     */
    private IItemClickListener itemclicklistener = new IItemClickListener() {
        @Override
        public void onAgainItemLiastener(int pos) {
            PaiorderBean choseData = adapter.getChoseData(pos);
            Intent intent = new Intent(activity, PaiApplyRefundActivity.class);
            intent.putExtra(ContantParmer.DATA_BEAN, choseData);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onTuiItemLiastener(int pos) {
            PaiorderBean choseData = adapter.getChoseData(pos);
            Intent intent = new Intent(activity, PaiApplyRefundActivity.class);
            intent.putExtra(ContantParmer.DATA_BEAN, choseData);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onWeiYueItemLiastener(int pos) {

            // Confirming sends the refund id, not the order id, to cancel the refund.
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认取消退款？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    mPresenter.getPaiOrderCancleRefund(adapter.getRefundId(pos));
                }
            });

        }


        @Override
        public void onCancleItemLiastener(int pos) {


            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确定取消订单？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
//                    取消订单
                    mPresenter.getPaiOrderCancle(adapter.getDataId(pos));
                }
            });
        }

        @Override
        public void onItemClickLiastener(View v, int pos) {

            // When getState is false, the refund view opens with the refund id, the bean and the
            // type. When it is true, the order detail opens with the order id and the type.
            if (!adapter.getState(pos)) {
                PaiorderBean choseData = adapter.getChoseData(pos);
                Intent intent = new Intent(activity, PaiOrderRefundActivity.class);
                intent.putExtra(ContantParmer.ID, adapter.getRefundId(pos));
                intent.putExtra(ContantParmer.DATA_BEAN, choseData);
                intent.putExtra(ContantParmer.ITYPE, type);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(activity, PaiOrderDetailActivity.class);
                intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
                intent.putExtra(ContantParmer.ITYPE, type);

                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onChoseItemLiastener(View v, int pos) {

            // Opens payment with the order id and amount as strings, plus INDEX 2 for that screen.
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getDataId(pos)));
            //立即支付
            intent.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(adapter.getOrderMoney(pos)));
            intent.putExtra(ContantParmer.INDEX, 2);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onConfigItemLiastener(int pos) {


            // Confirming receipt sends the order id together with the type as a string.
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认收货？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    mPresenter.getConfirmGoods(adapter.getDataId(pos),type + "");
                }
            });

        }

        @Override
        public void onDelItemLiastener(int pos) {

            // Uses the dialog overload that takes no title or message.
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
//                  删除订单
                    mPresenter.getPaiOrderDel(adapter.getDataId(pos), type + "");
                }
            });

        }

        @Override
        public void onLookItemLiastener(int pos) {
            // Started without a result, so returning from the logistics view does not reload the
            // list.
            Intent intent = new Intent(activity, ShopOrderLogisticsActivity.class);
            PaiorderBean choseData = adapter.getChoseData(pos);
            intent.putExtra(ContantParmer.ID, choseData.id);
            intent.putExtra(ContantParmer.INDEX, 1);
            intent.putExtra(ContantParmer.STATE, adapter.getrefundStatus(pos));
            intent.putExtra(ContantParmer.ITYPE, type);
            startActivity(intent);
        }

        @Override
        public void onPingItemLiastener(int pos) {
            // Opens the logistics entry screen with the order id, the type and INDEX 1, for a
            // result.
            Intent intent = new Intent(activity, BangLogistcsActivity.class);

            intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(adapter.getDataId(pos)));

            intent.putExtra(ContantParmer.ITYPE, type);

            intent.putExtra(ContantParmer.INDEX, 1);
            startActivityForResult(intent, 1);
        }
    };


}
