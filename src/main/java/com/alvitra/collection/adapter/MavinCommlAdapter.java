/*
 * Lists evaluation comments (CommentListBean) with an avatar, a display name, the creation time,
 * the content and a rating word taken from level. setData replaces the comments and setMoreData
 * appends a further page, each followed by a full redraw. The avatar and name come from the bean's
 * user only when isAnonymous equals "1"; every other case falls back to the default avatar and the
 * name 藏友.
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
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价adapter
 */

public class MavinCommlAdapter extends BaseRecyclerAdapter<MavinCommlAdapter.TieHolder> {

    private List<CommentListBean> mList = new ArrayList<>();

    public MavinCommlAdapter(Context context, IItemClickListener iClickListener) {
        super(context, iClickListener);

    }

    public void setData(List<CommentListBean> list) {
        mList.clear();
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so pages accumulate in the order they are loaded; calling it
     * before setData adds to the rows already shown.
     */
    public void setMoreData(List<CommentListBean> list) {

        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public TieHolder getHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_mavindetail, parent, false);
        return new TieHolder(inflate);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TieHolder tieHolder = (TieHolder) holder;

        if (ToolUtils.isList(mList)) {
            CommentListBean bean = mList.get(position);

            String isAnonymous = bean.isAnonymous;

            UserInfo user = bean.user;
            int level = bean.level;


            if (!TextUtils.isEmpty(isAnonymous) && isAnonymous.equals("1")) {

                // When isAnonymous is "1" but there is no user, the default avatar and the fixed
                // name 藏友 are shown.
                if (user != null) {
                    GlideUtils.loadImageCircle(context, user.photo, tieHolder.tie_img);
                    tieHolder.tie_name.setText(ToolUtils.getString(user.nickname));
                } else {
                    tieHolder.tie_img.setImageResource(R.mipmap.morentouxiang);
                    tieHolder.tie_name.setText("藏友");
                }

            } else {
                // Covers a null, empty or non-"1" isAnonymous; both the image and the name are set
                // so a recycled row does not keep the previous commenter's details.
                tieHolder.tie_img.setImageResource(R.mipmap.morentouxiang);
                tieHolder.tie_name.setText("藏友");
            }

            // createTime goes only through ToolUtils.getString, with no TimeUtil date formatting.
            tieHolder.tie_time.setText(ToolUtils.getString(bean.createTime));
            tieHolder.tie_mess.setText(ToolUtils.getString(bean.content));

            // level 1 gives 好评, 2 gives 中评, and anything else gives 差评, so 0 and 3 both read 差评.
            if (level == 1) {
                tieHolder.tie_state.setText("好评");
            } else if (level == 2) {
                tieHolder.tie_state.setText("中评");
            } else {
                tieHolder.tie_state.setText("差评");
            }
        }
    }

    @Override
    protected int getCount() {
        return mList.size();
    }

    /**
     * Caches the five views of item_mavindetail, found once at creation and reused on every bind.
     */
    class TieHolder extends RecyclerView.ViewHolder {

        private final ImageView tie_img;
        private final TextView tie_name;
        private final TextView tie_time;
        private final TextView tie_mess;
        private final TextView tie_state;

        public TieHolder(View itemView) {
            super(itemView);

            tie_img = (ImageView) itemView.findViewById(R.id.tie_img);
            tie_name = (TextView) itemView.findViewById(R.id.tie_name);
            tie_time = (TextView) itemView.findViewById(R.id.tie_time);
            tie_mess = (TextView) itemView.findViewById(R.id.tie_mess);
            tie_state = (TextView) itemView.findViewById(R.id.tie_state);
        }
    }
}
