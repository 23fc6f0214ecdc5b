/*
 * Renders a list of shop orders, each as a card with an order number, a total price, a status
 * label, a set of action buttons and a nested, non-scrolling list of the order's products run by
 * ShopOrderBAdapter. Callers fill mList through setData or setMoreData and pick a status mapping
 * with setType. bindHolder then reads each ShopOrderList's ProductOrder. showState hides every
 * action view before showTypeOne or showTypeTwo turns back on the ones that match the order status
 * and refund status codes. Taps are passed to the shared IItemClickListener as the card's adapter
 * position, and the public getters let the receiver look up that order's id, merchant, amount,
 * status and logistics mode by the same position.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.ProductOrder;
import com.alvitra.collection.bean.ShopOrderBean;
import com.alvitra.collection.bean.ShopOrderList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderAdapter extends BaseRecyclerAdapter<ShopOrderAdapter.ShopOrderHolder> {
    private List<ShopOrderList> mList = new ArrayList<>();
    /**
     * Chooses the status mapping: 1 sends showState to showTypeTwo, and any other value (0 by
     * default) sends it to showTypeOne; getLogistType branches on it the same way.
     */
    private int type;

    public ShopOrderAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Does not call notifyDataSetChanged, so a new type only shows once the cards are bound again;
     * set it before setData or refresh afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces the whole list; when ToolUtils.isList rejects the argument the adapter is left
     * empty, and the full refresh rebinds every visible card.
     */
    public void setData(List<ShopOrderList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing orders instead of replacing them; when ToolUtils.isList rejects
     * the argument nothing is added, but the list is still refreshed.
     */
    public void setMoreData(List<ShopOrderList> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the order status code istatus for the order at pos, or an empty string when the list
     * is empty, the entry is null or it has no ProductOrder; pos must be a valid index, because
     * only emptiness is checked.
     */
    public String getDataState(int pos) {
        String istatus = "";
        if (ToolUtils.isList(mList)) {
            ShopOrderList shopOrderList = mList.get(pos);
            if (null != shopOrderList) {
                ProductOrder productOrder = shopOrderList.getProductOrder();
                if (null != productOrder) {
                    String refundStatus = productOrder.refundStatus;
                    if (TextUtils.isEmpty(refundStatus)) {
                    }
                    istatus = productOrder.istatus;
                }
            }
        }
        return istatus;
    }

    /**
     * True only when the order at pos has a non-empty refundStatus; an empty list, a null entry or
     * a missing ProductOrder gives false, and pos must be within range.
     */
    public boolean getTuiState(int pos) {
        if (ToolUtils.isList(mList)) {
            ShopOrderList shopOrderList = mList.get(pos);
            if (null != shopOrderList) {
                ProductOrder productOrder = shopOrderList.getProductOrder();
                if (null != productOrder) {
                    String refundStatus = productOrder.refundStatus;
                    if (!TextUtils.isEmpty(refundStatus)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks pos against the size and returns "" for an empty list, an out-of-range pos, a null
     * entry or a missing ProductOrder.
     */
    public String getOrderId(int pos) {
        String orderId = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            ShopOrderList shopOrderList = mList.get(pos);
            if (null != shopOrderList) {
                ProductOrder productOrder = shopOrderList.getProductOrder();
                if (null != productOrder) {
                    orderId = productOrder.id;
                }
            }
        }
        return orderId;
    }
    /**
     * Same lookup and fallbacks as getOrderId, but returns the order's merchantId.
     */
    public String getMerchantId(int pos) {
        String orderId = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            ShopOrderList shopOrderList = mList.get(pos);
            if (null != shopOrderList) {
                ProductOrder productOrder = shopOrderList.getProductOrder();
                if (null != productOrder) {
                    orderId = productOrder.merchantId;
                }
            }
        }
        return orderId;
    }

    /**
     * Falls back to 0 under the same conditions as getOrderId, so the value alone cannot tell a
     * missing order from a zero amount.
     */
    public double getOrderMoney(int pos) {
        double moneytwo = 0;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            ShopOrderList shopOrderList = mList.get(pos);
            if (null != shopOrderList) {
                ProductOrder productOrder = shopOrderList.getProductOrder();
                if (null != productOrder) {
                    moneytwo = productOrder.moneytwo;
                }
            }
        }
        return moneytwo;
    }

    /**
     * Every row inflates the same item_shoporder layout, whatever viewType is; the holder's
     * constructor also wires up the nested product list.
     */
    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_shoporder, parent, false);
        return new ShopOrderHolder(inflate);
    }

    /**
     * Fills one card: passes the product rows to the nested adapter, shows the order number and
     * the total, then sets the status text and buttons and rebinds every click listener for this
     * position.
     */
    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ShopOrderHolder shopOrderHolder = (ShopOrderHolder) holder;
        if (ToolUtils.isList(mList)) {
            ShopOrderList shopOrderList = mList.get(position);
            ProductOrder productOrder = shopOrderList.getProductOrder();
            List<ShopOrderBean> list = shopOrderList.getList();
            shopOrderHolder.setData(list);

            // With a null productOrder both fields are set to empty text, so a recycled card does
            // not keep the previous order's number or total.
            shopOrderHolder.shoporder_num.setText(null != productOrder ? ToolUtils.getString(productOrder.ordernum) : "");
            shopOrderHolder.shoporder_totalMoney.setText(null != productOrder ? "\u00a5" + ToolUtils.getString("" + productOrder.moneytwo) : "");
            // Visibility is worked out again on every bind, because holders are reused for
            // different orders.
            showState(shopOrderHolder, productOrder);
            // Listeners are created again on each bind so that each one captures this bind's
            // position; callbacks receive only the position, and the receiver resolves it through
            // the getters above.
            showClick(shopOrderHolder, position);
        }
    }

    /**
     * Connects each action view to its own IItemClickListener callback, and skips every callback
     * when no listener was supplied. Example: tapping shoporder_fukuan on the third card calls
     * onChoseItemLiastener(v, 2).
     */
    private void showClick(ShopOrderHolder shopOrderHolder, final int position) {
        shopOrderHolder.shoporder_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onAgainItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_cancleTui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onWeiYueItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
        shopOrderHolder.shoporder_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onCancleItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onConfigItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onTuiItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onLookItemLiastener(position);
                }
            }
        });
        // A tap on any product row inside the card reports the outer order's position, not the
        // product's pos, so the receiver treats it as a click on the whole order.
        shopOrderHolder.adapter.setOnItemClick(new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                if (null != iClickListener) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
        shopOrderHolder.shoporder_configShou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onDoweItemLiastener(position);
                }
            }
        });
        shopOrderHolder.shoporder_fahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iClickListener) {
                    iClickListener.onPingItemLiastener(position);
                }
            }
        });
    }

    /**
     * Sets all ten action views to GONE and restores the default labels of the three views whose
     * text the type methods may change, so a reused holder starts from a known state; only then
     * does the chosen mapping make individual views visible again. A null order skips all of this.
     */
    private void showState(ShopOrderHolder shopOrderHolder, ProductOrder bean) {
        if (null != bean) {
            String istatus = ToolUtils.getString(bean.istatus);//订单状态
            String refundStatus = ToolUtils.getString(bean.refundStatus);//退货状态
            shopOrderHolder.shoporder_wuliu.setVisibility(View.GONE);
            shopOrderHolder.shoporder_cancle.setVisibility(View.GONE);
            shopOrderHolder.shoporder_config.setVisibility(View.GONE);
            shopOrderHolder.shoporder_del.setVisibility(View.GONE);
            shopOrderHolder.shoporder_tui.setVisibility(View.GONE);
            shopOrderHolder.shoporder_fukuan.setVisibility(View.GONE);
            shopOrderHolder.shoporder_again.setVisibility(View.GONE);
            shopOrderHolder.shoporder_cancleTui.setVisibility(View.GONE);
            shopOrderHolder.shoporder_configShou.setVisibility(View.GONE);
            shopOrderHolder.shoporder_fahuo.setVisibility(View.GONE);
            shopOrderHolder.shoporder_tui.setText("申请退款");
            shopOrderHolder.shoporder_cancleTui.setText("取消退款");
            shopOrderHolder.shoporder_again.setText("再次申请退款");
            // type 1 uses showTypeTwo; every other value uses showTypeOne.
            if (type == 1) {
                showTypeTwo(shopOrderHolder, istatus, refundStatus);
            } else {
                showTypeOne(shopOrderHolder, istatus, refundStatus);
            }
        }
    }

    /**
     * Returns 2 when the order at pos has refundStatus "6", or, when type is 1, also "4"; it
     * returns 1 in every other case, including an empty list or a missing order. Example:
     * refundStatus "4" gives 1 when type is 0 and 2 when type is 1. pos is not range-checked.
     */
    public int getLogistType(int pos) {
        int index = 1;
        if (ToolUtils.isList(mList)) {
            ShopOrderList info = mList.get(pos);
            if (null != info) {
                ProductOrder order = info.ProductOrder;
                if (null != order) {
                    String refundStatus = order.refundStatus;
                    String istatus = order.istatus;
                    if (type == 1) {
                        if (TextUtils.isEmpty(refundStatus)) {
                            if (!TextUtils.isEmpty(istatus) && istatus.equals("3")) {
                                index = 1;
                            }
                        } else {
                            if (refundStatus.equals("4") || refundStatus.equals("6")) {
                                index = 2;
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(refundStatus)) {
                            if (!TextUtils.isEmpty(istatus) && istatus.equals("3")) {
                                index = 1;
                            }
                        } else {
                            if (refundStatus.equals("6")) {
                                index = 2;
                            }
                        }
                    }

                }
            }
        }
        return index;
    }

    /**
     * Mapping used when type is 1. With no refund status, istatus picks the label and at most one
     * button: "2" shows shoporder_fahuo, "3" shows shoporder_wuliu, and "4" and "5" show
     * shoporder_del. A code outside the cases, such as "1", keeps the default label and shows no
     * button.
     */
    private void showTypeTwo(ShopOrderHolder shopOrderHolder, String istatus, String refundStatus) {
        if (TextUtils.isEmpty(refundStatus)) {
            String text = "待付款";
            switch (istatus) {
                case "0":
                    text = "待付款";

                    break;
                case "2":
                    text = "待发货";
                    shopOrderHolder.shoporder_fahuo.setVisibility(View.VISIBLE);

                    break;
                case "3":
                    text = "待收货";
                    shopOrderHolder.shoporder_wuliu.setVisibility(View.VISIBLE);

                    break;
                case "4":
                    text = "交易成功";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
                case "5":
                    text = "交易关闭";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
            }
            shopOrderHolder.shoporder_state.setText(text);
        } else {
            String text = "退款审核中";
            // In the refund branch, "6" shows shoporder_config and shoporder_wuliu, and "3" and
            // "7" show shoporder_del; the other listed codes change only the label, and an
            // unlisted code such as "2" keeps the default label.
            switch (refundStatus) {
                case "0":
                    text = "退款审核中";

                    break;
                case "1":
                    text = "退货审核中";

                    break;
                case "3":
                    text = "退款成功";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
                case "4":
                    text = "同意退货";

                    break;
                case "6":
                    text = "买家已发货";
                    shopOrderHolder.shoporder_config.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_wuliu.setVisibility(View.VISIBLE);

                    break;
                case "9":
                    text = "退款失败";

                    break;
                case "10":
                    text = "退货失败";

                    break;
                case "7":
                    text = "退货成功";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
            }
            shopOrderHolder.shoporder_state.setText(text);
        }
    }

    /**
     * Mapping for every type other than 1. With no refund status, "0" shows shoporder_cancle and
     * shoporder_fukuan, "2" shows shoporder_tui, "3" shows shoporder_wuliu and shoporder_config,
     * "4" shows a relabelled shoporder_tui plus shoporder_del, and "5" shows shoporder_del.
     */
    private void showTypeOne(ShopOrderHolder shopOrderHolder, String istatus, String refundStatus) {
        if (TextUtils.isEmpty(refundStatus)) {
            String text = "待付款";
            switch (istatus) {
                case "0":
                    text = "待付款";
                    shopOrderHolder.shoporder_cancle.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_fukuan.setVisibility(View.VISIBLE);

                    break;
                case "2":
                    text = "待发货";
                    shopOrderHolder.shoporder_tui.setVisibility(View.VISIBLE);

                    break;
                case "3":
                    text = "待收货";
                    shopOrderHolder.shoporder_wuliu.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_config.setVisibility(View.VISIBLE);

                    break;
                case "4":
                    text = "交易成功";
                    shopOrderHolder.shoporder_tui.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);
                    // Overrides the refund-request label set in showState with the return-request
                    // wording; the next bind resets it.
                    shopOrderHolder.shoporder_tui.setText("申请退货");

                    break;
                case "5":
                    text = "交易关闭";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
            }
            shopOrderHolder.shoporder_state.setText(text);
        } else {
            String text = "退款审核中";
            // Refund branch: "0" and "1" show shoporder_cancleTui (relabelled for "1"), "4" shows
            // shoporder_configShou, "6" shows shoporder_wuliu, "9" and "10" show both
            // shoporder_again and shoporder_cancleTui, and "3" and "7" show shoporder_del.
            switch (refundStatus) {
                case "0":
                    text = "退款审核中";
                    shopOrderHolder.shoporder_cancleTui.setVisibility(View.VISIBLE);

                    break;
                case "1":
                    text = "退货审核中";
                    shopOrderHolder.shoporder_cancleTui.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_cancleTui.setText("取消退货");

                    break;
                case "3":
                    text = "退款成功";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
                case "4":
                    text = "同意退货";
                    shopOrderHolder.shoporder_configShou.setVisibility(View.VISIBLE);

                    break;
                case "6":
                    text = "买家已发货";
                    shopOrderHolder.shoporder_wuliu.setVisibility(View.VISIBLE);

                    break;
                case "9":
                    text = "退款失败";
                    shopOrderHolder.shoporder_again.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_cancleTui.setVisibility(View.VISIBLE);

                    break;
                case "10":
                    text = "退货失败";
                    shopOrderHolder.shoporder_again.setVisibility(View.VISIBLE);
                    shopOrderHolder.shoporder_cancleTui.setVisibility(View.VISIBLE);
                    // For "10" both labels switch to the return wording; "9" keeps the refund
                    // wording that showState restored.
                    shopOrderHolder.shoporder_cancleTui.setText("取消退货");
                    shopOrderHolder.shoporder_again.setText("再次申请退货");

                    break;
                case "7":
                    text = "退货成功";
                    shopOrderHolder.shoporder_del.setVisibility(View.VISIBLE);

                    break;
            }
            shopOrderHolder.shoporder_state.setText(text);
        }
    }

    /**
     * The item count is the current size of mList.
     */
    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * A non-static inner class, so it can read the adapter's context when it builds the nested
     * list's layout manager.
     */
    class ShopOrderHolder extends RecyclerView.ViewHolder {

        private final TextView shoporder_num;
        private final TextView shoporder_state;
        private final RecyclerView shoporder_recycle;
        private final TextView shoporder_totalMoney;
        private final TextView shoporder_del;
        private final TextView shoporder_cancle;
        private final TextView shoporder_again;
        private final TextView shoporder_cancleTui;
        private final TextView shoporder_tui;
        private final TextView shoporder_config;
        private final TextView shoporder_configShou;
        private final LinearLayout shoporder_top;
        /**
         * One product adapter per holder, reused across binds; bindHolder replaces its data and
         * its click listener each time.
         */
        private final ShopOrderBAdapter adapter;
        private final TextView shoporder_fukuan;
        private final TextView shoporder_wuliu;
        private final TextView shoporder_fahuo;

        public ShopOrderHolder(View itemView) {
            super(itemView);
            shoporder_fahuo = (TextView) itemView.findViewById(R.id.shoporder_fahuo);
            shoporder_configShou = (TextView) itemView.findViewById(R.id.shoporder_configShou);
            shoporder_again = (TextView) itemView.findViewById(R.id.shoporder_again);
            shoporder_wuliu = (TextView) itemView.findViewById(R.id.shoporder_wuliu);
            shoporder_cancle = (TextView) itemView.findViewById(R.id.shoporder_cancle);
            shoporder_config = (TextView) itemView.findViewById(R.id.shoporder_config);
            shoporder_del = (TextView) itemView.findViewById(R.id.shoporder_del);
            shoporder_tui = (TextView) itemView.findViewById(R.id.shoporder_tui);
            shoporder_cancleTui = (TextView) itemView.findViewById(R.id.shoporder_cancleTui);
            shoporder_fukuan = (TextView) itemView.findViewById(R.id.shoporder_fukuan);
            shoporder_top = (LinearLayout) itemView.findViewById(R.id.shoporder_top);

            shoporder_num = (TextView) itemView.findViewById(R.id.shoporder_num);
            shoporder_state = (TextView) itemView.findViewById(R.id.shoporder_state);
            shoporder_totalMoney = (TextView) itemView.findViewById(R.id.shoporder_totalMoney);

            shoporder_recycle = (RecyclerView) itemView.findViewById(R.id.shoporder_recycle);
            // Returning false from canScrollVertically stops the nested list from taking vertical
            // scroll gestures, so scrolling is left to the outer order list.
            shoporder_recycle.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The listener passed here is replaced by showClick every time the card is bound.
            adapter = new ShopOrderBAdapter(context, new IItemClickListener());
            shoporder_recycle.setAdapter(adapter);
        }

        /**
         * Replaces this card's product rows through the nested adapter, which clears and refreshes
         * itself.
         */
        public void setData(List<ShopOrderBean> list) {
            adapter.setData(list);

        }
    }
}
