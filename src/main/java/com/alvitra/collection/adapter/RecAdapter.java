/*
 * Inflates item_rec rows for a fixed count of ten, with no data list and nothing bound into each
 * row, so every row shows only what the layout itself holds.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;

public class RecAdapter extends BaseRecyclerAdapter<RecAdapter.RecHolder> {

    public RecAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_rec, parent, false);
        return new RecHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getCount() {
        // Fixed row count, independent of any data: the RecyclerView always gets ten rows from the
        // same layout.
        return 10;
    }

    /**
     * The holder keeps no view references since nothing is bound.
     */
    class RecHolder extends RecyclerView.ViewHolder {

        public RecHolder(View itemView) {
            super(itemView);
        }
    }
}
