package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ServiceBean;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 关于我们 / 服务协议
 * INDEX is sent unchanged as the agreement type: 1 极速鉴定, 3 线下送鉴, 4 用户协议, 5 关于我们, 15 拍卖协议.
 * Callers that pass STATE (the current agreed flag) wait for result 103 carrying STATE.
 */
public class AboutActivity extends MVPActivity implements View.OnClickListener {
    /**
     * Result code the agreement callers (CommitorderActivity, OfferPriceActivity) check for.
     */
    private static final int AGREE_RESULT_CODE = 103;

    private WebView about_web;
    private TextView about_agree;
    private int index;
    /**
     * Agreed flag as passed in; returned unchanged when the user leaves without agreeing.
     */
    private boolean state;
    /**
     * True only when the caller passed STATE, i.e. opened the page as an agreement for a result.
     */
    private boolean isAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        findTopBar();
        index = getIntent().getIntExtra(ContantParmer.INDEX, 5);
        state = getIntent().getBooleanExtra(ContantParmer.STATE, false);
        isAgreement = getIntent().hasExtra(ContantParmer.STATE);
        setTopTitle(getTitleText());
        about_web = (WebView) findViewById(R.id.about_web);
        about_agree = (TextView) findViewById(R.id.about_agree);
        if (isAgreement) {
            about_agree.setVisibility(View.VISIBLE);
            about_agree.setOnClickListener(this);
        }
        mPresenter.getServiceData(String.valueOf(index));
    }

    /**
     * Title until the server's own title arrives.
     */
    private String getTitleText() {
        switch (index) {
            case 1:
                return "极速鉴定服务协议";
            case 3:
                return "线下送鉴服务协议";
            case 4:
                return "用户协议";
            case 15:
                return "拍卖协议";
            case 5:
                return "关于我们";
            default:
                return "服务协议";
        }
    }

    @Override
    public void getServiceData(BaseModel<ServiceBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ServiceBean data = body.getData();
            if (data != null) {
                if (!TextUtils.isEmpty(data.title)) {
                    setTopTitle(data.title);
                }
                // Server HTML is wrapped with the shared CSS, as in SigninActivity.
                String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(data.content) + "</html>";
                about_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_agree:
                back(true);
                break;
        }
    }

    @Override
    protected void clickBack() {
        back(state);
    }

    @Override
    public void onBackPressed() {
        back(state);
    }

    /**
     * Agreement callers ignore a null Intent, so the flag always travels in a new one.
     */
    private void back(boolean agreed) {
        if (isAgreement) {
            Intent intent = new Intent();
            intent.putExtra(ContantParmer.STATE, agreed);
            setResult(AGREE_RESULT_CODE, intent);
        }
        finish();
    }
}
