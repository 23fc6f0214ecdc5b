/*
 * Shows one offline preview exhibition. The id from the intent fetches its data through the
 * presenter, and getPreData fills the item grid and the header fields. The right top-bar icons
 * open the message screen behind a login check, or a share popup where the tapped position chooses
 * the share target. setShare builds the Share from id, so it runs after id is read.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.adapter.PreAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PreData;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToolUtils;

public class PreviewActivity extends MVPActivity {
    private ImageView pre_icon;
    private RecyclerView pre_recycle;
    private TextView pre_jianNum, pre_ciNum, pre_dec, pre_phone, pre_address;
    private PreAdapter adapter;
    private String id = "";
    private Share share;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("线下预展");
        setRightIcon(R.mipmap.xiaoxi3);
        setRightShareIcon(R.mipmap.fenxiang1);
        // The id may be null if the extra is missing. The request below is then skipped, and the
        // share link ends in the text "null".
        id = getIntent().getStringExtra(ContantParmer.ID);
        pre_icon = (ImageView) findViewById(R.id.pre_icon);
        pre_jianNum = (TextView) findViewById(R.id.pre_jianNum);
        pre_ciNum = (TextView) findViewById(R.id.pre_ciNum);
        pre_dec = (TextView) findViewById(R.id.pre_dec);
        pre_phone = (TextView) findViewById(R.id.pre_phone);
        pre_address = (TextView) findViewById(R.id.pre_address);
        pre_recycle = (RecyclerView) findViewById(R.id.pre_recycle);
        // The grid never scrolls vertically on its own, so vertical drags do not move it.
        pre_recycle.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new PreAdapter(activity, new IItemClickListener());
        pre_recycle.setAdapter(adapter);
        setShare();
        initWB();
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getPreData(id);
        }
    }

    @Override
    public void getPreData(BaseModel<PreData> body) {
        // A failed code or null data leaves the screen unchanged and shows no message.
        if (ToolUtils.isSuccess(body.getCode())) {
            PreData data = body.getData();
            if (data != null) {
                adapter.setData(data.list);
                showData(data);
            }

        }
    }

    private void showData(PreData data) {
        // The counts are turned into strings before ToolUtils.getString formats them for display.
        pre_jianNum.setText(ToolUtils.getString("" + data.goodsCount));
        pre_ciNum.setText(ToolUtils.getString("" + data.visiteCount));
        pre_address.setText(ToolUtils.getString(data.address));
        pre_dec.setText(ToolUtils.getString(data.content));
        pre_phone.setText(ToolUtils.getString(data.phone));
        GlideUtils.loadImage(activity, data.photo, pre_icon);
    }

    @Override
    protected void clickIcon() {
        // isLogin receives the intent for the message screen.
        isLogin(new Intent(activity, MessActivity.class));
    }

    private void setShare() {
        share = new Share();
        share.setTitle("藏品开门");
        // The share link ends with the exhibition id.
        share.setUrl("http://m.collection.example/shop/foreshow/" + id);
        share.setPic(R.mipmap.share);
        share.setContant("线下预展");
    }

    @Override
    protected void clickShareIcon() {
        PopUtils.newIntence().showSHare(activity, pre_icon, new IChoseIndex() {
            @Override
            public void onIndex(int pos) {
                // Positions 1 and 2 use the same share helper and differ only in share type 1 or
                // 2. Positions 3 to 5 each use another target; any other position does nothing.
                switch (pos) {
                    case 1:
                        share.setType(1);
                        ShareUtil.shareWX(activity, share);
                        break;
                    case 2:
                        share.setType(2);
                        ShareUtil.shareWX(activity, share);
                        break;
                    case 3:
                        ShareUtil.shareQzone(activity, share);
                        break;
                    case 4:
                        ShareUtil.shareQQ(activity, share);
                        break;
                    case 5:
                        ShareUtil.shareWB(activity, shareHandler, share);
                        break;
                }
            }
        });
    }
}
