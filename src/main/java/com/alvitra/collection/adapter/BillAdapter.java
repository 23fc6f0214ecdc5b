/*
 * Shows account transaction history. Each row has a date, a signed amount and a title chosen from
 * the record's numeric type code. setData replaces the rows for a fresh load, and setMoreData
 * appends a page. All display logic sits in bindHolder, which turns a record's raw fields into
 * display text.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BillList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseRecyclerAdapter<BillAdapter.BillHolder> {
    private List<BillList> mList = new ArrayList<>();

    public BillAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<BillList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<BillList> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BillHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_bill, parent, false);
        return new BillHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BillHolder billHolder = (BillHolder) holder;
        if (ToolUtils.isList(mList)) {
            BillList billList = mList.get(position);
            // The creation time is reformatted to a date only, using the yyyy-MM-dd pattern.
            billHolder.bill_time.setText(TimeUtil.getTime(ToolUtils.getString(billList.createTime), "yyyy-MM-dd"));
            String type = billList.type; //类型  1- 充值 2- 提现 3- 退款 4- 极速鉴定 5- 线下送鉴 6- 店铺保证金充值 7- 商品支付 8-拍卖违约 9-拍卖支付 10-店铺保证金提现 14-店铺保证金返还
            // Zero and positive amounts get an explicit "+", e.g. 12.5 shows as "+12.5"; negative
            // amounts already carry "-", e.g. -3.0 shows as "-3.0".
            if (billList.account >= 0.0) { // 金额
                billHolder.bill_money.setText("+" + ToolUtils.getString(billList.account + ""));
            } else {
                billHolder.bill_money.setText(ToolUtils.getString(billList.account + ""));
            }
            // Maps the type code to a title; codes 11 to 13 and any other code not listed fall
            // through with no match.
            if (!TextUtils.isEmpty(type)) {
                String typeName = "";
                switch (type) {
                    case "1":
                        typeName = "充值";
                        break;
                    case "2":
                        typeName = "提现";
                        break;
                    case "3":
                        typeName = "退款";
                        break;
                    case "4":
                        typeName = "极速鉴定";
                        break;
                    case "5":
                        typeName = "线下送鉴";
                        break;
                    case "6":
                        typeName = "店铺保证金充值";
                        break;
                    case "7":
                        typeName = "商品支付";
                        break;
                    case "8":
                        typeName = "拍卖违约";
                        break;
                    case "9":
                        typeName = "拍卖支付";
                        break;
                    case "10":
                        typeName = "店铺保证金提现";
                        break;
                    case "14":
                        typeName = "店铺保证金返还";
                        break;
                }
                // An unmatched code leaves typeName empty, so the title is blank rather than "其他".
                billHolder.bill_title.setText(typeName);
            } else {
                // "其他" (other) is used only when the type is null or empty.
                billHolder.bill_title.setText("其他");
            }
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class BillHolder extends RecyclerView.ViewHolder {

        private final TextView bill_title, bill_money, bill_time;

        public BillHolder(View itemView) {
            super(itemView);
            bill_title = itemView.findViewById(R.id.bill_title);
            bill_money = itemView.findViewById(R.id.bill_money);
            bill_time = itemView.findViewById(R.id.bill_time);
        }
    }
}
