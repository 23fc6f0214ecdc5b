/*
 * Shows the consignment recruitment page. initView sets the title and a message icon, builds a
 * vertical list that never scrolls by itself, and requests the page data. getRecruitData fills the
 * list with MavinBean entries and the header fields from the same response. Tapping the top-bar
 * icon passes an intent for MessActivity to isLogin.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvitra.collection.adapter.MavAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.RecruitData;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

public class RecruitActivity extends MVPActivity {
    private ImageView rec_icon;
    private TextView rec_dec;
    private TextView rec_phone;
    private TextView rec_address;
    private RecyclerView rec_recycle;
    private MavAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("征集送拍");
        setRightIcon(R.mipmap.xiaoxi3);
        rec_icon = (ImageView) findViewById(R.id.rec_icon);
        rec_dec = (TextView) findViewById(R.id.rec_dec);
        rec_phone = (TextView) findViewById(R.id.rec_phone);
        rec_address = (TextView) findViewById(R.id.rec_address);
        rec_recycle = (RecyclerView) findViewById(R.id.rec_recycle);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView itself never
        // scrolls vertically.
        rec_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new MavAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
            }
        });
        rec_recycle.setAdapter(adapter);
        // The reply arrives in getRecruitData, so the views and the adapter must exist before this
        // call.
        mPresenter.getRecruitData();
    }

    @Override
    public void getRecruitData(BaseModel<RecruitData> body) {
        // A failure code or null data leaves the page unchanged, and no message is shown.
        if (ToolUtils.isSuccess(body.getCode())) {
            RecruitData data = body.getData();
            if (data != null) {
                List<MavinBean> list = data.list;
                // The list is set before the header fields, both from the same response.
                adapter.setData(list);
                setInfo(data);
            }
        }
    }

    /**
     * Each text field goes through ToolUtils.getString before display. The header image falls back
     * to morentu when loading fails.
     */
    private void setInfo(RecruitData data) {
        rec_dec.setText(ToolUtils.getString(data.content));
        rec_phone.setText(ToolUtils.getString(data.phone));
        rec_address.setText(ToolUtils.getString(data.address));
        // The Glide call runs only while the activity field is non-null.
        if (activity != null) {
            Glide.with(activity).load(ToolUtils.getString(data.photo)).error(R.mipmap.morentu).into(rec_icon);
        }
    }

    @Override
    protected void clickIcon() {
        isLogin(new Intent(activity, MessActivity.class));
    }
}
