package com.alvitra.collection.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 网页
 * Loads the URL passed in NAME (banner links, the home promotion page). The title follows the
 * page's own title.
 */
public class H5ContentActivity extends BaseActivity {
    private WebView h5_web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5content;
    }

    @Override
    protected void initView() {
        findTopBar();
        h5_web = (WebView) findViewById(R.id.h5_web);
        ToolUtils.settingWebView(h5_web);
        h5_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    setTopTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(ContantParmer.NAME);
        if (!TextUtils.isEmpty(url)) {
            h5_web.loadUrl(url);
        }
    }

    /**
     * Back steps through the page history first, then closes the screen.
     */
    @Override
    protected void clickBack() {
        if (h5_web.canGoBack()) {
            h5_web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }
}
