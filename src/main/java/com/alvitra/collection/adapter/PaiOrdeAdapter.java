/*
 * Feeds a RecyclerView with order rows from a list of PaiorderBean, replacing or appending that
 * list through setData and setMoreData and redrawing every row after each change. Binding a row
 * fills the image, title, price and shop name, then showState hides every action button and shows
 * a subset chosen from refundStatus and orderStatus, with the layout picked by the type field.
 * showClick wires each button to its own IItemClickListener callback carrying the bound position.
 * The host can pass that position back to the getters here to read the order's id, shop id, refund
 * id, money or refund status.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.PaiorderBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：我的订单适配器
 */
public class PaiOrdeAdapter extends BaseRecyclerAdapter<PaiOrdeAdapter.PaiOrderHolder> {
    /**
     * Selects the status layout in showState: 1 uses showTypeOne, and any other value, including
     * the default 0, uses showTypeTwo. Set it before rows are bound, because setType does not
     * redraw rows that are already shown.
     */
    private int type;
    /**
     * Backing rows: getCount reports its size and every position-based getter reads it. It is only
     * cleared and refilled in place, never reassigned.
     */
    private List<PaiorderBean> mList = new ArrayList<>();

    public PaiOrdeAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Clears the rows and copies in the new ones only when ToolUtils.isList accepts the argument,
     * so a rejected list leaves the adapter empty.
     */
    public void setData(List<PaiorderBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows instead of clearing them, so a further page keeps the earlier
     * ones. A rejected list leaves the rows unchanged but still triggers a redraw.
     */
    public void setMoreData(List<PaiorderBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 返回退款状态是否为"0"
     */
    public boolean getState(int pos) {
        // A position at or past the end returns false, the same result as an order whose
        // refundStatus is anything other than "0".
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            String refundStatus = mList.get(pos).refundStatus;
            if (!TextUtils.isEmpty(refundStatus) && refundStatus.equals("0")) {
                return true;
            }
        }
        return false;
    }

    public String getrefundStatus(int pos) {
        // Falls back to "0" only when the position is past the end. For an in-range row it returns
        // the bean's field as is, which may be empty or null.
        String refundStatus = "0";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            refundStatus = mList.get(pos).refundStatus;
        }
        return refundStatus;
    }

    /**
     * Returns null rather than throwing when the position is past the end, so callers must check
     * the result.
     */
    public PaiorderBean getChoseData(int pos) {
        PaiorderBean paiorderBean = null;
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            paiorderBean = mList.get(pos);
        }
        return paiorderBean;
    }

    public String getDataId(int pos) {
        // Returns the order id, or "" when the position is past the end. The same out-of-range
        // rule holds for getShopId and getRefundId below.
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }

    /**
     * 返回店铺id
     */
    public String getShopId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).shopId;
        }
        return id;
    }

    /**
     * 返回退货id
     */
    public String getRefundId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).auctionRefundId;
        }
        return id;
    }

    /**
     * 返回订单金额 moneytwo
     */
    public String getOrderMoney(int pos) {
        String money = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            // Concatenating with "" turns moneytwo into text by Java string conversion, so a value
            // of 120.5 becomes "120.5". Out-of-range positions give "".
            money = "" + mList.get(pos).moneytwo;
        }
        return money;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // Inflates item_paiorder without attaching it, because RecyclerView adds the view itself.
        // The holder looks up all child views once, at this point.
        View inflate = inflater.inflate(R.layout.item_paiorder, parent, false);
        return new PaiOrderHolder(inflate);
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        PaiOrdeAdapter.PaiOrderHolder paiOrderHolder = (PaiOrdeAdapter.PaiOrderHolder) holder;
        // Fills the row only when the list passes ToolUtils.isList. The row click listener below
        // is set either way.
        if (ToolUtils.isList(mList)) {
            PaiorderBean bean = mList.get(position);
            GlideUtils.loadImage(context, ToolUtils.getString(bean.photo), paiOrderHolder.paiord_icon);
            paiOrderHolder.paiord_title.setText(ToolUtils.getString(bean.goodsName));
            // The yuan sign is prefixed before ToolUtils.getString is applied, so a moneytwo of 99
            // shows as ¥99.
            paiOrderHolder.paiord_money.setText(ToolUtils.getString("¥" + String.valueOf(bean.moneytwo)));
            paiOrderHolder.paiord_storename.setText(ToolUtils.getString(bean.shopName));
            // Must run on every bind because holders are recycled. It first resets any buttons an
            // earlier row left visible.
            showState(paiOrderHolder, bean);
            showClick(paiOrderHolder, position);
        }

        // The listener captures the position at bind time and passes the host both that index and
        // the tapped view.
        paiOrderHolder.paiord_top_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }

    /**
     * 显示状态
     */
    private void showState(PaiOrderHolder paiOrderHolder, PaiorderBean bean) {
        if (bean != null) {
            String refundStatus = ToolUtils.getString(bean.refundStatus);
            String orderStatus = ToolUtils.getString(bean.orderStatus);

            // Every action button starts hidden, and paiord_tui gets its refund label back,
            // because the holder may be reused from a row where showTypeTwo showed buttons or
            // switched that label to the return wording. Without this reset, a row could show
            // another order's buttons. The labels of paiord_again and paiord_cancleTui are not
            // reset here, because each branch that shows them sets their text first.
            paiOrderHolder.paiord_wuliu.setVisibility(View.GONE);
            paiOrderHolder.paiord_cancle.setVisibility(View.GONE);
            paiOrderHolder.paiord_config.setVisibility(View.GONE);
            paiOrderHolder.paiord_del.setVisibility(View.GONE);
            paiOrderHolder.paiord_tui.setVisibility(View.GONE);
            paiOrderHolder.paiord_fukuan.setVisibility(View.GONE);
            paiOrderHolder.paiord_again.setVisibility(View.GONE);
            paiOrderHolder.paiord_cancleTui.setVisibility(View.GONE);
            paiOrderHolder.paiord_fahuo.setVisibility(View.GONE);
            paiOrderHolder.paiord_tui.setText("申请退款");

            if (type == 1) {
                showTypeOne(paiOrderHolder, refundStatus, orderStatus);
            } else {
                showTypeTwo(paiOrderHolder, refundStatus, orderStatus);
            }
        }
    }

    /**
     * type为1时的状态
     */
    private void showTypeOne(PaiOrderHolder paiOrderHolder, String refundStatus, String orderStatus) {
        // A refundStatus of exactly "0" means the label comes from orderStatus. Any other value,
        // including empty, takes the refund branch.
        if (!TextUtils.isEmpty(refundStatus) && refundStatus.equals("0")) {
            // Stays "待付款" when orderStatus matches none of "1" to "5".
            String state = "待付款";
            // In this layout an unpaid order shows no buttons. The later states show only the
            // remind-shipping button, the logistics button or the delete button.
            switch (orderStatus) {
                case "1":// 待付款
                    state = "待付款";
                    break;
                case "2":// 待发货
                    state = "待发货";

                    paiOrderHolder.paiord_fahuo.setVisibility(View.VISIBLE);
                    break;
                case "3":// 待收货
                    state = "待收货";
                    paiOrderHolder.paiord_wuliu.setVisibility(View.VISIBLE);
                    break;
                case "4":// 交易成功
                    state = "交易成功";
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    break;
                case "5":// 交易关闭
                    state = "交易关闭";
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    break;
            }
            paiOrderHolder.paiord_state.setText(state);

        } else {
            // Stays "待审核" when refundStatus is outside "1" to "5", for example when it is empty.
            String state = "待审核";
            switch (refundStatus) {
                case "1":// 退款审核中 退货审核中
                    // An orderStatus of "4" picks the return wording, and any other order status
                    // picks the refund wording. The same test decides cases "4" and "5" below.
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货审核中";
                    } else {
                        state = "退款审核中";
                    }
                    break;
                case "2":// 待发货
                    state = "待发货";
                    break;
                case "3":// 待收货
                    state = "待收货";
                    paiOrderHolder.paiord_wuliu.setVisibility(View.VISIBLE);
                    // Unlike showTypeTwo, this layout adds the confirm-receipt button to logistics
                    // while a refund is awaiting receipt.
                    paiOrderHolder.paiord_config.setVisibility(View.VISIBLE);
                    break;
                case "4":// 退货成功 退款成功
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货成功";
                    } else {
                        state = "退款成功";
                    }
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    break;
                case "5":// 退货失败 退款失败
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货失败";
                    } else {
                        state = "退款失败";
                    }
                    break;
            }
            paiOrderHolder.paiord_state.setText(state);
        }
    }

    /**
     * type不为1时的状态
     */
    private void showTypeTwo(PaiOrderHolder paiOrderHolder, String refundStatus, String orderStatus) {
        // Same split on refundStatus as in showTypeOne. Here an unpaid order offers cancel and
        // pay, an order awaiting shipment offers a refund, and an order awaiting receipt offers
        // logistics and confirm receipt.
        if (!TextUtils.isEmpty(refundStatus) && refundStatus.equals("0")) {
            String state = "待付款";
            switch (orderStatus) {
                case "1":// 待付款
                    state = "待付款";
                    paiOrderHolder.paiord_cancle.setVisibility(View.VISIBLE);
                    paiOrderHolder.paiord_fukuan.setVisibility(View.VISIBLE);
                    break;
                case "2":// 待发货
                    state = "待发货";
                    paiOrderHolder.paiord_tui.setVisibility(View.VISIBLE);
                    break;
                case "3":// 待收货
                    state = "待收货";
                    paiOrderHolder.paiord_wuliu.setVisibility(View.VISIBLE);
                    paiOrderHolder.paiord_config.setVisibility(View.VISIBLE);
                    break;
                case "4":// 交易成功
                    state = "交易成功";
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    paiOrderHolder.paiord_tui.setVisibility(View.VISIBLE);
                    // paiord_tui is reused here with the return wording. showState restores its
                    // refund label on the next bind.
                    paiOrderHolder.paiord_tui.setText("申请退货");
                    break;
                case "5":// 交易关闭
                    state = "交易关闭";
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    break;
            }
            paiOrderHolder.paiord_state.setText(state);
        } else {
            String state = "待审核";
            switch (refundStatus) {
                case "1":// 退款审核中 退货审核中
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货审核中";
                        // The cancel button's text follows the same return-or-refund choice as the
                        // label, and the button is shown in both branches.
                        paiOrderHolder.paiord_cancleTui.setText("取消退货");
                    } else {
                        paiOrderHolder.paiord_cancleTui.setText("取消退款");
                        state = "退款审核中";
                    }
                    paiOrderHolder.paiord_cancleTui.setVisibility(View.VISIBLE);
                    break;
                case "2":// 待发货
                    state = "待发货";
                    // In this layout, refund state "2" offers the remind-shipping button.
                    // showTypeOne shows no button for that state.
                    paiOrderHolder.paiord_fahuo.setVisibility(View.VISIBLE);
                    break;
                case "3":// 待收货
                    state = "待收货";
                    paiOrderHolder.paiord_wuliu.setVisibility(View.VISIBLE);
                    break;
                case "4":// 退货成功 退款成功
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货成功";
                    } else {
                        state = "退款成功";
                    }
                    paiOrderHolder.paiord_del.setVisibility(View.VISIBLE);
                    break;
                case "5":// 退货失败 退款失败
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
                        state = "退货失败";
                        // Example: refundStatus "5" with orderStatus "4" shows "退货失败" plus visible
                        // "再次申请退货" and "取消退货" buttons. With orderStatus "2", the same two buttons
                        // read "再次申请退款" and "取消退款".
                        paiOrderHolder.paiord_again.setText("再次申请退货");
                        paiOrderHolder.paiord_cancleTui.setText("取消退货");
                    } else {
                        paiOrderHolder.paiord_again.setText("再次申请退款");
                        paiOrderHolder.paiord_cancleTui.setText("取消退款");
                        state = "退款失败";
                    }
                    paiOrderHolder.paiord_again.setVisibility(View.VISIBLE);
                    paiOrderHolder.paiord_cancleTui.setVisibility(View.VISIBLE);
                    break;
            }
            paiOrderHolder.paiord_state.setText(state);
        }
    }

    /**
     * 显示点击
     */
    private void showClick(PaiOrderHolder paiOrderHolder, final int position) {
        // Listeners are attached to all nine buttons on every bind, even the hidden ones. Only
        // buttons that showState made visible can be tapped, and each reports the bind-time
        // position to its own callback.
        paiOrderHolder.paiord_again.setOnClickListener(new View.OnClickListener() {// 再次申请
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onAgainItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_cancleTui.setOnClickListener(new View.OnClickListener() {// 取消退款 取消退货
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onWeiYueItemLiastener(position);
                }
            }
        });
        // Payment is the only action button that also passes the tapped view to its callback.
        paiOrderHolder.paiord_fukuan.setOnClickListener(new View.OnClickListener() {// 付款
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
        paiOrderHolder.paiord_cancle.setOnClickListener(new View.OnClickListener() {// 取消订单
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onCancleItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_config.setOnClickListener(new View.OnClickListener() {// 确认收货
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onConfigItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_del.setOnClickListener(new View.OnClickListener() {// 删除订单
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_tui.setOnClickListener(new View.OnClickListener() {// 退款退货
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onTuiItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_wuliu.setOnClickListener(new View.OnClickListener() {// 查看物流
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onLookItemLiastener(position);
                }
            }
        });
        paiOrderHolder.paiord_fahuo.setOnClickListener(new View.OnClickListener() {// 提醒发货
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onPingItemLiastener(position);
                }
            }
        });
    }

    /**
     * Holds every view of one order row, looked up by id once per inflation so that binding never
     * searches the view tree again.
     */
    class PaiOrderHolder extends RecyclerView.ViewHolder {
        private final LinearLayout paiord_top_lay;
        private final TextView paiord_storename;
        private final TextView paiord_state;
        private final ImageView paiord_icon;
        private final TextView paiord_title;
        private final TextView paiord_money;
        private final TextView paiord_wuliu;
        private final TextView paiord_cancle;
        private final TextView paiord_config;
        private final TextView paiord_del;
        private final TextView paiord_tui;
        private final TextView paiord_fukuan;
        private final TextView paiord_again;
        private final TextView paiord_cancleTui;
        private final TextView paiord_fahuo;

        public PaiOrderHolder(View itemView) {
            super(itemView);
            paiord_fahuo = (TextView) itemView.findViewById(R.id.paiord_fahuo);
            paiord_again = (TextView) itemView.findViewById(R.id.paiord_again);
            paiord_wuliu = (TextView) itemView.findViewById(R.id.paiord_wuliu);
            paiord_cancle = (TextView) itemView.findViewById(R.id.paiord_cancle);
            paiord_config = (TextView) itemView.findViewById(R.id.paiord_config);
            paiord_del = (TextView) itemView.findViewById(R.id.paiord_del);
            paiord_tui = (TextView) itemView.findViewById(R.id.paiord_tui);
            paiord_cancleTui = (TextView) itemView.findViewById(R.id.paiord_cancleTui);
            paiord_fukuan = (TextView) itemView.findViewById(R.id.paiord_fukuan);

            paiord_top_lay = (LinearLayout) itemView.findViewById(R.id.paiord_top_lay);
            paiord_storename = (TextView) itemView.findViewById(R.id.paiord_storename);
            paiord_state = (TextView) itemView.findViewById(R.id.paiord_state);//交易状态
            paiord_icon = (ImageView) itemView.findViewById(R.id.paiord_icon);//封面
            paiord_title = (TextView) itemView.findViewById(R.id.paiord_title);//标题
            paiord_money = (TextView) itemView.findViewById(R.id.paiord_money);//金钱
        }
    }
}
