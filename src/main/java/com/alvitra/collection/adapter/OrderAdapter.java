/*
 * Binds a list of OrderBean records to order rows in a RecyclerView. Each row's label, visible
 * button groups and image are chosen from the bean's istatus, targetType, appraisalIstatus and
 * isExpertEvaluate values. setData replaces mList and setMoreData appends to it. bindHolder reads
 * mList.get(position), fills the plain text fields and hands the status-dependent layout to
 * showLayout. Button taps are forwarded to the base class's IItemClickListener with the row
 * position captured at bind time. For status "1" orders of targetType "1", showLayout starts a
 * per-holder CountDownTimer that keeps the refund button inactive until it ends, and records each
 * timer in countDownMap so cancelAllTimers can stop them all.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.OrderHolder> {
    private List<OrderBean> mList = new ArrayList<>();
    /**
     * Holds the timers started by showLayout, keyed by the hashCode of the holder's ord_2_time
     * view. A holder keeps its views, so its next countdown overwrites its own entry instead of
     * adding another.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public OrderAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clears mList first, so a list that ToolUtils.isList rejects leaves the adapter empty. The
     * full notify then rebinds every row.
     */
    public void setData(List<OrderBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, for loading further pages. A rejected list still triggers
     * notifyDataSetChanged, which rebinds the rows already present.
     */
    public void setMoreData(List<OrderBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * When ToolUtils.isList rejects mList the result is the empty string. Otherwise pos must be a
     * valid index, because mList.get throws for any other.
     */
    public String getDataId(int pos) {
        String orderid = "";
        if (ToolUtils.isList(mList)) {
            orderid = mList.get(pos).id;
        }
        return orderid;
    }

    /**
     * Follows the same rules as getDataId but returns the bean's targetId.
     */
    public String getTaherId(int pos) {
        String orderid = "";
        if (ToolUtils.isList(mList)) {
            orderid = mList.get(pos).targetId;
        }
        return orderid;
    }

    /**
     * Returns null both for a rejected list and for pos at or past the end. A negative pos still
     * reaches mList.get and throws.
     */
    public OrderBean getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                return mList.get(pos);
            }
        }
        return null;
    }

    /**
     * The empty-string concatenation turns paymoneytwo into text whatever its field type is. As in
     * getDataId, pos has to be a valid index.
     */
    public String getOrderMoney(int pos) {
        String money = "";
        if (ToolUtils.isList(mList)) {
            money = "" + mList.get(pos).paymoneytwo;
        }
        return money;
    }

    /**
     * Checks the index and a null bean, so a pos past the end yields "" instead of throwing. A
     * bean whose targetType is null still returns null.
     */
    public String getTagType(int pos) {
        String tagtype = "";
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                OrderBean orderBean = mList.get(pos);
                if (orderBean != null) {
                    tagtype = orderBean.targetType;
                }
            }
        }
        return tagtype;
    }

    /**
     * Returns the same bean as getChoseData under the same bounds rule, with null for pos past the
     * end. Nothing is assigned.
     */
    public OrderBean setBean(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                return mList.get(pos);
            }
        }
        return null;
    }

    @Override
    public OrderHolder getHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false leaves attaching the row to RecyclerView itself.
        View inflate = inflater.inflate(R.layout.item_orderrr, parent, false);
        return new OrderHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // getHolder creates every holder as an OrderHolder, which this cast relies on.
        OrderHolder orderHolder = (OrderHolder) holder;
        // If ToolUtils.isList rejects mList nothing is bound, and a recycled row keeps its
        // previous contents.
        if (ToolUtils.isList(mList)) {
            OrderBean orderBean = mList.get(position);
            String targetType = "";
            // A null targetType counts as "2" here, so only an explicit "3" shows the fixed
            // xianxiaxx mipmap. Every other value loads mainPhoto through GlideUtils. showLayout
            // applies its own default for null.
            if (orderBean.targetType == null) {
                targetType = "2";
            } else {
                targetType = orderBean.targetType;
            }
            if (targetType.equals("3")) {
                orderHolder.ord_img.setImageResource(R.mipmap.xianxiaxx);
            } else {
                GlideUtils.loadImageRound(context, orderBean.mainPhoto, orderHolder.ord_img);
            }
            orderHolder.ord_num.setText(ToolUtils.getString(orderBean.orderNum));
            orderHolder.ord_mes.setText(ToolUtils.getString(orderBean.title));
            // The currency sign is prefixed after paymoneytwo has been turned into text by
            // concatenation.
            orderHolder.ord_money.setText("¥" + ToolUtils.getString("" + orderBean.paymoneytwo));
            // ord_tag receives the raw targetType, null included, as mapped by ToolUtils.getState.
            orderHolder.ord_tag.setText(ToolUtils.getState(orderBean.targetType));
            // showLayout re-reads the bean at position and sets the visibility, the timer and
            // every click listener for this row.
            showLayout(orderHolder, position);
        }
    }

    /**
     * Looks up each view of an item_orderrr row once, so binding only changes text, visibility and
     * listeners.
     */
    class OrderHolder extends RecyclerView.ViewHolder {

        private final TextView orde_for_aapra;
        private final TextView orde_for_del;
        private final LinearLayout ord_for_lay;
        private final TextView ord_tui;
        private final LinearLayout ord_lay_time;
        private final TextView ord_time;
        private final LinearLayout ord_wei_xia;
        private final TextView ord_config;
        private final TextView ord_weiyue;
        private final TextView ord_result;
        private final LinearLayout ord_wei_lay;
        private final TextView ord_cancle;
        private final TextView ord_tag;
        private final ImageView ord_img;
        private final TextView ord_3_mess;
        private final LinearLayout ord_mid_lay;
        private final LinearLayout ord_bot_lay;
        private final LinearLayout ord_top_lay;
        private final TextView ord_2_time;
        private final TextView ord_2_tui;
        private final TextView ord_4_text;
        private final TextView ord_del;
        private final TextView ord_1_pay;
        private final TextView ord_4_ping;
        private final TextView ord_type;
        private final TextView ord_num;
        private final TextView ord_mes;
        private final TextView ord_money;
        /**
         * The timer counting on this holder, if any. showLayout cancels it on the status "1",
         * targetType "1" path before deciding whether to start a new one.
         */
        public CountDownTimer countDownTimer;

        public OrderHolder(View itemView) {
            super(itemView);
            orde_for_aapra = (TextView) itemView.findViewById(R.id.orde_for_aapra);
            orde_for_del = (TextView) itemView.findViewById(R.id.orde_for_del);

            ord_for_lay = (LinearLayout) itemView.findViewById(R.id.ord_for_lay);
            ord_tui = (TextView) itemView.findViewById(R.id.ord_tui);
            ord_lay_time = (LinearLayout) itemView.findViewById(R.id.ord_lay_time);
            ord_time = (TextView) itemView.findViewById(R.id.ord_time);
            ord_wei_xia = (LinearLayout) itemView.findViewById(R.id.ord_wei_xia);
            ord_config = (TextView) itemView.findViewById(R.id.ord_config);
            ord_weiyue = (TextView) itemView.findViewById(R.id.ord_weiyue);
            ord_result = (TextView) itemView.findViewById(R.id.ord_result);
            ord_wei_lay = (LinearLayout) itemView.findViewById(R.id.ord_wei_lay);
            ord_cancle = (TextView) itemView.findViewById(R.id.ord_cancle);
            ord_tag = (TextView) itemView.findViewById(R.id.ord_tag);
            ord_img = (ImageView) itemView.findViewById(R.id.ord_img);
            ord_3_mess = (TextView) itemView.findViewById(R.id.ord_3_mess);
            ord_mid_lay = (LinearLayout) itemView.findViewById(R.id.ord_mid_lay);
            ord_bot_lay = (LinearLayout) itemView.findViewById(R.id.ord_bot_lay);
            ord_top_lay = (LinearLayout) itemView.findViewById(R.id.ord_top_lay);
            ord_2_time = (TextView) itemView.findViewById(R.id.ord_2_time);
            ord_2_tui = (TextView) itemView.findViewById(R.id.ord_2_tui);
            ord_4_text = (TextView) itemView.findViewById(R.id.ord_4_text);
            ord_del = (TextView) itemView.findViewById(R.id.ord_del);
            ord_1_pay = (TextView) itemView.findViewById(R.id.ord_1_pay);
            ord_4_ping = (TextView) itemView.findViewById(R.id.ord_4_ping);
            ord_type = (TextView) itemView.findViewById(R.id.ord_type);
            ord_num = (TextView) itemView.findViewById(R.id.ord_num);
            ord_mes = (TextView) itemView.findViewById(R.id.ord_mes);
            ord_money = (TextView) itemView.findViewById(R.id.ord_money);
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Cancels each timer recorded in countDownMap so none of them fires onTick or onFinish
     * afterwards. The entries stay in the map, and holders keep their countDownTimer references.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int length = countDownMap.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    //根据state and tagtype添加对应的布局
    private void showLayout(final OrderHolder orderHolder, final int position) {
        // Visibility is reset first because holders are recycled; without it a row would keep
        // groups that a previous order's status had shown. Each case below then turns on only what
        // its status needs.
        OrderBean orderBean = mList.get(position);
        orderHolder.ord_3_mess.setVisibility(View.GONE);
        orderHolder.ord_wei_lay.setVisibility(View.GONE);
        orderHolder.ord_mid_lay.setVisibility(View.GONE);
        orderHolder.ord_wei_xia.setVisibility(View.GONE);
        orderHolder.ord_for_lay.setVisibility(View.GONE);
        orderHolder.ord_bot_lay.setVisibility(View.GONE);
        orderHolder.ord_result.setVisibility(View.VISIBLE);
        orderHolder.ord_4_ping.setVisibility(View.VISIBLE);
        orderHolder.ord_4_text.setVisibility(View.VISIBLE);
        String istatus = "";
        String targetType = "";
        String isExpertEvaluate = "";
        // Null defaults: a missing istatus is handled as "0", targetType as "3" and
        // isExpertEvaluate as "0". This means every switch and equals below works on a non-null
        // string.
        if (orderBean.istatus == null) {
            istatus = "0";
        } else {
            istatus = orderBean.istatus;
        }
        if (orderBean.targetType == null) {
            targetType = "3";
        } else {
            targetType = orderBean.targetType;
        }
        if (orderBean.isExpertEvaluate == null) {
            isExpertEvaluate = "0";
        } else {
            isExpertEvaluate = orderBean.isExpertEvaluate;
        }
        // istatus picks the label in ord_type and the visible group. Within statuses 1 to 3,
        // targetType "1" and all other types get different layouts.
        switch (istatus) {
            case "0": //待付款
                orderHolder.ord_type.setText("待付款");
                orderHolder.ord_wei_lay.setVisibility(View.VISIBLE);
                break;
            case "1": //等待鉴定
                if (targetType.equals("1")) {
                    orderHolder.ord_type.setText("待鉴定");
                    orderHolder.ord_mid_lay.setVisibility(View.VISIBLE);
                    // The value from ToolUtils.setTimeNum(payTime) is used as the countdown length
                    // in milliseconds. Zero or less takes the branch that enables the refund
                    // button at once.
                    String payTime = orderBean.payTime;
                    Log.d("111111time", ToolUtils.getString(payTime));
                    long time = ToolUtils.setTimeNum(payTime);
                    // Stops the countdown left on this recycled holder, so an older timer no
                    // longer writes into ord_2_time for a different order.
                    if (orderHolder.countDownTimer != null) {
                        orderHolder.countDownTimer.cancel();
                    }
                    if (time > 0) {
                        // Clears the refund button's listener while counting, so taps do nothing
                        // until onFinish attaches one.
                        orderHolder.ord_2_tui.setOnClickListener(null);
                        // Ticks about once per second. For time 90000 the label is refreshed
                        // roughly 90 times with the gray background, then onFinish switches to the
                        // yellow background, hides the countdown and enables the refund callback.
                        orderHolder.countDownTimer = new CountDownTimer(time, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                orderHolder.ord_2_time.setText(ToolUtils.getTimeShort(millisUntilFinished) + "后可申请退款");
                                orderHolder.ord_2_tui.setBackground(ToolUtils.showBackground(context, R.drawable.gray_tui));
                                orderHolder.ord_2_time.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinish() {
                                orderHolder.ord_2_tui.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_yellow));
                                orderHolder.ord_2_time.setVisibility(View.GONE);
                                orderHolder.ord_2_tui.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (iClickListener != null) {
                                            iClickListener.onTuiItemLiastener(position);
                                        }
                                    }
                                });
                            }
                        }.start();
                        // Stored so cancelAllTimers can reach it. The key comes from this holder's
                        // view, so the holder's next countdown overwrites the entry.
                        countDownMap.put(orderHolder.ord_2_time.hashCode(), orderHolder.countDownTimer);
                    } else {
                        // The wait has already passed, so the button gets the same look and
                        // callback that onFinish would give, immediately.
                        orderHolder.ord_2_tui.setBackground(ToolUtils.showBackground(context, R.drawable.home_item_yellow));
                        orderHolder.ord_2_time.setVisibility(View.GONE);
                        orderHolder.ord_2_tui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iClickListener != null) {
                                    iClickListener.onTuiItemLiastener(position);
                                }
                            }
                        });
                    }
                } else {
                    // Other target types in status 1 show ord_wei_xia. Its four children are
                    // hidden first so that only those chosen below remain.
                    orderHolder.ord_wei_xia.setVisibility(View.VISIBLE);
                    orderHolder.ord_lay_time.setVisibility(View.GONE);
                    orderHolder.ord_tui.setVisibility(View.GONE);
                    orderHolder.ord_weiyue.setVisibility(View.GONE);
                    orderHolder.ord_config.setVisibility(View.GONE);
                    String visiteTime = orderBean.visiteTime;
                    // An empty or null visiteTime gives the first label and the ord_tui button. A
                    // set visiteTime gives the other label with ord_weiyue and ord_config.
                    if (TextUtils.isEmpty(visiteTime)) {
                        orderHolder.ord_type.setText("预约中");
                        orderHolder.ord_tui.setVisibility(View.VISIBLE);
                    } else {
                        orderHolder.ord_type.setText("预约成功");
                        orderHolder.ord_weiyue.setVisibility(View.VISIBLE);
                        orderHolder.ord_config.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "2": //鉴定中
                if (targetType.equals("1")) {
                    orderHolder.ord_type.setText("鉴定中");
                    orderHolder.ord_3_mess.setVisibility(View.VISIBLE);
                } else {
                    // As in status 1, ord_wei_xia is shown with its children hidden before one
                    // branch reveals some of them.
                    orderHolder.ord_wei_xia.setVisibility(View.VISIBLE);
                    orderHolder.ord_lay_time.setVisibility(View.GONE);
                    orderHolder.ord_tui.setVisibility(View.GONE);
                    orderHolder.ord_weiyue.setVisibility(View.GONE);
                    orderHolder.ord_config.setVisibility(View.GONE);
                    String visiteTime = orderBean.visiteTime;
                    String appraisalIstatus = orderBean.appraisalIstatus;
                    // Any appraisalIstatus other than "0", including null or empty, hides the
                    // whole group and shows the review label. Only "0" shows the visit time.
                    if (TextUtils.isEmpty(appraisalIstatus) || !appraisalIstatus.equals("0")) {
                        orderHolder.ord_wei_xia.setVisibility(View.GONE);
                        orderHolder.ord_type.setText("违约审核中");
                    } else {
                        orderHolder.ord_type.setText("预约成功");
                        orderHolder.ord_lay_time.setVisibility(View.VISIBLE);
                        orderHolder.ord_time.setText(ToolUtils.getString(visiteTime));
                        Log.d("1111111", ToolUtils.getString(visiteTime));
                        // ToolUtils.setTimeNow(visiteTime) decides which button appears: true
                        // shows ord_config and false shows ord_weiyue, so exactly one of them
                        // appears.
                        if (ToolUtils.setTimeNow(visiteTime)) {
                            orderHolder.ord_config.setVisibility(View.VISIBLE);
                        } else {
                            orderHolder.ord_weiyue.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case "3": //已鉴定
                orderHolder.ord_type.setText("已鉴定");
                orderHolder.ord_bot_lay.setVisibility(View.VISIBLE);
                // An isExpertEvaluate of "1" swaps ord_4_ping for ord_4_text. Any other value,
                // including the default "0", shows ord_4_ping.
                if (isExpertEvaluate.equals("1")) {
                    orderHolder.ord_4_ping.setVisibility(View.GONE);
                    orderHolder.ord_4_text.setVisibility(View.VISIBLE);
                } else {
                    orderHolder.ord_4_text.setVisibility(View.GONE);
                    orderHolder.ord_4_ping.setVisibility(View.VISIBLE);
                }
                // Only targetType "1" keeps ord_result. For other types, an appraisalIstatus of
                // "2" replaces the label and hides both evaluation views.
                if (targetType.equals("1")) {
                    orderHolder.ord_result.setVisibility(View.VISIBLE);
                } else {
                    orderHolder.ord_result.setVisibility(View.GONE);
                    String appraisalIstatus = orderBean.appraisalIstatus;
                    if (!TextUtils.isEmpty(appraisalIstatus) && appraisalIstatus.equals("2")) {
                        orderHolder.ord_type.setText("违约成功");
                        orderHolder.ord_4_ping.setVisibility(View.GONE);
                        orderHolder.ord_4_text.setVisibility(View.GONE);
                    }
                }
                break;
            case "4": //已取消
                // Status 4 is the only one that shows ord_for_lay.
                orderHolder.ord_for_lay.setVisibility(View.VISIBLE);
                orderHolder.ord_type.setText("已取消");
                break;
            case "5":
                // Status 5 changes only the label, so every group stays hidden from the reset
                // above.
                orderHolder.ord_type.setText("退款审核中");
                break;
            case "6":
                orderHolder.ord_type.setText("退款成功");
                // Statuses 6 and 7 show ord_bot_lay but, unlike status 3, hide ord_4_text,
                // ord_4_ping and ord_result.
                orderHolder.ord_bot_lay.setVisibility(View.VISIBLE);
                orderHolder.ord_4_text.setVisibility(View.GONE);
                orderHolder.ord_4_ping.setVisibility(View.GONE);
                orderHolder.ord_result.setVisibility(View.GONE);
                break;
            case "7":
                orderHolder.ord_type.setText("已拒绝");
                orderHolder.ord_bot_lay.setVisibility(View.VISIBLE);
                orderHolder.ord_4_text.setVisibility(View.GONE);
                orderHolder.ord_4_ping.setVisibility(View.GONE);
                orderHolder.ord_result.setVisibility(View.GONE);
                break;
            // Any other istatus changes nothing beyond the resets, and ord_type keeps the text
            // from the holder's previous binding.
            default:
                break;
        }
        // The listeners below are attached on every bind regardless of status. Each captures
        // position as bound here, so a row that moves without being rebound reports its old
        // position.
        orderHolder.ord_weiyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onWeiYueItemLiastener(position);
                }
            }
        });
        orderHolder.ord_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onAgainItemLiastener(position);
                }
            }
        });
        // orde_for_aapra reuses onLookItemLiastener with the row position.
        orderHolder.orde_for_aapra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onLookItemLiastener(position);
                }
            }
        });

        orderHolder.ord_1_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onPayItemLiastener(position);
                }
            }
        });
        //configed
        orderHolder.ord_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onConfigItemLiastener(position);
                }
            }
        });
        // ord_del and orde_for_del both lead to onDelItemLiastener with the same position.
        orderHolder.ord_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        orderHolder.orde_for_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        orderHolder.ord_4_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onPingItemLiastener(position);
                }
            }
        });

        //退款
        orderHolder.ord_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onTuiItemLiastener(position);
                }
            }
        });
        //cancle
        orderHolder.ord_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onCancleItemLiastener(position);
                }
            }
        });
        // ord_top_lay is the only listener that also passes the tapped view.
        orderHolder.ord_top_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
    }
}
