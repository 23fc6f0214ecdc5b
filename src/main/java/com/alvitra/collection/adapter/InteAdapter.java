/*
 * Lists points ledger entries (InteList), each row showing a title made from resource, the
 * creation date formatted as yyyy-MM-dd and the points amount followed by 积分. setData replaces the
 * entries while setMoreData appends a further page, and both redraw the whole list.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.InteList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细adapter
 */

public class InteAdapter extends BaseRecyclerAdapter<InteAdapter.InteHolder> {

    private List<InteList> mList = new ArrayList<>();

    public InteAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }

    public void setData(List<InteList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so pages pile up in the order loaded; a page that fails
     * ToolUtils.isList adds nothing but still causes a redraw.
     */
    public void setMoreData(List<InteList> list) {

        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public InteHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_inte, parent, false);
        return new InteHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        InteHolder inteHolder = (InteHolder) holder;

        if (ToolUtils.isList(mList)) {

            // Writes the whole list to the debug log each time any row is bound.
            Log.d("111111inte", mList.toString());
            InteList bean = mList.get(position);

            String itype = bean.itype;

            inteHolder.inte_title.setText(ToolUtils.getResou(bean.resource));
            inteHolder.inte_time.setText(TimeUtil.getTime(bean.createTime, "yyyy-MM-dd"));

            // Only itype "1" gets an explicit plus sign: account 20 shows "+20积分" for itype "1"
            // and "20积分" for any other, empty or null itype.
            if (!TextUtils.isEmpty(itype)) {
                if (itype.equals("1")) {
                    inteHolder.inte_num.setText(ToolUtils.getString("+" + bean.account + "积分"));
                } else {
                    inteHolder.inte_num.setText(ToolUtils.getString(bean.account + "积分"));
                }
            } else {
                inteHolder.inte_num.setText(ToolUtils.getString(bean.account + "积分"));
            }


        }

    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Holds the three text views of item_inte, looked up once at creation so binding does not
     * repeat findViewById.
     */
    class InteHolder extends RecyclerView.ViewHolder {

        private final TextView inte_title;
        private final TextView inte_num;
        private final TextView inte_time;

        public InteHolder(View itemView) {
            super(itemView);

            inte_title = (TextView) itemView.findViewById(R.id.inte_title);
            inte_num = (TextView) itemView.findViewById(R.id.inte_num);
            inte_time = (TextView) itemView.findViewById(R.id.inte_time);
        }
    }
}
