/*
 * Lists MavinBean entries with a round avatar, nickname, introduce text, a check image and a qian
 * label that appears only when itype is "1", with one selected entry at a time. Data is either
 * replaced (setData) or appended (setMoreData). Selection comes from a tap, which also calls
 * onChoseItemLiastener, or from setChosePos, and getChoseData returns the entry at a given
 * position.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择专家适配器
 */

public class ChosezhuanAdapter extends BaseRecyclerAdapter<ChosezhuanAdapter.ChoseZhuanHolder> {
    /**
     * Entries in display order. setMoreData appends to the end, so earlier positions keep their
     * indices across loads.
     */
    private List<MavinBean> mList = new ArrayList<>();

    public ChosezhuanAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<MavinBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, then refreshes every row. A list failing ToolUtils.isList adds
     * nothing.
     */
    public void setMoreData(List<MavinBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the entry at pos, or null when the list fails ToolUtils.isList, pos is at or past
     * the size, or the entry itself is null.
     */
    public MavinBean getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                MavinBean bean = mList.get(pos);
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Marks only entry pos as selected. A pos at or past the size leaves all flags unchanged but
     * still refreshes. Example: with four entries, setChosePos(1) gives false, true, false, false.
     */
    public void setChosePos(int pos) {
        if (ToolUtils.isList(mList)) {
            if (pos < mList.size()) {
                for (int i = 0; i < mList.size(); i++) {
                    MavinBean mavinBean = mList.get(i);
                    mavinBean.setSelect(i == pos);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ChoseZhuanHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_chosezhuan, parent, false);
        return new ChoseZhuanHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        ChoseZhuanHolder cHolder = (ChoseZhuanHolder) holder;
        if (ToolUtils.isList(mList)) {
            MavinBean mavinBean = mList.get(position);
            String itype = mavinBean.itype;
            cHolder.name.setText(ToolUtils.getString(mavinBean.nickname));
            cHolder.mess.setText(ToolUtils.getString(mavinBean.introduce));
            GlideUtils.loadImageCircle(context, mavinBean.pic, cHolder.icon);
            if (mavinBean.isSelect) {
                cHolder.chose.setImageResource(R.mipmap.xuan2);
            } else {
                cHolder.chose.setImageResource(R.mipmap.xuan1);
            }
            // The null check comes first, and only the exact string "1" shows qian. Any other
            // value, including null, hides it with GONE so it takes no space.
            if (itype != null && itype.equals("1")) {
                cHolder.qian.setVisibility(View.VISIBLE);
            } else {
                cHolder.qian.setVisibility(View.GONE);
            }
        }
        // Performs the same single-selection update as setChosePos, with no bounds check because
        // position comes from a bound row. The listener runs after the flags are set and the
        // refresh is requested.
        cHolder.chosezhuan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) {
                    MavinBean mavinBean = mList.get(i);
                    mavinBean.setSelect(i == position);
                }
                notifyDataSetChanged();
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

    class ChoseZhuanHolder extends RecyclerView.ViewHolder {

        private final LinearLayout chosezhuan_layout;
        private final ImageView icon;
        private final TextView name;
        private final TextView qian;
        private final TextView mess;
        private final ImageView chose;

        public ChoseZhuanHolder(View itemView) {
            super(itemView);
            chosezhuan_layout = (LinearLayout) itemView.findViewById(R.id.chosezhuan_layout);
            icon = (ImageView) itemView.findViewById(R.id.chosezhuan_icon);
            name = (TextView) itemView.findViewById(R.id.chosezhuan_name);
            qian = (TextView) itemView.findViewById(R.id.chosezhuan_qian);
            mess = (TextView) itemView.findViewById(R.id.chosezhuan_mess);
            chose = (ImageView) itemView.findViewById(R.id.chosezhuan_chose);
        }
    }
}
