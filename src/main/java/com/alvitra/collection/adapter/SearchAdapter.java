/*
 * Shows a list of search strings, one per row from item_search. setData replaces the list,
 * getItemData reads one string by position, and getData hands out the backing list itself.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseRecyclerAdapter<SearchAdapter.SearchHolder> {

    private List<String> mList;

    public SearchAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
        mList = new ArrayList<>();
    }

    public void setData(List<String> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "" when the list fails isList or poc is at or past its size.
     */
    public String getItemData(int poc) {
        String s = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            s = mList.get(poc);
        }
        return s;
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the screen only after the
     * adapter is notified.
     */
    public List<String> getData() {
        return mList;
    }

    @Override
    public SearchHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_search, parent, false);
        return new SearchHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHolder searchHolder = (SearchHolder) holder;
        // Binds with no isList check, relying on getCount equaling mList.size() so position is
        // always in range.
        searchHolder.search_name.setText(mList.get(position));
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder {

        private final TextView search_name;

        public SearchHolder(View itemView) {
            super(itemView);
            search_name = (TextView) itemView.findViewById(R.id.search_name);
        }
    }
}
