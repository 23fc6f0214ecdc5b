/*
 * Shows a merchant's review list with four filter tabs: all, plus three numbered categories. A tab
 * click updates the type field and calls showComType, which repaints the tabs so only the one
 * matching type is highlighted and sets the page counter PAGE back to 1. BaseListActivity builds
 * the list from the adapter and layout manager returned here. The tab fields are bound in
 * initView, and clicks can only arrive after initView has registered the listeners.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopCommAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 商家评论列表
 */
public class ShopCommentListActivity extends BaseListActivity implements View.OnClickListener {
    private ShopCommAdapter adapter;
    private TextView shopcom_all;
    private TextView shopcom_one;
    private TextView shopcom_two;
    private TextView shopcom_thr;
    /**
     * Current filter: empty means all reviews, otherwise "1", "2" or "3". It starts empty, which
     * matches the all tab, and is never null, so the equals calls in onClick cannot throw.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcommentlist;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("评价");
        shopcom_all = (TextView) findViewById(R.id.shopcom_all);
        shopcom_one = (TextView) findViewById(R.id.shopcom_one);
        shopcom_two = (TextView) findViewById(R.id.shopcom_two);
        shopcom_thr = (TextView) findViewById(R.id.shopcom_thr);

        shopcom_all.setOnClickListener(this);
        shopcom_one.setOnClickListener(this);
        shopcom_two.setOnClickListener(this);
        shopcom_thr.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcom_all:
                // Each case acts only when the tapped tab differs from the current type, so
                // tapping the tab that is already selected neither repaints nor resets PAGE. For
                // example, with type "" a tap on shopcom_two sets type to "2" and calls
                // showComType once; a second tap on it does nothing.
                if (!TextUtils.isEmpty(type)) {
                    type = "";
                    showComType();
                }
                break;
            case R.id.shopcom_one:
                if (!type.equals("1")) {
                    type = String.valueOf(1);
                    showComType();
                }
                break;
            case R.id.shopcom_two:
                if (!type.equals("2")) {
                    type = String.valueOf(2);
                    showComType();
                }
                break;
            case R.id.shopcom_thr:
                if (!type.equals("3")) {
                    type = String.valueOf(3);
                    showComType();
                }
                break;
        }
    }

    /**
     * All four tabs get the unselected colour and background first, then the switch highlights
     * only the one matching type. Without this reset the previously selected tab would stay
     * highlighted.
     */
    private void showComType() {
        shopcom_all.setTextColor(ToolUtils.showColor(activity, R.color.text7d));
        shopcom_one.setTextColor(ToolUtils.showColor(activity, R.color.text7d));
        shopcom_two.setTextColor(ToolUtils.showColor(activity, R.color.text7d));
        shopcom_thr.setTextColor(ToolUtils.showColor(activity, R.color.text7d));

        shopcom_all.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_withe));
        shopcom_one.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_withe));
        shopcom_two.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_withe));
        shopcom_thr.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_withe));

        //选择了哪一个
        switch (type) {
            // The case labels mirror the values written in onClick; any other type would leave
            // every tab unhighlighted.
            case "":
                shopcom_all.setTextColor(ToolUtils.showColor(activity, R.color.withe));
                shopcom_all.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                break;
            case "1":
                shopcom_one.setTextColor(ToolUtils.showColor(activity, R.color.withe));
                shopcom_one.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                break;
            case "2":
                shopcom_two.setTextColor(ToolUtils.showColor(activity, R.color.withe));
                shopcom_two.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                break;
            case "3":
                shopcom_thr.setTextColor(ToolUtils.showColor(activity, R.color.withe));
                shopcom_thr.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                break;

        }


        // Restarts paging from the first page for the newly chosen filter.
        PAGE = 1;
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Also keeps the adapter in a field. The item listener only shows a toast with the parent
        // and child positions it receives.
        adapter = new ShopCommAdapter(activity, new IItemClickListener() {
            @Override
            public void onIconItemLiastener(int parentPos, int childPos) {
                ToastUtils.showShort(activity, "父索引" + parentPos + "子索引" + childPos);
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A default LinearLayoutManager lays the reviews out as a vertical list.
        return new LinearLayoutManager(activity);
    }
}
