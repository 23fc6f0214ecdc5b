/*
 * Shows a two-pane category screen: a vertical list of four fixed categories on the left and a
 * four-column grid of generated items on the right. Tapping a left entry marks it chosen and
 * replaces the grid's contents with a freshly generated list. The right pane is rebuilt on each
 * tap rather than kept per category, so returning to a category shows different items.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.LeftAdapter;
import com.alvitra.collection.bean.RightAdapter;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TypeActivity extends BaseListActivity {

    private RecyclerView left_recycler;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("分类");

        findRefresh();

        left_recycler = (RecyclerView) findViewById(R.id.left_recycler);
        left_recycler.setLayoutManager(new LinearLayoutManager(activity));
        // The listener reads the leftAdapter and rightAdapter fields when tapped, not when
        // created, so both are already assigned by the time it runs.
        leftAdapter = new LeftAdapter(activity, new IItemClickListener() {
            @Override
            public void onChoseItemLiastener(View view, int pos) {
                leftAdapter.setChose(pos);
                rightAdapter.setData(getRightData());
            }
        });
        leftAdapter.setData(getData());
        left_recycler.setAdapter(leftAdapter);
        // rightAdapter is assigned only in getAdapter, so this call relies on the base class
        // having called getAdapter before initView.
        rightAdapter.setData(getRightData());
    }

    private List<RelicBean> getRightData() {
        List<RelicBean> list = new ArrayList<>();
        // nextInt(20) yields 0 to 19, so count runs from 1 to 20; a draw of 0 gives a single item
        // with index 0.
        int count = new Random().nextInt(20) + 1;
        for (int i = 0; i < count; i++) {
            list.add(new RelicBean("玉器" + i, i + "", true));
        }
        return list;
    }

    private List<CommonType> getData() {
        List<CommonType> list = new ArrayList<>();
        // Only this first entry passes true as the third argument; the other three pass false.
        list.add(new CommonType("鉴定", "1", true));
        list.add(new CommonType("专家", "2", false));
        list.add(new CommonType("拍卖", "3", false));
        list.add(new CommonType("商城", "4", false));
        return list;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Grid item clicks do nothing here; this also creates the adapter that initView and the
        // left listener later fill.
        rightAdapter = new RightAdapter(activity, new IItemClickListener() {
            @Override
            public void onChoseItemLiastener(View view, int pos) {
            }
        });
        return rightAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four columns for the right-hand grid.
        return new GridLayoutManager(activity, 4);
    }

}
