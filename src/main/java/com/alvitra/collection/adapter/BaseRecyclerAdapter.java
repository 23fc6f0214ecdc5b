/*
 * Shared base for the list adapters: it keeps the context, an inflater and the item click
 * listener. It hands view creation, binding and row count to subclasses through getHolder,
 * bindHolder and getCount. After each bind it also wires whole-row click and long-click to the
 * same listener.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvitra.collection.intef.IItemClickListener;

public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean isOpen = false;
    protected Context context;
    protected LayoutInflater inflater;
    protected IItemClickListener iClickListener;


    public BaseRecyclerAdapter(Context context, IItemClickListener iClickListener) {
        this.context = context;
        this.iClickListener = iClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // bindHolder runs first, and the row-level listeners are attached after it, so they
        // replace any click or long-click listener a subclass set on itemView itself.
        bindHolder(holder, position);
        if (iClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the click listener.
                    iClickListener.onItemLongClickLiastener(v, position);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Delegates to getCount so a subclass can show fewer rows than it holds, as BidAdapter
        // does.
        return getCount();
    }

    protected abstract void bindHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract int getCount();
}
