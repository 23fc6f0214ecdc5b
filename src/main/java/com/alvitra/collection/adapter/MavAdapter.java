/*
 * Lists expert profiles (MavinBean) with a circular avatar loaded through GlideUtils, a nickname,
 * an introduction, a specialty name and a status label that is shown only for itype "1". setData
 * replaces the list and setMoreData appends a further page, each followed by a full redraw.
 * getData exposes the backing list and getDataId maps a position to the bean's userId.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MavAdapter extends BaseRecyclerAdapter<MavAdapter.MavHolder> {

    private List<MavinBean> mList = new ArrayList<>();

    public MavAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it are not drawn until the
     * adapter is notified.
     */
    public List<MavinBean> getData() {
        return mList;
    }

    public void setData(List<MavinBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<MavinBean> list) {

        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getDataId(int pos) {

        String id = "";

        // There is no size check here, unlike the other getDataId methods in this package, so pos
        // must be within the list or get throws IndexOutOfBoundsException; an empty list yields
        // "".
        if (ToolUtils.isList(mList)) {
            id = mList.get(pos).userId;
        }

        return id;
    }

    @Override
    public MavHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_mav, parent, false);
        return new MavHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        MavHolder mavHolder = (MavHolder) holder;

        if (ToolUtils.isList(mList)) {
            MavinBean mavinBean = mList.get(position);

            String itype = mavinBean.itype;

            mavHolder.mav_name.setText(ToolUtils.getString(mavinBean.nickname));
            GlideUtils.loadImageCircle(context, mavinBean.pic, mavHolder.mav_icon);
            mavHolder.mav_mess.setText(ToolUtils.getString(mavinBean.introduce));

            // The null check comes first, so a missing itype hides the label instead of throwing.
            // GONE frees the label's space, and setting visibility in both branches resets
            // recycled rows.
            if (itype != null && itype.equals("1")) {
                mavHolder.mav_state.setVisibility(View.VISIBLE);
            } else {
                mavHolder.mav_state.setVisibility(View.GONE);
            }

            mavHolder.mav_type.setText(ToolUtils.getString(mavinBean.specialtyName));
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Caches the five views of item_mav so that binding does not search the layout again.
     */
    class MavHolder extends RecyclerView.ViewHolder {

        private final ImageView mav_icon;
        private final TextView mav_name;
        private final TextView mav_type;
        private final TextView mav_state;
        private final TextView mav_mess;

        public MavHolder(View itemView) {
            super(itemView);

            mav_icon = (ImageView) itemView.findViewById(R.id.mav_icon);

            mav_name = (TextView) itemView.findViewById(R.id.mav_name);

            mav_type = (TextView) itemView.findViewById(R.id.mav_type);

            mav_state = (TextView) itemView.findViewById(R.id.mav_state);

            mav_mess = (TextView) itemView.findViewById(R.id.mav_mess);

        }
    }
}
