/*
 * Shows a banner's detail page. initView reads the ID extra, configures the WebView and requests
 * the detail, then getBannerDetail renders the returned content as HTML.
 */
package com.alvitra.collection.activity;

import android.webkit.WebView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.DetailBean;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToolUtils;

public class BannerContentActivity extends MVPActivity {

   private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bannercontent;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("广告详情");
        String id = getIntent().getStringExtra(ContantParmer.ID);
        webView = (WebView) findViewById(R.id.webView);
        ToolUtils.settingWebView(webView);
        mPresenter.getBannerDetail(id);
    }

    @Override
    public void getBannerDetail(BaseModel<DetailBean> body) {
        // A failed response or null data leaves the page blank and shows no message.
        if (ToolUtils.isSuccess(body.getCode())) {
            DetailBean data = body.getData();
            if (data != null) {
                String content = data.getContent();
                // Wraps the content in html tags with Contexts.css placed before it, so the shared
                // styles apply to the content.
                String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(content) + "</html>";
                // Loads the page as UTF-8 text/html with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }


}
