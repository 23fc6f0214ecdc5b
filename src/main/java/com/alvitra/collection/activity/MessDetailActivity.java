/*
 * Shows one message, fetched by the id and INDEX extras of the launching Intent, as HTML in a
 * WebView or as plain text in a TextView. INDEX 1 takes the presenter's getStaticData path and any
 * other value takes the getMessDetail path; each answer returns through the matching override.
 * onNewIntent repeats the same load when the instance is reused. A Share object built from the id
 * backs the top-bar share icon, so setShare must run after id has been read.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Mess;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class MessDetailActivity extends MVPActivity {

    /**
     * Starts empty but is replaced by getStringExtra, which yields null when the extra is absent.
     */
    private String id = "";
    private Share share;
    private int index;
    private TextView mess_content;
    private WebView mess_web;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_messdetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("消息详情");
        setRightShareIcon(R.mipmap.fenxiang1);
        id = getIntent().getStringExtra(ContantParmer.ID);
        // MessListActivity launches this screen without an INDEX, so the default 0 selects the
        // getMessDetail path.
        index = getIntent().getIntExtra(ContantParmer.INDEX,0);
        mess_content = (TextView) findViewById(R.id.mess_content);
        mess_web = (WebView) findViewById(R.id.mess_web);
        if(index==1)
            mPresenter.getStaticData(id);
        else
            mPresenter.getMessDetail(id);
        setShare();
        initWB();
        Log.d("111111recevice", "MessDetailActivity===" + id);
    }

    private void setShare() {
        share = new Share();
        share.setTitle("藏品开门");
        share.setUrl("http://m.shop.example/DetailPage/1?id="+id);
        share.setPic(R.mipmap.share);
        share.setContant("消息");
    }

    @Override
    protected void clickShareIcon() {
        // Positions 1 and 2 both call shareWX and differ only in the type set on the shared Share.
        // Position 3 calls shareQzone, 4 calls shareQQ, and 5 calls shareWB with the inherited
        // shareHandler. Any other position does nothing.
        PopUtils.newIntence().showSHare(activity, mess_web, new IChoseIndex() {
            @Override
            public void onIndex(int pos) {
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
                        ShareUtil.shareWB(MessDetailActivity.this.activity, shareHandler,share);
                        break;
                }
            }
        });
    }

    @Override
    public void getStaticData(BaseModel<Mess> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            Mess mess = body.getData();
            // A success code with null data returns without a toast, unlike getMessDetail.
            if (mess == null) return;
            // The content is wrapped with Contexts.css in a header element. loadDataWithBaseURL
            // with a null base URL renders the string itself rather than fetching a page.
            String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(mess.content) + "</html>";
            mess_web.setVisibility(View.VISIBLE);
            mess_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        }else
            ToastUtils.showShort(activity,body.getMessage());
    }

    @Override
    public void getMessDetail(BaseModel<Mess> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Mess mess = body.getData();
            if (mess != null) {
                String messageType = mess.messageType;
                // messageType "2" is rendered as HTML in the WebView and "3" as plain text. Any
                // other type, null included, makes neither view visible but is still logged.
                // "3".equals is null-safe.
                if (!TextUtils.isEmpty(messageType) &&messageType.equals("2")) {
                    String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(mess.content) + "</html>";
                    mess_web.setVisibility(View.VISIBLE);
                    mess_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else {
                    if("3".equals(messageType)) {
                        mess_content.setVisibility(View.VISIBLE);
                        mess_content.setText(ToolUtils.getString(mess.content));
                    }
                }
                Log.d("111111recevice1", "messageType" + ToolUtils.getString(messageType)+"content" + ToolUtils.getString(mess.content));
            }else{
                // A success code with null data still shows the server message.
                ToastUtils.showShort(activity,body.getMessage());
            }
        } else {
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            id = intent.getStringExtra(ContantParmer.ID);
            index = intent.getIntExtra(ContantParmer.INDEX,0);
            if(index==1)
                mPresenter.getStaticData(id);
            else
                mPresenter.getMessDetail(id);
            setShare();
            Log.d("111111recevice", "MessDetailActivity1===" + id);
        }
    }
}
