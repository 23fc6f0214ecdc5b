/*
 * Multi-select list of RelicBean categories shown as chips; a selected chip gets a yellow round
 * background and a visible check mark. Selection is the select flag on each bean. setChoseState
 * toggles one entry, getChoseNum counts the selected ones, getData joins their ids, and getCheose
 * reports whether any is selected. The row does not toggle anything itself; it only forwards
 * onItemClickLiastener with the position. setUpData preselects the entry matching a TeBean's
 * classId through isExist, but only while fewer than two entries are selected.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.TeBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SetTypeAdapter extends BaseRecyclerAdapter<SetTypeAdapter.SetTypeHolder> {

    private List<RelicBean> mList;

    public SetTypeAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<RelicBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: classId matches index 3 and one entry is already selected, so getChoseNum is 1 and
     * index 3 is toggled. With two already selected nothing changes. Because setChoseState
     * toggles, an entry that is already selected would be cleared.
     */
    public void setUpData(TeBean bean) {
        if (ToolUtils.isList(mList)) {
            int poc = isExist(bean.classId);
            if (poc != -1 && getChoseNum() < 2) {
                setChoseState(poc);
            }
        }
    }

    /**
     * Linear search that returns the first index whose id equals the given id, or -1. An empty id,
     * or an entry with an empty id, never matches.
     */
    public int isExist(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mList.size(); i++) {
                RelicBean relicBean = mList.get(i);
                String id1 = relicBean.getId();
                if (!TextUtils.isEmpty(id1)) {
                    if (TextUtils.equals(id1, id)) {
                        return i;
                    }
                }

            }

        }
        return -1;
    }

    /**
     * Returns true at the first selected entry found, and false for an empty list.
     */
    public boolean getCheose() {
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                RelicBean relicBean = mList.get(i);
                if (relicBean.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the id at pos, or "" when the list fails isList, the bean is null or its id is
     * empty.
     */
    public String getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            RelicBean relicBean = mList.get(pos);
            if (relicBean != null) {
                String id = relicBean.getId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            }
        }
        return "";
    }

    /**
     * Every selected id gets a trailing comma, including the last, so selecting "a" and "c" gives
     * "a,c,". With none selected the result is "".
     */
    public String getData() {
        String ids = "";
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                RelicBean relicBean = mList.get(i);
                if (relicBean.isSelect()) {
                    ids += relicBean.getId() + ",";
                }
            }
        }
        return ids;
    }

    /**
     * Toggles only the entry at position. An out-of-range position changes nothing but still
     * refreshes.
     */
    public void setChoseState(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setSelect(!mList.get(i).isSelect());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false when the list fails isList or position is at or past its size.
     */
    public boolean getChoseState(int position) {
        if (ToolUtils.isList(mList)) {
            if (position < mList.size()) {
                return mList.get(position).isSelect();
            }
        }
        return false;
    }

    /**
     * Walks the whole list on each call, so the count always reflects the current flags.
     */
    public int getChoseNum() {
        int num = 0;
        for (int i = 0; i < mList.size(); i++) {
            boolean select = mList.get(i).isSelect();
            if (select) {
                num++;
            }
        }
        return num;
    }

    @Override
    public SetTypeHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_settype, parent, false);
        return new SetTypeHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        SetTypeHolder setTypeHolder = (SetTypeHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean relicBean = mList.get(position);
            // A fixed suffix is appended to each name shown.
            setTypeHolder.chose_name.setText(relicBean.name + "专家");
            // Both branches set the background, text color and check mark visibility, so a
            // recycled row never keeps a stale look.
            if (relicBean.isSelect) {
                setTypeHolder.chose_name.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_yellow_round));
                setTypeHolder.chose_name.setTextColor(ToolUtils.showColor(context,R.color.yellow));
                setTypeHolder.chose_gou.setVisibility(View.VISIBLE);
            } else {
                setTypeHolder.chose_name.setBackground(ToolUtils.showBackground(context,R.drawable.home_item_gray));
                setTypeHolder.chose_name.setTextColor(ToolUtils.showColor(context,R.color.text7d));
                setTypeHolder.chose_gou.setVisibility(View.GONE);
            }
        }
        setTypeHolder.chose_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v,position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class SetTypeHolder extends RecyclerView.ViewHolder {

        private final TextView chose_name;
        private final ImageView chose_gou;

        public SetTypeHolder(View itemView) {
            super(itemView);
            chose_name = (TextView) itemView.findViewById(R.id.chose_name);
            chose_gou = (ImageView) itemView.findViewById(R.id.chose_gou);
        }
    }
}
