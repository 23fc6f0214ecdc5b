/*
 * Lists the products of one shop section, chosen by the INDEX extra, in a two-column grid with
 * paging and three sort tabs. BaseListActivity supplies the refresh handling. This class gives it
 * a layout manager and an adapter and overrides onfefresh and onLoadmore, which, like the tabs, go
 * through getList. Each request is built from the shared PAGE plus the current sort and order
 * fields, and getJiShiData replaces or appends the result depending on PAGE.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopLeiAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopList;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopingLeiActivity extends BaseListActivity implements View.OnClickListener {

    private LinearLayout shoplist_type;
    private TextView shoplist_type_text;
    private LinearLayout shoplist_num;
    private ImageView shoplist_num_icon;
    private LinearLayout shoplist_pice;
    private ImageView shoplist_pice_icon;

    /**
     * isDefa marks the default tab as selected. isNum and isPice record which direction the next
     * tap on their tab picks, with false meaning descending.
     */
    private boolean isNum = false;
    private boolean isPice = false;
    private boolean isDefa = true;

    private ShopLeiAdapter adapter;

    /**
     * The section comes from the INDEX extra and defaults to 1; it is sent as the "type" filter
     * and also picks the title. pageTotal holds the page count from the last response and bounds
     * onLoadmore.
     */
    private int index;
    private int pageTotal;
    /**
     * The starting values match the default tab: sales, descending.
     */
    private String order = "desc";
    private String sort = "saleNum";

    /**
     * An item tap opens ShopDetailActivity with the id taken from the adapter, and the join-cart
     * callback only shows a toast.
     */
    private IItemClickListener itemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View view, int postion) {
            Intent intent = new Intent(activity, ShopDetailActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(postion));
            startActivity(intent);
        }

        @Override
        public void onJoinCarItemLiastener(int postion) {
            ToastUtils.showShort(activity, "加入购物车");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopinglei;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        // Any INDEX other than 1, such as 2, gets the second title.
        index = getIntent().getIntExtra(ContantParmer.INDEX, 1);
        if (index == 1) {
            setTopTitle("甄品");
        } else {
            setTopTitle("集市");
        }

        shoplist_type = (LinearLayout) findViewById(R.id.shoplist_type);
        shoplist_type_text = (TextView) findViewById(R.id.shoplist_type_text);
        shoplist_num = (LinearLayout) findViewById(R.id.shoplist_num);
        shoplist_num_icon = (ImageView) findViewById(R.id.shoplist_num_icon);
        shoplist_pice = (LinearLayout) findViewById(R.id.shoplist_pice);
        shoplist_pice_icon = (ImageView) findViewById(R.id.shoplist_pice_icon);
        shoplist_type.setOnClickListener(this);
        shoplist_num.setOnClickListener(this);
        shoplist_pice.setOnClickListener(this);

        getList();
    }

    private void getList() {
        // The presenter's answer comes back through getJiShiData below.
        mPresenter.getJiShiData(getMap(), getBean());
    }

    /**
     * Uses PAGE and SIZE with the current sort and order, so those fields must be set before
     * getList runs. After a first price tap, for example, sort is newPrice and order is desc.
     */
    private Page getBean() {
        Page p = new Page();
        p.setPageNum(String.valueOf(PAGE));
        p.setPageSize(String.valueOf(SIZE));
        p.setOrder(order);
        p.setSort(sort);
        return p;
    }

    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(index));
        return map;
    }

    @Override
    public void getJiShiData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (data != null) {
                List<ShopList> list = data.list;
                pageTotal = data.pageTotal;
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                if (ToolUtils.isList(list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else if (PAGE > 1) {
            PAGE--;
        }

    }

    @Override
    public void onClick(View view) {
        // Any sort tap restarts at page 1, so the response replaces the grid; a default-tab tap that
        // sends no request puts it back.
        int lastPage = PAGE;
        PAGE = 1;
        switch (view.getId()) {
            case R.id.shoplist_type:
                // Acts only when another tab is selected. It restores the yellow default label,
                // resets both sort icons and goes back to sales, descending.
                if (!isDefa) {
                    shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    isDefa = isDefa ? false : true;

                    isPice = false;
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                    isNum = false;
                    shoplist_num_icon.setImageResource(R.mipmap.paixu1);
                    sort = "saleNum";
                    order = "desc";
                    getList();
                } else {
                    PAGE = lastPage;
                }
                break;
            case R.id.shoplist_num:
                // The sales tab alternates directions: the first tap sorts descending, the next
                // ascending, and so on. Tapping it also resets the price tab, so that tab's next
                // tap starts with descending again.
                if (isNum) {
                    order = "asc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "saleNum";
                isNum = isNum ? false : true;

                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isPice = false;
                shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                getList();
                break;
            case R.id.shoplist_pice:
                // Price follows the same alternation, sorting by newPrice and resetting the sales
                // tab.
                if (isPice) {
                    order = "asc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "newPrice";
                isPice = isPice ? false : true;

                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isNum = false;
                shoplist_num_icon.setImageResource(R.mipmap.paixu1);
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
        if (PAGE > pageTotal) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new ShopLeiAdapter(activity, itemClickListener);
        return adapter;
    }
}
