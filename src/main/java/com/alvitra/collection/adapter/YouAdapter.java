/*
 * Shows a paged list of coupons with amount, validity dates, explanation text and a usage line
 * built from the spend threshold and use type. setData replaces the list and setMoreData appends
 * another page. getChoseMoney and getChoseId read back the amount and id of the coupon at a
 * position, falling back to 0 and an empty string when there is none.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CouponList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class YouAdapter extends BaseRecyclerAdapter<YouAdapter.YouHolder> {

    private List<CouponList> mList = new ArrayList<>();


    public YouAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }


    public void setData(List<CouponList> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Appends without clearing, for loading a further page; a rejected list still triggers a full
     * refresh.
     */
    public void setMoreData(List<CouponList> list) {

        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when the list is empty, poc is past the end, or the entry itself is null;
     * otherwise the coupon's money field.
     */
    public int getChoseMoney(int poc) {
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            CouponList bean = mList.get(poc);
            if (bean != null) {
                return bean.money;
            }
        }
        return 0;
    }

    /**
     * Same bounds and null checks as getChoseMoney, with an empty string as the fallback.
     */
    public String getChoseId(int poc) {
        String id = "";
        if (ToolUtils.isList(mList) && poc < mList.size()) {
            CouponList bean = mList.get(poc);
            if (bean != null) {
                id = bean.id;
            }

        }
        return id;
    }

    @Override
    public YouHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_you, parent, false);
        return new YouHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        YouHolder youHoler = (YouHolder) holder;
        if (ToolUtils.isList(mList)) {
            CouponList bean = mList.get(position);
            String itype = bean.itype;
            int fullCut = bean.fullCut;
            String useType = bean.useType;
            youHoler.you_money.setText(ToolUtils.getString(bean.money + ""));
            // Start and end dates are both formatted yyyy.MM.dd and joined by the character 一.
            youHoler.you_time.setText(TimeUtil.getTime(bean.startTime, "yyyy.MM.dd") + "一" + TimeUtil.getTime(bean.endTime, "yyyy.MM.dd"));
            youHoler.you_title.setText(ToolUtils.getString(bean.couponExplain));
            // The isEmpty test keeps equals from being called on a null useType; the "2" test
            // calls equals on the literal, so null is handled there too. "1" gives the
            // express-appraisal-only text, "2" the offline-appraisal-only text, and any other
            // value the universal text, each prefixed by the threshold, e.g. fullCut 100 gives
            // 满100可用.
            if (!TextUtils.isEmpty(useType) && useType.equals("1")) {
                youHoler.you_content.setText("满" + fullCut + "可用  仅极速鉴定使用");
            } else if ("2".equals(useType)) {
                youHoler.you_content.setText("满" + fullCut + "可用  仅线下送鉴使用");
            } else {
                youHoler.you_content.setText("满" + fullCut + "可用  全场通用");
            }

        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }


    class YouHolder extends RecyclerView.ViewHolder {

        private final TextView you_money;
        private final TextView you_title;
        private final TextView you_content;
        private final TextView you_time;

        public YouHolder(View itemView) {
            super(itemView);
            you_money = (TextView) itemView.findViewById(R.id.you_money);
            you_title = (TextView) itemView.findViewById(R.id.you_title);
            you_content = (TextView) itemView.findViewById(R.id.you_content);
            you_time = (TextView) itemView.findViewById(R.id.you_time);

        }
    }
}
