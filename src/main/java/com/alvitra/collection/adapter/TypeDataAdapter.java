/*
 * Lists RelicBean entries by name with a state image shown only on the selected one. setSelectData
 * moves the single selection and refreshes, getSelect returns the bean at a position, and
 * getDataMore reports whether that bean has nested kvs or vs entries. bindHolder sets no click
 * listener itself.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeDataAdapter extends BaseRecyclerAdapter<TypeDataAdapter.TypeDataHolder> {
    private List<RelicBean> mList = new ArrayList<>();

    public TypeDataAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    public void setData(List<RelicBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; edits made through it appear only after the next
     * notify.
     */
    public List<RelicBean> getData() {
        return mList;
    }

    /**
     * True at poc only and false elsewhere; an out-of-range poc changes nothing, yet the adapter
     * is still refreshed.
     */
    public void setSelectData(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(i == poc);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list or a poc past the end, so callers must check the result.
     */
    public RelicBean getSelect(int poc) {
        RelicBean bean = null;
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            bean = mList.get(poc);
        }
        return bean;
    }


    /**
     * True when the bean at poc has a kvs or vs list that ToolUtils.isList accepts; e.g. an empty
     * kvs with two vs items gives true, and an out-of-range poc gives false.
     */
    public boolean getDataMore(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            List<RelicBean> kvs = mList.get(poc).getKvs();
            List<RelicBean> vs = mList.get(poc).getVs();
            if (ToolUtils.isList(kvs) || ToolUtils.isList(vs)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TypeDataHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_typedata, parent, false);
        return new TypeDataHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        TypeDataHolder typeDataHolder = (TypeDataHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean bean = mList.get(position);
            if (bean.isSelect()) {
                typeDataHolder.type_state.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the image's space, so the name does not move when selection
                // changes.
                typeDataHolder.type_state.setVisibility(View.INVISIBLE);
            }
            typeDataHolder.type_name.setText(ToolUtils.getString(bean.getName()));

        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class TypeDataHolder extends RecyclerView.ViewHolder {

        private final TextView type_name;
        private final ImageView type_state;

        public TypeDataHolder(View itemView) {
            super(itemView);
            type_name = (TextView) itemView.findViewById(R.id.type_name);
            type_state = (ImageView) itemView.findViewById(R.id.type_state);
        }
    }

}
