/*
 * Shows a paged, two-column grid of shop items, filtered by a category tab and sorted by creation
 * time, sale count or price. initView wires the tab strip and the sort buttons, then calls
 * getList. getList asks the presenter for the category tabs and for the current page, and the
 * presenter answers through gethometypelist and getJiShiData, which fill the tab and grid
 * adapters. The inherited PAGE and SIZE, plus order, sort and className, are shared state that
 * getBean and getMap read when each request is built, so they must be set before getList runs.
 * Refresh goes back to page 1, load-more advances PAGE up to pageTotal, and a failed later page
 * steps PAGE back.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.HometabAdapter;
import com.alvitra.collection.adapter.ShopLeiAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopList;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopingListActivity extends BaseListActivity implements View.OnClickListener {
    private ImageView shoplist_back;
    private LinearLayout shoplist_sousuo;
    private RecyclerView shoplist_tab;
    private LinearLayout shoplist_type;
    private TextView shoplist_type_text;
    private ImageView shoplist_type_icon;
    private LinearLayout shoplist_num;
    private ImageView shoplist_num_icon;
    private LinearLayout shoplist_pice;
    private ImageView shoplist_pice_icon;
    /**
     * Arrow state for the sale-count button: false means the next tap sorts descending, true means
     * it sorts ascending.
     */
    private boolean isNum = false;
    private boolean isPice = false;
    /**
     * True while the default createTime/desc order is active; the type button only refetches when
     * this is false.
     */
    private boolean isDefa = true;
    private HometabAdapter hometabAdapter;
    /**
     * Set only when a successful, non-empty category list arrives; until then every getList also
     * re-requests the tabs.
     */
    private boolean isType;
    private String order = "desc";
    private String sort = "createTime";
    private ShopLeiAdapter adapter;
    /**
     * Category filter taken from the intent or a tab tap; null or empty means no filter, because
     * getMap then sends no key.
     */
    private String className = "";
    /**
     * Page count from the last successful response. It starts at 0, so a load-more before any data
     * gives PAGE 2 > 0 and shows the no-data toast.
     */
    private int pageTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopinglist;
    }

    @Override
    protected void initView() {
        findRefresh();
        className = getIntent().getStringExtra(ContantParmer.ID);
        shoplist_sousuo = (LinearLayout) findViewById(R.id.shoplist_sousuo);
        shoplist_back = (ImageView) findViewById(R.id.shoplist_back);
        shoplist_tab = (RecyclerView) findViewById(R.id.shoplist_tab);
        shoplist_tab.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        hometabAdapter = new HometabAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int position) {
                // A tab tap replaces the filter with that tab's name and reloads from the first
                // page, keeping the current sort.
                className = hometabAdapter.getItemName(position);
                PAGE = 1;
                getList();
            }
        });
        shoplist_tab.setAdapter(hometabAdapter);
        shoplist_type = (LinearLayout) findViewById(R.id.shoplist_type);
        shoplist_type_text = (TextView) findViewById(R.id.shoplist_type_text);
        shoplist_type_icon = (ImageView) findViewById(R.id.shoplist_type_icon);
        shoplist_num = (LinearLayout) findViewById(R.id.shoplist_num);
        shoplist_num_icon = (ImageView) findViewById(R.id.shoplist_num_icon);
        shoplist_pice = (LinearLayout) findViewById(R.id.shoplist_pice);
        shoplist_pice_icon = (ImageView) findViewById(R.id.shoplist_pice_icon);
        shoplist_type.setOnClickListener(this);
        shoplist_num.setOnClickListener(this);
        shoplist_pice.setOnClickListener(this);
        shoplist_back.setOnClickListener(this);
        shoplist_sousuo.setOnClickListener(this);
        getList();
    }

    private void getList() {
        // Until isType is set, a failed or empty tab response is retried on the next refresh,
        // load-more, tab tap or sort change.
        if (!isType) {
            mPresenter.gethometypelist(false);
        }
        // Both request parts are built now from the current fields, so a caller must change PAGE,
        // sort, order or className before this call.
        mPresenter.getJiShiData(getMap(),getBean());
    }

    @Override
    public void getJiShiData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (data != null) {
                pageTotal = data.pageTotal;
                List<ShopList> list = data.list;
                // Page 1 replaces the grid contents and later pages append. This relies on PAGE
                // still matching the page that was requested.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                // The flag passed to setGone depends only on this response's list, not on rows
                // already in the grid.
                if (ToolUtils.isList(list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            }else{
                setGone(true);
            }
        } else if (PAGE > 1) {
            PAGE--;
        }
    }

    /**
     * Paging and sort body for the list request. For example, after two load-mores under the
     * default sort it carries pageNum "3", the inherited SIZE as text, order "desc" and sort
     * "createTime".
     */
    private Page getBean() {
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setOrder(order);
        page.setSort(sort);
        return page;
    }

    /**
     * className is the only query key, and it is left out when empty or null, so the unfiltered
     * list is requested with an empty map.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(className)) {
            map.put("className", className);
        }
        return map;
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            if(ToolUtils.isList(data)){
                // An empty list leaves isType false, but the tab strip below is still built with
                // the single leading entry.
                isType = true;
            }
            if (data == null) {
                data = new ArrayList<>();
            }
            // The leading all-categories entry is inserted pre-selected at index 0; showSelect may
            // clear it again when className names another tab.
            data.add(0, new RelicBean("所有分类",true));
            showSelect(data);
            hometabAdapter.setData(data);
        }
    }

    /**
     * Runs only when className is set. It marks each entry whose name equals className and clears
     * every other entry, including the leading one. Example: className "X" on [all, A, X] leaves
     * only X selected. If no name matches, no entry stays selected. With no className the received
     * flags are kept, so only the leading entry is selected.
     */
    private void showSelect(List<RelicBean> data) {
        if (!TextUtils.isEmpty(className)) {
            for (int i = 0; i < data.size(); i++) {
                RelicBean relicBean = data.get(i);
                if (TextUtils.equals(className, relicBean.getName())) {
                    data.get(i).setSelect(true);
                }else{
                    data.get(i).setSelect(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The page is reset on every click, including back and search; search and a default-sort tap
        // that send no request put it back.
        int lastPage = PAGE;
        PAGE = 1;
        switch (v.getId()) {
            case R.id.shoplist_back:
                finish();
                break;
            case R.id.shoplist_sousuo:
                PAGE = lastPage;
                Intent inte = new Intent(activity, SearchActivity.class);
                inte.putExtra(ContantParmer.INDEX, 2);
                startActivity(inte);
                break;
            case R.id.shoplist_type:
                // The button acts only when a count or price sort is active: it restores
                // createTime/desc, resets both arrows to the neutral icon, highlights its own text
                // and reloads. A tap while already on the default sort keeps the old page and
                // sends nothing.
                if (!isDefa) {
                    shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    isDefa = !isDefa;
                    isPice = false;
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                    isNum = false;
                    shoplist_num_icon.setImageResource(R.mipmap.paixu1);
                    sort = "createTime";
                    order = "desc";
                    PAGE = 1;
                    getList();
                } else {
                    PAGE = lastPage;
                }
                break;
            case R.id.shoplist_num:
                // The first tap sorts by sale count descending, and each later tap flips the
                // order. A price or default tap resets isNum, so coming back starts at descending
                // again.
                if (isNum) {
                    order = "asc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "saleNum";
                isNum = !isNum;
                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isPice = false;
                shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                PAGE = 1;
                getList();
                break;
            case R.id.shoplist_pice:
                // Mirrors the sale-count toggle for newPrice and clears the count arrow, so only
                // one arrow shows a direction at a time.
                if (isPice) {
                    order = "asc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "newPrice";
                isPice = !isPice;
                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isNum = false;
                shoplist_num_icon.setImageResource(R.mipmap.paixu1);
                PAGE = 1;
                getList();
                break;
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        PAGE++;
        if(PAGE > pageTotal){
            closeRefresh();
            ToastUtils.showNoData(activity);
        }else{
            getList();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter field is only assigned here, and getJiShiData and the item listener both use
        // it.
        adapter = new ShopLeiAdapter(activity, itemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity,2);
    }
    /**
     * An item tap opens ShopDetailActivity with that grid row's id under ContantParmer.ID.
     */
    private IItemClickListener itemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int position) {
            Intent intent = new Intent(activity,ShopDetailActivity.class);
            intent.putExtra(ContantParmer.ID,adapter.getDataId(position));
            startActivity(intent);
        }

        @Override
        public void onJoinCarItemLiastener(int position) {

        }
    };
}
