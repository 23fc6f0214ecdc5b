/*
 * Holds an editable list of CommonType labels, each row showing a name and a removal image.
 * setData replaces the list, addData appends one entry and setDel removes one by index, each
 * followed by notifyDataSetChanged. Tapping a row's setjob_gou image sends onDelItemLiastener with
 * the position. getData joins all names into one string with "#&*" between them.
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
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SetjobAdapter extends BaseRecyclerAdapter<SetjobAdapter.SetjobHolder> {

    private List<CommonType> mList;

    public SetjobAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<CommonType> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id at pos, or "" when the list fails isList, the entry is null or its id is
     * empty.
     */
    public String getChoseData(int pos) {
        if (ToolUtils.isList(mList)) {
            CommonType relicBean = mList.get(pos);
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
     * Removes by index only when poc is below the size. Later entries shift down one place, and
     * the full refresh rebinds their rows with the new indexes.
     */
    public void setDel(int poc) {
        if (ToolUtils.isList(mList)) {
            if (poc < mList.size()) {
                mList.remove(poc);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<CommonType> isData() {
        return mList;
    }

    /**
     * The separator goes only between names: "A", "B", "C" give "A#&*B#&*C", a single name gives
     * just that name, and an empty list gives "".
     */
    public String getData() {
        String lable = "";
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                CommonType commonType = mList.get(i);
                String name = commonType.getName();
                if (i == mList.size() - 1) {
                    lable += name;
                } else {
                    lable += name + "#&*";
                }
            }
        }
        return lable;
    }

    @Override
    public SetjobHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_setjob, parent, false);
        return new SetjobHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        SetjobHolder setjobHolder= (SetjobHolder) holder;
        if (ToolUtils.isList(mList)) {
            CommonType commonType = mList.get(position);
            setjobHolder.setjob_name.setText(ToolUtils.getString(commonType.getName()));
        }
        // The listener captures the position at bind time, and after a removal the refresh rebinds
        // it with the new index.
        setjobHolder.setjob_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * A null entry is skipped, but the refresh still runs.
     */
    public void addData(CommonType commonType) {
        if (commonType != null) {
            mList.add(commonType);
        }
        notifyDataSetChanged();
    }

    class SetjobHolder extends RecyclerView.ViewHolder {

        private final TextView setjob_name;
        private final ImageView setjob_gou;

        public SetjobHolder(View itemView) {
            super(itemView);
            setjob_name = (TextView) itemView.findViewById(R.id.setjob_name);
            setjob_gou = (ImageView) itemView.findViewById(R.id.setjob_gou);
        }
    }
}
