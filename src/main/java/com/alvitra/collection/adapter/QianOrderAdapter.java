/*
 * Lists QianBean orders, each row showing a heading built from targetType and className, a title,
 * an amount with the yuan sign, and a rounded image. Data arrives through setData, which replaces,
 * or setMoreData, which appends, and both are followed by notifyDataSetChanged. The row's
 * qian_order view reports its adapter position to IItemClickListener.onChoseItemLiastener. The
 * caller can then map that position back to the bean with getDataId or getTargetId.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.QianBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class QianOrderAdapter extends BaseRecyclerAdapter<QianOrderAdapter.OrderHolder> {

    private List<QianBean> mList;

    public QianOrderAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList=new ArrayList<>();
    }

    public void setData(List<QianBean> list){
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<QianBean> list){
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the bean's id at pos, or "" when the list fails isList. pos must be within the
     * current list.
     */
    public String getDataId(int pos){
        String qianId="";
        if (ToolUtils.isList(mList)) {
            qianId = mList.get(pos).id;
        }
        return qianId;
    }

    /**
     * Same lookup as getDataId but returns targetId into the reused local qianId.
     */
    public String getTargetId(int pos){
        String qianId="";
        if (ToolUtils.isList(mList)) {
            qianId = mList.get(pos).targetId;
        }
        return qianId;
    }

    @Override
    public OrderHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_qianorder,parent,false);
        return new OrderHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderHolder orderHolder= (OrderHolder) holder;
        if (ToolUtils.isList(mList)) {
            QianBean bean = mList.get(position);
            // The heading is ToolUtils.getState(targetType), a hyphen, then className, so state
            // text "X" and class "Y" give "X-Y".
            orderHolder.qian_title.setText(ToolUtils.getState(bean.targetType) + "-" + ToolUtils.getString(bean.className));
            orderHolder.qian_content.setText(ToolUtils.getString(bean.title));
            // paymoneytwo + "" turns the value into text before getString, so a value of 12.5
            // shows as "¥12.5".
            orderHolder.qian_moery.setText("¥" + ToolUtils.getString(bean.paymoneytwo + ""));
            GlideUtils.loadImageRound(context, bean.mainPhoto, orderHolder.qian_icon);
        }
        // The listener is set on every bind because position is captured in the closure. A
        // recycled holder therefore reports its new position.
        orderHolder.qian_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder{

        private final TextView qian_title;
        private final ImageView qian_icon;
        private final TextView qian_content;
        private final TextView qian_type;
        private final TextView qian_moery;
        private final TextView qian_order;

        public OrderHolder(View itemView) {
            super(itemView);
            qian_title = itemView.findViewById(R.id.qian_title);
            qian_icon = itemView.findViewById(R.id.qian_icon);
            qian_content = itemView.findViewById(R.id.qian_content);
            qian_type = itemView.findViewById(R.id.qian_type);
            qian_moery = itemView.findViewById(R.id.qian_moery);
            qian_order = itemView.findViewById(R.id.qian_order);
        }
    }
}
