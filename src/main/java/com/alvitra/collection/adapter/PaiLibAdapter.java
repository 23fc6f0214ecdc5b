/*
 * Displays a seller's auction-lot list and decides, from each lot's deal and listing status, which
 * label, icon and action buttons a row shows. setData and setMoreData fill the backing list.
 * bindHolder wires the click handlers through setClick and then fills the text fields, and
 * setStata resolves the statuses. Each button forwards only the row position, or the clicked view,
 * to the shared IItemClickListener, which performs the actual action.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.PaiLib;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PaiLibAdapter extends BaseRecyclerAdapter<PaiLibAdapter.PaiHolder> {

    /**
     * Never null; replaced by setData and appended to by setMoreData, each followed by a full
     * refresh.
     */
    private List<PaiLib> mList = new ArrayList<PaiLib>();

    public PaiLibAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);
    }

    /**
     * Clearing first means a null or empty list empties the adapter.
     */
    public void setData(List<PaiLib> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<PaiLib> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string for positions at or past the end of the list.
     */
    public String getDataId(int pos) {
        String id = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            id = mList.get(pos).id;
        }
        return id;
    }


    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_pailib, parent, false);
        return new PaiHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        PaiHolder paiHolder = (PaiHolder) holder;
        // Listeners are attached before the data check, so a row's buttons respond even when the
        // list is empty.
        setClick(paiHolder, position);
        if (ToolUtils.isList(mList)) {
            PaiLib bean = mList.get(position);
            paiHolder.pailib_num.setText(ToolUtils.getString(bean.code));
            paiHolder.pailib_name.setText(ToolUtils.getString(bean.name));
            String startTime = ToolUtils.getDefTime(bean.startTime);
            String endTime = ToolUtils.getDefTime(bean.endTime);
            // Both ends pass through ToolUtils.getDefTime before being joined into a single range
            // such as start-end.
            paiHolder.pailib_time.setText(startTime + "-" + endTime);
            // The price is built by string concatenation and passed through the same helper as the
            // times.
            paiHolder.pailib_money.setText("¥" + ToolUtils.getDefTime(bean.startPriceSec + ""));
            setStata(paiHolder, bean);
        }
    }

    /**
     * 设置状态
     */
    private void setStata(PaiHolder paiHolder, PaiLib bean) {
        // A missing status counts as "0", so the switch and the equals checks below never see
        // null.
        String istatus;
        if (bean.istatus == null) {
            istatus = "0";
        } else {
            istatus = bean.istatus;
        }
        String dealStatus;
        if (bean.dealStatus == null) {
            dealStatus = "0";
        } else {
            dealStatus = bean.dealStatus;
        }
        // Every action button is hidden first because holders are recycled, and a row would
        // otherwise keep buttons shown for an earlier lot.
        paiHolder.pailib_del.setVisibility(View.GONE);
        paiHolder.pailib_xiu.setVisibility(View.GONE);
        paiHolder.pailib_down.setVisibility(View.GONE);
        paiHolder.pailib_again.setVisibility(View.GONE);
        paiHolder.pailib_config.setVisibility(View.GONE);
        // 拍品交易状态 1-成交 2-流拍 3-进行中
        switch (dealStatus) {
            // Not yet traded: the label comes from ToolUtils.getPaiLibState using the raw istatus
            // field, and the lot photo fills the icon.
            case "0":
                paiHolder.pailib_state.setText(ToolUtils.getPaiLibState(bean.istatus));
                paiHolder.pailib_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(context, bean.photo, paiHolder.pailib_icon);
                // Listing status 0 and 3 both offer delete and edit, 2 offers only the down
                // button, and 1 or any other value leaves every button hidden.
                if (istatus.equals("0")) {
                    paiHolder.pailib_del.setVisibility(View.VISIBLE);
                    paiHolder.pailib_xiu.setVisibility(View.VISIBLE);
                } else if (istatus.equals("1")) {
                } else if (istatus.equals("2")) {
                    paiHolder.pailib_down.setVisibility(View.VISIBLE);
                } else if (istatus.equals("3")) {
                    paiHolder.pailib_del.setVisibility(View.VISIBLE);
                    paiHolder.pailib_xiu.setVisibility(View.VISIBLE);
                }
                break;
            // Traded lots show a fixed stamp image centred inside the icon instead of the photo,
            // and only the delete button.
            case "1":
                paiHolder.pailib_state.setText("成交");
                paiHolder.pailib_del.setVisibility(View.VISIBLE);
                paiHolder.pailib_icon.setImageResource(R.mipmap.chengjiao);
                paiHolder.pailib_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            // Unsold lots can be deleted or put up again.
            case "2":
                paiHolder.pailib_state.setText("流拍");
                paiHolder.pailib_del.setVisibility(View.VISIBLE);
                paiHolder.pailib_again.setVisibility(View.VISIBLE);
                paiHolder.pailib_icon.setImageResource(R.mipmap.liupai);
                paiHolder.pailib_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            // In-progress lots show the photo and no action buttons.
            case "3":
                paiHolder.pailib_state.setText("进行中");
                GlideUtils.loadImage(context, bean.photo, paiHolder.pailib_icon);
                paiHolder.pailib_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            // Other deal statuses set neither label nor icon, so whatever the recycled holder last
            // showed remains.
            default:
                break;
        }
    }

    /**
     * Each handler captures this bind's position and does nothing when no listener was supplied.
     */
    private void setClick(PaiHolder paiHolder, final int position) {
        paiHolder.pailib_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
        // Delete, down, again and config each map to their own listener method, which receives
        // only the position.
        paiHolder.pailib_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDelItemLiastener(position);
                }
            }
        });
        // Edit reuses the row-click callback, so the listener must use the clicked view passed in
        // to tell edit apart from a tap on the row.
        paiHolder.pailib_xiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onItemClickLiastener(v, position);
                }
            }
        });
        paiHolder.pailib_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onDoweItemLiastener(position);
                }
            }
        });
        paiHolder.pailib_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onAgainItemLiastener(position);
                }
            }
        });
        paiHolder.pailib_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickListener != null) {
                    iClickListener.onConfigItemLiastener(position);
                }
            }
        });
    }

    @Override
    protected int getCount() {
        return mList.size();
    }


    /**
     * Looks up every child view once at creation, so binding only sets values on the cached
     * references.
     */
    class PaiHolder extends RecyclerView.ViewHolder {

        private final LinearLayout pailib_lay;
        private final TextView pailib_num;
        private final TextView pailib_state;
        private final ImageView pailib_icon;
        private final TextView pailib_name;
        private final TextView pailib_time;
        private final TextView pailib_moneyText;
        private final TextView pailib_money;
        private final TextView pailib_del;
        private final TextView pailib_xiu;
        private final TextView pailib_down;
        private final TextView pailib_again;
        private final TextView pailib_config;

        public PaiHolder(View itemView) {
            super(itemView);
            pailib_lay = (LinearLayout) itemView.findViewById(R.id.pailib_lay);
            pailib_num = (TextView) itemView.findViewById(R.id.pailib_num);
            pailib_state = (TextView) itemView.findViewById(R.id.pailib_state);
            pailib_icon = (ImageView) itemView.findViewById(R.id.pailib_icon);
            pailib_name = (TextView) itemView.findViewById(R.id.pailib_name);
            pailib_time = (TextView) itemView.findViewById(R.id.pailib_time);
            pailib_moneyText = (TextView) itemView.findViewById(R.id.pailib_moneyText);
            pailib_money = (TextView) itemView.findViewById(R.id.pailib_money);
            pailib_del = (TextView) itemView.findViewById(R.id.pailib_del);
            pailib_xiu = (TextView) itemView.findViewById(R.id.pailib_xiu);
            pailib_down = (TextView) itemView.findViewById(R.id.pailib_down);
            pailib_again = (TextView) itemView.findViewById(R.id.pailib_again);
            pailib_config = (TextView) itemView.findViewById(R.id.pailib_config);
        }
    }
}
