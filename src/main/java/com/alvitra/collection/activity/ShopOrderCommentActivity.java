/*
 * Shows a comment layout with a title and a right-hand action in the top bar.
 */
package com.alvitra.collection.activity;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ToastUtils;

public class ShopOrderCommentActivity extends MVPActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopordercomment;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("评价");
        setRight("发布");
    }

    /**
     * The right-hand action only shows a toast.
     */
    @Override
    protected void clickSearch() {
       ToastUtils.showShort(activity, "发布");
    }
}
