/*
 * Feeds a RecyclerView with OrderBean rows kept in mList. setData replaces the rows and
 * setMoreData appends to them, and both redraw everything with notifyDataSetChanged. bindHolder
 * fills a row's text fields and then calls showLayout, which hides all three bottom bars and
 * reveals at most one of them based on targetType, istatus, isOvertime and appraisalIstatus. Taps
 * on the delete, cancel, appraisal and confirm buttons go to the IItemClickListener with the bound
 * position. The caller then reads the tapped order back through the position-based getters such as
 * getDataId, getTargetId, getisQit and getConfigOrder.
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
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MavinOrderAdapter extends BaseRecyclerAdapter<MavinOrderAdapter.OrderHolder>  {
    /**
     * The adapter owns this list: addAll copies the elements of the caller's list, so clearing it
     * here never empties the caller's list.
     */
    private List<OrderBean> mList = new ArrayList<>();
    public MavinOrderAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clear runs before the check, so a list that ToolUtils.isList rejects leaves the adapter
     * empty rather than keeping the old rows.
     */
    public void setData(List<OrderBean> list) {
        mList.clear();
        if(ToolUtils.isList(list)){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * Appends another page of rows for load-more; a rejected list adds nothing, but the view is
     * still redrawn.
     */
    public void setMoreData(List<OrderBean> list) {
        if(ToolUtils.isList(list)){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when the list is rejected; unlike the getters below, it does not
     * compare pos to the size, so callers must pass a pos below mList.size().
     */
    public String getDataId(int pos) {
        String orderid="";
        if(ToolUtils.isList(mList)){
           orderid=mList.get(pos).id;
        }
        return orderid;
    }
    /**
     * Same pattern as the getters that follow: the default is returned when the list is rejected
     * or pos is at or beyond the size, and pos must not be negative.
     */
    public String getTargetId(int pos) {
        String orderid="";
        if(ToolUtils.isList(mList)&&pos<mList.size()){
            orderid=mList.get(pos).targetId;
        }
        return orderid;
    }
    /**
     * Gives null instead of a bean for an out-of-range pos, so callers must null-check the result.
     */
    public OrderBean getChoseData(int pos) {
        return ToolUtils.isList(mList)&&pos<mList.size()?mList.get(pos):null;
    }

    /**
     * True only when isQuit is exactly "0"; null, empty, "1", any other text or an out-of-range
     * pos all give false.
     */
    public boolean getisQit(int pos) {
        boolean result=false;
        if(ToolUtils.isList(mList)&&pos<mList.size()){
            OrderBean orderBean = mList.get(pos);
            if(orderBean!=null){
                String isQuit = orderBean.isQuit;
                if(!TextUtils.isEmpty(isQuit)&&isQuit.equals("0")){
                    result=true;
                }
            }
        }
        return result;
    }
    /**
     * Returns the raw targetType, which can still be null when the bean has none; the empty-string
     * default only covers a missing row.
     */
    public String getTagType(int pos) {
        String tagtype="";
        if(ToolUtils.isList(mList)&&pos<mList.size()){
            OrderBean orderBean = mList.get(pos);
            if(orderBean!=null){
                tagtype = orderBean.targetType;
            }
        }
        return tagtype;
    }
    /**
     * The emptiness check keeps null and empty visiteTime values from reaching
     * ToolUtils.setTimeState; the result is true only when that helper accepts the time.
     */
    public boolean getConfigOrder(int pos) {
        boolean result=false;
        if(ToolUtils.isList(mList)&&pos<mList.size()){
            OrderBean orderBean = mList.get(pos);
            if(orderBean!=null){
                String visiteTime = orderBean.visiteTime;
                if(!TextUtils.isEmpty(visiteTime)&&ToolUtils.setTimeState(visiteTime)){
                    result=true;
                }
            }
        }
        return result;
    }

    @Override
    public MavinOrderAdapter.OrderHolder getHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the row still
        // takes parent's layout params.
        View inflate = inflater.inflate(R.layout.item_mavinorder, parent, false);
        return new OrderHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getHolder only ever creates OrderHolder instances.
        OrderHolder orderHolder= (OrderHolder) holder;
        if(ToolUtils.isList(mList)){
            OrderBean orderBean = mList.get(position);
            orderHolder.mav_ord_num.setText(ToolUtils.getString(orderBean.orderNum));
            orderHolder.mav_ord_mes.setText(ToolUtils.getString(orderBean.title));
            orderHolder.mav_ord_money.setText("\u00A5"+ToolUtils.getString(orderBean.paymoneytwo+""));
            orderHolder.mav_ord_tag.setText(ToolUtils.getState(orderBean.targetType));

            showLayout(orderHolder,position);
        }
    }
    /**
     * Rows are recycled, so all three bars are hidden first and at most one is shown again;
     * otherwise a reused row would keep the buttons of the order it showed before.
     */
    private void showLayout(OrderHolder orderHolder,final int position) {
        OrderBean orderBean = mList.get(position);
        orderHolder.mav_bot_one.setVisibility(View.GONE);
        orderHolder.mav_bot_two.setVisibility(View.GONE);
        orderHolder.mav_bot_thr.setVisibility(View.GONE);

        // Null fields get defaults: istatus "2", isOvertime "0", targetType "1", appraisalIstatus
        // "0". A bean with all four null is therefore drawn as a targetType "1" order in status
        // "2" that is not overtime, with the first bar and the yellow background.
        final String istatus = orderBean.istatus==null?"2":orderBean.istatus;
        final String isOvertime = orderBean.isOvertime==null?"0":orderBean.isOvertime;
        final String targetType = orderBean.targetType==null?"1":orderBean.targetType;
        final String appraisalIstatus = orderBean.appraisalIstatus==null?"0":orderBean.appraisalIstatus;
        // targetType "1" loads mainPhoto as a rounded image; every other type uses the fixed
        // xianxiaxx icon.
        if(targetType.equals("1")){
            GlideUtils.loadImageRound(context,orderBean.mainPhoto,orderHolder.mav_ord_img);

            // Status "2" shows the first bar, and isOvertime "1" picks the red background for
            // mav_ord_jian instead of yellow. An istatus other than "2" or "3" shows no bar and
            // leaves the mav_ord_type text unchanged.
            if(istatus.equals("2")){//待评估
                orderHolder.mav_bot_one.setVisibility(View.VISIBLE);
                if(isOvertime.equals("1")){//超时
                    orderHolder.mav_ord_type.setText("超时");
                    orderHolder.mav_ord_jian.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_red));
                }else{
                    orderHolder.mav_ord_type.setText("待鉴定");
                    orderHolder.mav_ord_jian.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_yellow));
                }
            }else if(istatus.equals("3")){//已完成
                orderHolder.mav_ord_type.setText("已完成");
                orderHolder.mav_bot_thr.setVisibility(View.VISIBLE);
            }
        }else{
            orderHolder.mav_ord_img.setImageResource(R.mipmap.xianxiaxx);

            // For other types, status "2" shows the second bar with visiteTime only when
            // appraisalIstatus is "0"; "1" only changes the label and shows no bar.
            if(istatus.equals("2")){//待评估
               if(!TextUtils.isEmpty(appraisalIstatus)&&appraisalIstatus.equals("0")){
                   orderHolder.mav_ord_type.setText("待鉴定");
                   orderHolder.mav_bot_two.setVisibility(View.VISIBLE);
                   orderHolder.mav_ord_time.setText(ToolUtils.getString(orderBean.visiteTime));

               }else if(appraisalIstatus.equals("1")){
                   orderHolder.mav_ord_type.setText("用户违约审核中");
               }
            }else if(istatus.equals("3")){//已完成
                // The third bar appears whatever appraisalIstatus is; only "2" changes the label
                // text.
                orderHolder.mav_bot_thr.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(appraisalIstatus)&&appraisalIstatus.equals("2")){
                    orderHolder.mav_ord_type.setText("用户已违约");
                }else{
                    orderHolder.mav_ord_type.setText("已完成");
                }
            }
        }

        // Listeners are set again on every bind and replace those of the row's previous item; each
        // one captures this bind's position and passes it back to the listener.
        orderHolder.mav_ord_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(iClickListener!=null){
                iClickListener.onDelItemLiastener(position);
            }
            }
        });
        orderHolder.mav_ord_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(iClickListener!=null){
                iClickListener.onCancleItemLiastener(position);
            }
            }
        });
        orderHolder.mav_ord_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(iClickListener!=null){
                // This is the only callback that also passes the tapped view.
                iClickListener.onChoseItemLiastener(v,position);
            }
            }
        });
        orderHolder.mav_ord_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(iClickListener!=null){
                iClickListener.onConfigItemLiastener(position);
            }
            }
        });
    }

    @Override
    protected int getCount() {
        // The row count comes straight from mList, which only setData and setMoreData change.
        return mList.size();
    }

    //定义控件
    class OrderHolder extends RecyclerView.ViewHolder {
        /**
         * showLayout toggles these three bars, so at most one is visible per row.
         */
        private  final LinearLayout mav_bot_one;
        private  final LinearLayout mav_bot_two;
        private final LinearLayout mav_bot_thr;
        private final TextView mav_ord_type;
        private final TextView mav_ord_num;
        private final TextView mav_ord_mes;
        private final TextView mav_ord_tag;
        private final TextView mav_ord_money;
        private final TextView mav_ord_cancle;
        private final TextView mav_ord_del;
        private final TextView mav_ord_jian;
        private final TextView mav_ord_time;
        private final TextView mav_ord_config;
        private final ImageView mav_ord_img;

        /**
         * Each child is looked up once when the holder is created, so binds reuse the references
         * instead of searching the view tree again.
         */
        public OrderHolder(View itemView) {
            super(itemView);
            mav_bot_one = (LinearLayout) itemView.findViewById(R.id.mav_bot_one);
            mav_bot_two = (LinearLayout) itemView.findViewById(R.id.mav_bot_two);
            mav_bot_thr = (LinearLayout) itemView.findViewById(R.id.mav_bot_thr);
            mav_ord_type = (TextView)itemView.findViewById(R.id.mav_ord_type);
            mav_ord_num = (TextView)itemView.findViewById(R.id.mav_ord_num);
            mav_ord_mes= (TextView)itemView.findViewById(R.id.mav_ord_mes);
            mav_ord_tag= (TextView)itemView.findViewById(R.id.mav_ord_tag);
            mav_ord_money= (TextView)itemView.findViewById(R.id.mav_ord_money);
            mav_ord_cancle= (TextView)itemView.findViewById(R.id.mav_ord_cancle);
            mav_ord_del= (TextView)itemView.findViewById(R.id.mav_ord_del);
            mav_ord_jian= (TextView)itemView.findViewById(R.id.mav_ord_jian);
            mav_ord_time= (TextView)itemView.findViewById(R.id.mav_ord_time);
            mav_ord_config= (TextView)itemView.findViewById(R.id.mav_ord_config);
            mav_ord_img= (ImageView)itemView.findViewById(R.id.mav_ord_img);
        }
    }
}
