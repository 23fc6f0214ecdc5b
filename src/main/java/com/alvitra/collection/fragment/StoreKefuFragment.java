/*
 * Shows a customer-service chat page: initViews finds the WebView, applies the shared settings
 * from ToolUtils.settingWebView and loads a fixed chat address, so the page opens as soon as the
 * view is built. initData does nothing.
 */
package com.alvitra.collection.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ToolUtils;

public class StoreKefuFragment extends MVPFragment {
    private WebView store_kefu;

    public static StoreKefuFragment newIntence(Bundle bundle) {
        StoreKefuFragment fragment = new StoreKefuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storekefu;
    }

    @Override
    public void initViews() {
        store_kefu = (WebView) findView(R.id.store_kefu);
        // Settings are applied before loadUrl so the first load already uses them.
        ToolUtils.settingWebView(store_kefu);
        store_kefu.loadUrl("https://chat.icsoc.net/user-iframe.html?channel_key=YOUR_CHANNEL_KEY&init=1");
    }

    @Override
    public void initData() {

    }
}
