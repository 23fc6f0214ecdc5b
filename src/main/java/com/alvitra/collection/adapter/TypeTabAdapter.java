/*
 * Draws a tab strip of RelicBean names: the selected tab is colored yellow with its underline view
 * visible, the others use text3 with the line hidden. setSelectData keeps exactly one select flag
 * set and refreshes, and getSelect returns the whole live backing list rather than a single
 * selected item.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeTabAdapter extends BaseRecyclerAdapter<TypeTabAdapter.TypeTabHolder> {
    private List<RelicBean> mList = new ArrayList<>();

    public TypeTabAdapter(Context context, IItemClickListener iClickListener) {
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
     * E.g. poc 2 over 4 tabs leaves only index 2 true; with an out-of-range poc no flag changes
     * but the refresh still happens.
     */
    public void setSelectData(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(i == poc);
            }
        }
        notifyDataSetChanged();
    }

    public List<RelicBean> getSelect() {
        return mList;
    }


    @Override
    public TypeTabHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_hometan, parent, false);
        return new TypeTabHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        // Highlight follows only the bean's select flag, so calling setSelectData and its refresh
        // is what moves it.
        TypeTabHolder typeHoler = (TypeTabHolder) holder;
        if (ToolUtils.isList(mList)) {
            RelicBean bean = mList.get(position);
            typeHoler.name.setText(ToolUtils.getString(bean.getName()));
            if (bean.isSelect()) {
                typeHoler.name.setTextColor(ToolUtils.showColor(context, R.color.yellow));
                typeHoler.line.setVisibility(View.VISIBLE);
            } else {
                typeHoler.name.setTextColor(ToolUtils.showColor(context, R.color.text3));
                typeHoler.line.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }


    /**
     * line is held as a plain View because only its visibility changes.
     */
    class TypeTabHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final View line;
        private final LinearLayout layout;

        public TypeTabHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.hometab_layout);
            name = (TextView) itemView.findViewById(R.id.hometab_name);
            line = itemView.findViewById(R.id.hometab_line);

        }
    }

}
