/*
 * Renders a list of Consult records as negotiation entries, each with an avatar, a name, a title,
 * a time, optional amount and reason rows, an explanation and a grid of images. setIndex picks
 * which Consult fields bindHolder reads, so it should be called before setData triggers binding.
 * With any index other than 1 or 2, only the image grid is filled. setData replaces the adapter's
 * own copy of the rows, and getImgData later turns one row's image paths into LocalMedia objects.
 * A tap on an image in a row's inner grid is forwarded to the outer listener together with the row
 * position.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Consult;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * commit:协商记录
 */
public class ConsultAdapter extends BaseRecyclerAdapter<ConsultAdapter.ConsultHolder>  {

    /**
     * Created with the adapter and never reassigned, so it is never null; setData copies into it
     * rather than keeping the caller's list.
     */
    private List<Consult> mList=new ArrayList<>();
    /**
     * Selects the binding branch in bindHolder and stays 0 until setIndex is called.
     */
    private int index;

    public ConsultAdapter(Context context, IItemClickListener iClickListener) {
        super(context,iClickListener);
    }

    public void setIndex(int index) {
        this.index = index;           //1:退款  2：退货
    }
    /**
     * Clears first and then copies, so when ToolUtils.isList rejects the input the adapter shows
     * no rows instead of keeping stale ones.
     */
    public void setData(List<Consult> list){
        mList.clear();
        if(ToolUtils.isList(list)){
            mList.addAll(list);

        }
        notifyDataSetChanged();
    }
    /**
     * Returns an empty list when parentPos is not below the row count. Paths come from picList
     * when it has entries, otherwise from list. Each path becomes one LocalMedia with only its
     * path set, in the same order, and the row index is the kind of value forwarded as the first
     * argument of onIconItemLiastener.
     */
    public List<LocalMedia> getImgData(int parentPos){
        List<LocalMedia> list=new ArrayList<>();
        if(ToolUtils.isList(mList)&&parentPos<mList.size()){
            Consult consult = mList.get(parentPos);
            List<String> picList=new ArrayList<>();
            if(ToolUtils.isList(consult.picList)){
                picList.addAll(consult.picList);
            }else {
                picList.addAll(consult.list);
            }
            if(ToolUtils.isList(picList)){
                for (int i = 0; i < picList.size(); i++) {
                    LocalMedia localMedia=new LocalMedia();
                    localMedia.setPath(picList.get(i));
                    list.add(localMedia);
                }
            }
        }
        return  list;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_consult, parent, false);
        ConsultHolder holder=new ConsultHolder(inflate);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder0, final int position) {
        ConsultHolder holder= (ConsultHolder) holder0;
        if(ToolUtils.isList(mList)){
            Consult consult = mList.get(position);

            // The grid shows list when it has entries and falls back to picList; getImgData checks
            // the two in the opposite order.
            if(ToolUtils.isList(consult.list)){
                holder.setData(consult.list);
            }else {
                holder.setData(consult.picList);
            }

            // Branch for index 1. A non-empty requirement wins and is shown with handleDate.
            // Otherwise a non-empty reasonsRefunds shows the amount and reason rows with
            // explaination and createDate. Otherwise those two rows are hidden and only
            // explaination and createDate are shown.
            if(index==1){
                GlideUtils.loadImageCircle(context,consult.userPic,holder.consult_icon);
                holder.consult_name.setText(ToolUtils.getString(consult.userName));
                holder.consult_title.setText(ToolUtils.getString(consult.refundPrompt));
                String requirement = consult.requirement;
                if(TextUtils.isEmpty(requirement)){
                    String reasonsRefunds= consult.reasonsRefunds;
                    if(!TextUtils.isEmpty(reasonsRefunds)){
                        // moneySec is turned into text by concatenation before
                        // ToolUtils.getString, so the number appears as Java prints it, after the
                        // ¥ sign.
                        holder.consult_money.setText("¥"+ToolUtils.getString(""+consult.moneySec));
                        holder.consult_reasons.setText(reasonsRefunds);
                        holder.consult_explaination.setText(ToolUtils.getString(consult.explaination));
                        holder.consult_time.setText(ToolUtils.getString(consult.createDate));
                        // Both rows are set visible or gone on each path through this branch
                        // because holders are reused; a row made visible for one entry would
                        // otherwise stay visible for the next.
                        holder.consult_lay_money.setVisibility(View.VISIBLE);
                        holder.consult_lay_reasons.setVisibility(View.VISIBLE);
                    }else {
                        holder.consult_lay_money.setVisibility(View.GONE);
                        holder.consult_lay_reasons.setVisibility(View.GONE);
                        holder.consult_explaination.setText(ToolUtils.getString(consult.explaination));
                        holder.consult_time.setText(ToolUtils.getString(consult.createDate));
                    }
                }else {
                    holder.consult_lay_money.setVisibility(View.GONE);
                    holder.consult_lay_reasons.setVisibility(View.GONE);
                    holder.consult_explaination.setText(ToolUtils.getString(consult.requirement));
                    holder.consult_time.setText(ToolUtils.getString(consult.handleDate));
                }
            }else if(index==2){
                holder.consult_title.setText(ToolUtils.getString(consult.refundPrompt));
                holder.consult_time.setText(ToolUtils.getString(consult.createTime));
                String explain = consult.explain;
                if(TextUtils.isEmpty(explain)){
                    holder.consult_lay_money.setVisibility(View.GONE);
                    holder.consult_lay_reasons.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(consult.describe)){
                        holder.consult_explay.setVisibility(View.VISIBLE);
                        holder.consult_explaination.setText(consult.describe);
                    }else {
                        holder.consult_explay.setVisibility(View.GONE);
                    }


                    if(!TextUtils.isEmpty(consult.shopName)){
                        holder.consult_name.setText(ToolUtils.getString(consult.shopName));
                    }else{
                        holder.consult_name.setText(ToolUtils.getString(consult.nickname));
                    }

                    if(!TextUtils.isEmpty(consult.shopPhoto)){
                        GlideUtils.loadImageCircle(context,consult.shopPhoto,holder.consult_icon);
                    }else {
                        GlideUtils.loadImageCircle(context,consult.userPhoto,holder.consult_icon);
                    }
                }else {
                    if(!TextUtils.isEmpty(consult.nickname)){
                        holder.consult_name.setText(ToolUtils.getString(consult.nickname));
                    }else {
                        holder.consult_name.setText(ToolUtils.getString(consult.shopName));
                    }

                    if(!TextUtils.isEmpty(consult.userPhoto)){
                        GlideUtils.loadImageCircle(context,consult.userPhoto,holder.consult_icon);
                    }else {
                        GlideUtils.loadImageCircle(context,consult.shopPhoto,holder.consult_icon);
                    }

                    // With reason2 present, the amount is returnMoneytwo and the explanation text
                    // is explain. Without it, all three blocks are hidden, so explain itself is
                    // not displayed.
                    String reason2= consult.reason2;
                    if(!TextUtils.isEmpty(reason2)){
                        holder.consult_money.setText("¥"+ToolUtils.getString(""+consult.returnMoneytwo));
                        holder.consult_reasons.setText(reason2);
                        holder.consult_explaination.setText(ToolUtils.getString(consult.explain));
                        holder.consult_lay_money.setVisibility(View.VISIBLE);
                        holder.consult_lay_reasons.setVisibility(View.VISIBLE);
                        holder.consult_explay.setVisibility(View.VISIBLE);
                    }else {
                        holder.consult_lay_money.setVisibility(View.GONE);
                        holder.consult_lay_reasons.setVisibility(View.GONE);
                        holder.consult_explay.setVisibility(View.GONE);
                    }
                }

            }

        }

        // A new listener is installed on each bind so the captured position is the row this reused
        // holder currently shows; the inner image index pos is passed on as the second argument.
        holder.adapter.setListener(new IItemClickListener(){
            @Override
            public void onLookItemLiastener(int pos) {
                if(iClickListener!=null){
                    iClickListener.onIconItemLiastener(position,pos);
                }

            }
        });

    }

    /**
     * Holds the row's views plus one ShopCommImgAdapter, created per holder and reused across
     * binds.
     */
    class ConsultHolder extends  RecyclerView.ViewHolder{
        private final ImageView consult_icon;
        private final TextView consult_name;
        private final TextView consult_time;
        private final TextView consult_title;
        private final LinearLayout consult_lay_money;
        private final TextView consult_money;
        private final TextView consult_reasons;
        private final TextView consult_explaination;
        private final LinearLayout consult_lay_reasons;
        private final RecyclerView consult_icon_recycle;
        private final ShopCommImgAdapter adapter;
        private final LinearLayout consult_explay;

        public ConsultHolder(View itemView) {
            super(itemView);

            consult_icon = (ImageView) itemView.findViewById(R.id.consult_icon);
            consult_name = (TextView) itemView.findViewById(R.id.consult_name);
            consult_time = (TextView) itemView.findViewById(R.id.consult_time);
            consult_title = (TextView) itemView.findViewById(R.id.consult_title);
            consult_lay_money = (LinearLayout) itemView.findViewById(R.id.consult_lay_money);
            consult_money = (TextView) itemView.findViewById(R.id.consult_money);
            consult_lay_reasons = (LinearLayout) itemView.findViewById(R.id.consult_lay_reasons);
            consult_reasons = (TextView) itemView.findViewById(R.id.consult_reasons);
            consult_explaination = (TextView) itemView.findViewById(R.id.consult_explaination);
            consult_explay = (LinearLayout) itemView.findViewById(R.id.consult_explay);
            consult_icon_recycle = (RecyclerView) itemView.findViewById(R.id.consult_icon_recycle);

            // Images are laid out three per row; the inner adapter starts with an empty listener,
            // and bindHolder later gives it the forwarding one through setListener.
            consult_icon_recycle.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new ShopCommImgAdapter(context, new IItemClickListener(){

            });

            consult_icon_recycle.setAdapter(adapter);
        }

        /**
         * Replaces the images shown in this row's grid.
         */
        public void setData(List<String> list) {


            adapter.setData(list);
        }
    }
    @Override
    protected int getCount() {
        return mList.size();
    }

}
