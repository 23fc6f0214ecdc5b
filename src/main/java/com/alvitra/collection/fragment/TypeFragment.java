/*
 * Two-pane category picker: a fixed left list of two sections beside a three-column grid of
 * categories. Tapping the left list only records the chosen position, and tapping a category opens
 * a listing screen chosen by that position. Categories come from the Contexts cache when it holds
 * a list; otherwise they come from the presenter, whose response fills both the grid and the
 * cache.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.activity.AppraislActivity;
import com.alvitra.collection.activity.PaiListActivity;
import com.alvitra.collection.activity.ShopingListDActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.LeftAdapter;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.RightAdapter;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends  BaseListFragment {

    private RecyclerView left_recycler;
    private RightAdapter rightAdapter;
    private LeftAdapter leftAdapter;
    /**
     * Position chosen in the left list; it starts at 0, matching the entry that getData marks as
     * selected.
     */
    private int index;

    public static TypeFragment newIntence(Bundle bundle){
        TypeFragment typeFragment = new TypeFragment();
        typeFragment.setArguments(bundle);
        return typeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    public void initViews() {
        findRefresh();
        setNoRefresh();
        left_recycler = (RecyclerView) findView(R.id.left_recycler);
        left_recycler.setLayoutManager(new LinearLayoutManager(activity));
        leftAdapter = new LeftAdapter(activity, new IItemClickListener() {
            @Override
            public void onChoseItemLiastener(View v, int pos) {
                // Only the highlight and index change here; the right grid keeps the same
                // categories for either section.
                leftAdapter.setChose(pos);
                index = pos;
            }
        });
        leftAdapter.setData(getData());
        left_recycler.setAdapter(leftAdapter);
    }


    @Override
    public void initData() {
    }

    /**
     * Relies on rightAdapter, which is assigned only in getAdapter, so the base class must have
     * built the list before this runs.
     */
    public void getList() {
        List<RelicBean> typeList = Contexts.getTypeList();
        if (ToolUtils.isList(typeList)){
            rightAdapter.setData(typeList);
        }else {
            mPresenter.gethometypelist(false);
        }
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())){
            List<RelicBean> data = body.getData();
            // The server list also becomes the cache, so later getList calls skip the request.
            rightAdapter.setData(data);
            Contexts.setTypeList(data);
        }
    }

    /**
     * Each entry holds a label, a code and whether it starts selected; only the first is selected,
     * which keeps it in line with index 0.
     */
    private List<CommonType> getData() {
        List<CommonType> list = new ArrayList<>();
        list.add(new CommonType("拍卖","3",true));
        list.add(new CommonType("商城","4",false));
        return list;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Called by the base class to create the adapter; iItemClickListener is already set
        // because field initializers run at construction.
        rightAdapter = new RightAdapter(activity, iItemClickListener);
        return rightAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity,3);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent = new Intent(activity, AppraislActivity.class);
            // Index 0 opens the auction list with the category name, and index 1 opens the shop
            // list with that same name under the ID key; any other index keeps the
            // AppraislActivity intent.
            switch (index){
                case 0:
                    intent = new Intent(activity, PaiListActivity.class);
                    intent.putExtra(ContantParmer.NAME, rightAdapter.getDataName(pos));
                    break;
                case 1:
                    intent = new Intent(activity, ShopingListDActivity.class);
                    intent.putExtra(ContantParmer.ID, rightAdapter.getDataName(pos));
                    break;
            }
            startActivity(intent);
        }
    };
}
