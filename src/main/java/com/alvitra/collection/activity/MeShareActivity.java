/*
 * Invite-friends page: it asks the server for the invite count, points earned and share link. At
 * start it also builds a Share object with a fixed title, text and image; the response adds the
 * link and fills the two counters. The share button opens a popup, and the option picked is sent
 * to the matching ShareUtil call.
 */
package com.alvitra.collection.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.bean.ShareData;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 邀请好友
 */
public class MeShareActivity extends MVPActivity implements View.OnClickListener {
    private TextView share_click;
    private TextView share_man;
    private TextView share_num;
    /**
     * Left unused here; the link from the server goes straight into share instead.
     */
    private String url="";//shareurl
    private Share share;
    private ImageView share_back;
   private String title="藏品开门";
    private String content="鉴宝注册送积分";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_meshare;
    }

    @Override
    protected void initView() {
        share_back = (ImageView) findViewById(R.id.share_back);
        share_click = (TextView) findViewById(R.id.share_click);
        share_man = (TextView) findViewById(R.id.share_man);
        share_num = (TextView) findViewById(R.id.share_num);

        share_back.setOnClickListener(this);
        share_click.setOnClickListener(this);

        // setShare runs within this same initView, before the response is handled, because the
        // response writes its url into share.
        mPresenter.getshareData();
        initWB();
        setShare();
    }

    private void setShare() {
        share = new Share();
        share.setTitle(title);
        share.setContant(content);
        share.setPic(R.mipmap.share);
    }

    @Override
    public void getshareData(BaseModel<ShareData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShareData data = body.getData();
            // A missing data object leaves the counters empty and share without a url; a failure
            // code is ignored without any message.
            if (data!=null) {
                share_man.setText(data.shareCount + "人");
                share_num.setText(data.shareIntegral+"积分");
                share.setUrl(data.url);
                Log.d("111111url", "url"+data.url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                finish();
                break;
            case R.id.share_click:
                PopUtils.newIntence().showSHare(activity, share_click, new IChoseIndex() {
                    @Override
                    public void onIndex(int pos) {
                        // Options 1 and 2 both go to shareWX and differ only in the type set on
                        // share; 3 is Qzone, 4 is QQ, 5 is shareWB with the base-class
                        // shareHandler, and any other index does nothing.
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
                                ShareUtil.shareQzone(activity,share);
                                break;
                            case 4:
                                ShareUtil.shareQQ(activity,share);
                                break;
                            case 5:
                                ShareUtil.shareWB(activity, shareHandler, share);
                                break;
                        }
                    }
                });
                break;
        }
    }
}
