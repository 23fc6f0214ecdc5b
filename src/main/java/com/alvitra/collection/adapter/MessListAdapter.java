/*
 * Backs a RecyclerView of swipeable message rows built from Mess beans in mList. setData replaces
 * the rows and setMOreData appends to them; remorve deletes one row with item-level notifications
 * instead of a full redraw. bindHolder picks the icon through showMessType, shows the unread
 * marker unless readed is "1", and sends taps on right and on the row body to the
 * IItemClickListener as delete and choose events. The caller reads the tapped message back by
 * position through getters such as getDataId, getOrderId, getUserType and getDataState.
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

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Mess;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MessListAdapter extends BaseRecyclerAdapter<MessListAdapter.MessListHolder> {
    private List<Mess> mList = new ArrayList<>();

    public MessListAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }


    public void setData(List<Mess> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMOreData(List<Mess> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits made through it skip the notify calls, so the
     * caller must notify the adapter itself.
     */
    public List<Mess> getData() {
        return mList;
    }

    public Mess getChoseData(int poc){
        return ToolUtils.isList(mList) && poc < mList.size() ? mList.get(poc) : null;
    }
    public String getDataId(int poc) {
        String id = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            id = mList.get(poc).id;
        }
        return id;
    }
    /**
     * Maps userType "3" to 1 and any other non-null value to 2; a missing row or null userType
     * also gives 2. For example, "1" gives 2.
     */
    public int getUserType(int poc) {
        int id = 2;
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            String userType = mList.get(poc).userType;
            if(userType!=null){
                if(userType.equals("3")){
                    id=1;
                }else{
                    id=2;
                }
            }
        }
        return id;
    }
    public String getOrderId(int poc) {
        String id = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            id = mList.get(poc).targetiId;
        }
        return id;
    }
    public String getOrderMessType(int poc) {
        String type = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            type = mList.get(poc).messageType;
        }
        return type;
    }
    /**
     * Removes one row and notifies only the affected range. With 5 rows, removing pos 1 leaves 4
     * and refreshes count 4-1=3 rows starting at 1, which are positions 1 to 3. Those rows rebind,
     * so their click listeners pick up their new positions.
     */
    public void remorve(int pos) {
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            mList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size() - pos);
        }
    }
    /**
     * Unlike getUserType, the default is 1 and only "1" maps to 1, with any other non-null value
     * giving 2. A null userType or missing row therefore yields 1 here but 2 in getUserType.
     */
    public int getOrdertype(int poc) {
        int id = 1;
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            String userType = mList.get(poc).userType;
            if(userType!=null){
                if(userType.equals("1")){
                    id=1;
                }else{
                    id=2;
                }
            }
        }
        return id;
    }
    /**
     * True only when readed is exactly "1"; this is the same test bindHolder uses to hide the
     * unread marker.
     */
    public boolean getDataState(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            Mess mess = mList.get(poc);
            if(mess!=null){
                String readed = mess.readed;
                if(!TextUtils.isEmpty(readed)&&readed.equals("1")){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public MessListAdapter.MessListHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_messlist, parent, false);
        return new MessListHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        MessListHolder messHolder = (MessListHolder) holder;
        // Set again on each bind because rows are recycled; setLeftSwipe(true) makes a left swipe
        // open the menu.
        messHolder.mes_top_layout.setIos(false).setLeftSwipe(true);

        if (ToolUtils.isList(mList)) {
            Mess mess = mList.get(position);
            String readed = mess.readed;
            String pic = mess.pic;
            String messageType = mess.messageType;
            showMessType(pic,readed,messageType,messHolder);

            messHolder.mes_item_time.setText(ToolUtils.getString(mess.createTime));
            messHolder.mes_item_content.setText(ToolUtils.getString(mess.title));
            // Null, empty or any value other than "1" counts as unread and shows the marker. Both
            // branches set visibility, so a recycled row never keeps the previous state.
            if(!TextUtils.isEmpty(readed)&&readed.equals("1")){
                messHolder.mes_item_read.setVisibility(View.GONE);
            }else{
                messHolder.mes_item_read.setVisibility(View.VISIBLE);
            }
        }
        // Taps on right are reported as a delete of this position; taps on lay_detail are reported
        // as a choose, along with the tapped view.
        messHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        messHolder.lay_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onChoseItemLiastener(v, position);
                }
            }
        });
    }

    /**
     * Types "1", "6", "7", "8" and "19" use fixed mipmap icons, while "2" to "5" and "9" to "18"
     * load pic through GlideUtils. A null or empty type gets morentu. Any other unlisted value
     * sets nothing, so the icon keeps whatever the recycled row showed.
     */
    private void showMessType(String pic,String readed, String messageType, MessListHolder messHolder) {
        if(!TextUtils.isEmpty(messageType)){
            // 按消息类型选择图标：固定图标或加载消息图片
            switch (messageType) {
                case "1":
                    messHolder.mes_item_icon.setImageResource(R.mipmap.youhuiquanxx);
                    break;
                case "2":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "3":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "4":
                case "5":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "6":
                    messHolder.mes_item_icon.setImageResource(R.mipmap.jisuxx);
                    break;
                case "7":
                    messHolder.mes_item_icon.setImageResource(R.mipmap.xianxiaxx);
                    break;
                case "8":
                    messHolder.mes_item_icon.setImageResource(R.mipmap.morentu);
                    break;
                case "9":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "10":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "11":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "12":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "13":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "14":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "15":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "16":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "17":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "18":
                    GlideUtils.loadImage(context,pic,messHolder.mes_item_icon);
                    break;
                case "19":
                    messHolder.mes_item_icon.setImageResource(R.mipmap.logo);
                    break;

            }
        }else{
            messHolder.mes_item_icon.setImageResource(R.mipmap.morentu);
        }

    }

    @Override
    protected int getCount() {
        // The count tracks mList, which changes through setData, setMOreData and remorve, or when
        // a caller edits the list returned by getData.
        return mList.size();
    }

    //定义控件
    class MessListHolder extends RecyclerView.ViewHolder {
        /**
         * lay_detail and right are the two click targets wired in bindHolder; mes_top_layout is
         * the swipe container configured on each bind.
         */
        private final LinearLayout lay_detail;
        private final ImageView mes_item_icon;
        private final TextView mes_item_content;
        private final TextView mes_item_time;
        private final TextView mes_item_read;
        private final SwipeMenuLayout mes_top_layout;
        private final TextView right;

        public MessListHolder(View itemView) {
            super(itemView);
            lay_detail = (LinearLayout) itemView.findViewById(R.id.lay_detail);
            mes_item_icon = (ImageView) itemView.findViewById(R.id.mes_item_icon);
            mes_item_content = (TextView) itemView.findViewById(R.id.mes_item_content);
            mes_item_time = (TextView) itemView.findViewById(R.id.mes_item_time);
            mes_item_read = (TextView) itemView.findViewById(R.id.mes_item_read);
            mes_top_layout = (SwipeMenuLayout) itemView.findViewById(R.id.mes_top_layout);
            right = (TextView) itemView.findViewById(com.bigkoo.pickerview.R.id.right);
        }
    }
}
