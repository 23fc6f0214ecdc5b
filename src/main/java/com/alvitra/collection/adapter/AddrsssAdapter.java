/*
 * Shows a list of saved delivery addresses, one row each with receiver, phone, joined address text
 * and a default-address marker. The owning screen fills the list with setData for a fresh load or
 * setMoreData to append a page, then reads rows back by position with getChoseData, getChoseState
 * and getDataId. Taps on a row's parts are not handled here. Each is forwarded with the bound
 * position to the shared IItemClickListener, which decides what editing, deleting or choosing a
 * default means.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AddrsssAdapter extends BaseRecyclerAdapter<AddrsssAdapter.AddHolder> {

    /**
     * Backing rows for the adapter; it is created once and only cleared or appended to, never
     * replaced, so the reference stays valid.
     */
    private List<AddressBean> mList = new ArrayList<>();


    public AddrsssAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Replaces the whole list; an empty or rejected input leaves the adapter with zero rows rather
     * than the old ones.
     */
    public void setData(List<AddressBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows, keeping earlier rows in place; a rejected
     * input still triggers a redraw.
     */
    public void setMoreData(List<AddressBean> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /*选择的数据*/
    public AddressBean getChoseData(int pos) {
        // Returns null instead of throwing when the position is past the end.
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            return mList.get(pos);
        }
        return null;
    }

    /*是否选中*/
    public boolean getChoseState(int pos) {
        // True only when the row's isDefault is exactly "1"; null, empty or any other value such
        // as "0" gives false.
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            AddressBean bean = mList.get(pos);
            String isDefault = bean.isDefault;
            if (!TextUtils.isEmpty(isDefault)) {
                if (isDefault.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /*id*/
    public String getDataId(int pos) {
        // Falls back to an empty string, not null, when the position is past the end.
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).getId();
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout parameters resolve.
        View inflate = inflater.inflate(R.layout.item_address, parent, false);
        return new AddHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        AddHolder addHolder = (AddHolder) holder;

        if (ToolUtils.isList(mList)) {
            AddressBean addressBean = mList.get(position);
            String isDefault = addressBean.isDefault;
            addHolder.add_name.setText(ToolUtils.getString(addressBean.receiver));
            addHolder.add_phone.setText(ToolUtils.getString(addressBean.mobile));
            // The four parts are joined with no separator, e.g. province "A", city "B", country
            // "C" and address "D" show as "ABCD".
            addHolder.add_content.setText(ToolUtils.getString(addressBean.province)
                    + ToolUtils.getString(addressBean.city)
                    + ToolUtils.getString(addressBean.country)
                    + ToolUtils.getString(addressBean.address));
            // Same "1" test as getChoseState, so the label and icon agree with what the screen
            // reads back.
            if (!TextUtils.isEmpty(isDefault) && isDefault.equals("1")) {
                addHolder.add_xuan.setText("默认地址");
                addHolder.add_chose.setImageResource(R.mipmap.moren1);
            } else {
                addHolder.add_xuan.setText("设为默认");
                addHolder.add_chose.setImageResource(R.mipmap.moren2);
            }
            // Both the label and the icon report through onChoseItemLiastener and pass their own
            // view, so the listener can tell which one was tapped.
            addHolder.add_xuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onChoseItemLiastener(v, position);
                    }
                }
            });
            addHolder.add_chose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onChoseItemLiastener(v, position);
                    }
                }
            });
            // The edit and delete buttons pass only the position, so the listener must look the
            // row up itself, e.g. with getDataId.
            addHolder.add_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onLookItemLiastener(position);
                    }
                }
            });
            addHolder.add_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onDelItemLiastener(position);
                    }
                }
            });
            // Listeners capture the position at bind time, so a tap reports the index the row had
            // when it was last bound.
            addHolder.add_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null) {
                        iClickListener.onItemClickLiastener(v, position);
                    }
                }
            });
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views once per inflated layout so binding does not repeat
     * findViewById.
     */
    class AddHolder extends RecyclerView.ViewHolder {

        private final LinearLayout add_lay;
        private final TextView add_name, add_phone, add_content, add_xuan, add_edit, add_del;
        private final ImageView add_chose;

        public AddHolder(View itemView) {
            super(itemView);

            add_lay = itemView.findViewById(R.id.add_lay);
            add_name = itemView.findViewById(R.id.add_name);
            add_phone = itemView.findViewById(R.id.add_phone);
            add_content = itemView.findViewById(R.id.add_content);
            add_chose = itemView.findViewById(R.id.add_chose);
            add_xuan = itemView.findViewById(R.id.add_xuan);
            add_edit = itemView.findViewById(R.id.add_edit);
            add_del = itemView.findViewById(R.id.add_del);
        }
    }
}
