/*
 * Searches the shop's products by name and shows the results in a two-column grid, with paging,
 * pull-to-refresh and three sort buttons. Every request goes through getList, which takes the name
 * filter from getMap and the page, size, sort field and order from getBean, then calls the
 * presenter. getJiShiData replaces the grid on page 1 and appends to it on later pages. The sort
 * buttons, the clear button, keyboard search and refresh all set PAGE to 1 before calling getList.
 * Load-more raises PAGE, and a failed reply lowers it again. Each submitted search is saved at the
 * front of the history list kept in Contexts.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopLeiAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.HistBean;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopList;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */

public class ShopSearchActivity extends BaseListActivity implements View.OnClickListener {

    private EditText shopsearch_content;
    private ImageView shopsearch_del;
    private TextView shopsearch_cancle;
    private LinearLayout shoplist_type;
    private LinearLayout shoplist_num;
    private LinearLayout shoplist_pice;
    private TextView shoplist_type_text;
    private ImageView shoplist_type_icon;
    private ImageView shoplist_num_icon;
    private ImageView shoplist_pice_icon;
    /**
     * Starts as the name passed in the intent, is replaced by keyboard searches and is emptied by
     * the clear button.
     */
    private String searchname = "";
    private ShopLeiAdapter adapter;
    /**
     * Page count from the last successful reply; onLoadmore stops once PAGE goes past it.
     */
    private int pageTotal;
    /**
     * Direction flag for the sales-number sort: when it is true, the next tap asks for ascending
     * order.
     */
    private boolean isNum = false;//不是
    private boolean isPice = false;//不是
    /**
     * While this is true the default createTime sort is active, and tapping the default button
     * sends nothing.
     */
    private boolean isDefa = true; //默认true 是 false 不是
    /**
     * order and sort are sent with every request through getBean; they start as descending by
     * createTime, which matches isDefa being true.
     */
    private String order = "desc";
    private String sort = "createTime";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopsearch;
    }

    @Override
    protected void initView() {
        findRefresh();
        // The extra may be absent; getMap treats null and empty the same way through
        // TextUtils.isEmpty.
        searchname = getIntent().getStringExtra(ContantParmer.NAME);

        shopsearch_content = (EditText) findViewById(R.id.shopsearch_content);
        shopsearch_del = (ImageView) findViewById(R.id.shopsearch_del);
        shopsearch_cancle = (TextView) findViewById(R.id.shopsearch_cancle);
        shopsearch_content.setText(searchname);
        shoplist_type = (LinearLayout) findViewById(R.id.shoplist_type);
        shoplist_type_text = (TextView) findViewById(R.id.shoplist_type_text);
        shoplist_type_icon = (ImageView) findViewById(R.id.shoplist_type_icon);
        shoplist_num = (LinearLayout) findViewById(R.id.shoplist_num);
        shoplist_num_icon = (ImageView) findViewById(R.id.shoplist_num_icon);
        shoplist_pice = (LinearLayout) findViewById(R.id.shoplist_pice);
        shoplist_pice_icon = (ImageView) findViewById(R.id.shoplist_pice_icon);
        shopsearch_del.setOnClickListener(this);
        shopsearch_cancle.setOnClickListener(this);
        shoplist_type.setOnClickListener(this);
        shoplist_num.setOnClickListener(this);
        shoplist_pice.setOnClickListener(this);
        showEdit();
        getList();
    }

    private void getList() {
        mPresenter.getJiShiData(getMap(), getBean());
    }

    private Page getBean() {
        Page page = new Page();
        // PAGE and SIZE are ints kept by the base list activity and are sent as strings.
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setOrder(order);
        page.setSort(sort);
        return page;
    }

    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // An empty or null name leaves the key out, so the request carries no name filter.
        if (!TextUtils.isEmpty(searchname)) {
            map.put("name", searchname);
        }
        return map;
    }


    @Override
    public void getJiShiData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (data != null) {
                List<ShopList> shopLists = data.list;
                pageTotal = data.pageTotal;
                // Page 1 replaces the grid, so a new search or sort never mixes with old rows;
                // later pages are appended.
                if (PAGE == 1) {
                    adapter.setData(shopLists);
                } else {
                    adapter.setMoreData(shopLists);
                }
                // setGone gets false when ToolUtils.isList accepts the page's list and true
                // otherwise, including when data is null.
                if (ToolUtils.isList(shopLists)) {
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
    public void onClick(View v) {
        // Every button starts again from page 1, so a new sort or search never continues an old
        // page count; a default-sort tap that sends no request puts it back.
        int lastPage = PAGE;
        PAGE = 1;
        switch (v.getId()) {
            case R.id.shopsearch_del:
                shopsearch_content.setText("");
                searchname = "";
                PAGE = 1;
                getList();
                break;
            case R.id.shopsearch_cancle:
                finish();
                break;
            case R.id.shoplist_type://默认  true 是默认   调接口 降序 createTime
                if (!isDefa) {
                    shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    // This branch is only reached when isDefa is false, so here it always becomes
                    // true.
                    isDefa = !isDefa ? true : false;
                    isPice = false;
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                    isNum = false;
                    shoplist_num_icon.setImageResource(R.mipmap.paixu1);
                    sort = "createTime";
                    order = "desc";
                    getList();
                } else {
                    // The default sort is already active and nothing is requested, so PAGE goes
                    // back to its value before the tap.
                    PAGE = lastPage;
                }
                break;
            case R.id.shoplist_num://人气  true  true 升序  false 降序
                // Example: on the first tap isNum is false, which gives desc with icon paixu3 and
                // flips isNum to true; the next tap gives asc with paixu2 and flips it back. Each
                // tap also resets the price flag and icon, so only one sort shows a direction.
                if (isNum) {
                    order = "asc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "saleNum";
                isNum = !isNum ? true : false;
                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isPice = false;
                shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                getList();
                break;
            case R.id.shoplist_pice://价格   true  true 升序  false 降序
                // Same toggle as the sales-number sort, on newPrice. It resets the sales-number
                // flag and icon, so a later tap on that button starts again from descending.
                if (isPice) {
                    order = "asc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "newPrice";
                isPice = !isPice ? true : false;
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
        // PAGE is raised before the check. With pageTotal 3, a load-more on page 3 makes PAGE 4,
        // sends nothing and shows the no-data toast.
        PAGE++;
        if (PAGE > pageTotal) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The field is set here, and getJiShiData and the item click listener both use this same
        // instance.
        adapter = new ShopLeiAdapter(activity, itemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two items per row.
        return new GridLayoutManager(activity, 2);
    }

    private IItemClickListener itemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent = new Intent(activity, ShopDetailActivity.class);
            // The detail screen receives the id the adapter holds for the clicked position.
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            startActivity(intent);
        }

        @Override
        public void onJoinCarItemLiastener(int pos) {

        }
    };

    /**
     * 设置输入监听   软键盘搜索
     */
    private void showEdit() {
        EditUtils.showEditNoEmoji(shopsearch_content);
        shopsearch_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER press (ACTION_DOWN) is handled, so releasing the key does not
                // search a second time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = shopsearch_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        ToolUtils.closeSoft(activity);
                        searchname = content;
                        keepLiShi(content);
                        PAGE = 1;
                        getList();
                    } else {
                        ToastUtils.showLong(activity, "请输入想要搜索的内容");
                    }
                }
                // Returning false also leaves the key event to the view's default handling.
                return false;
            }
        });
    }

    /**
     * 保存搜索的历史记录
     */
    private void keepLiShi(String s) {
        if (!TextUtils.isEmpty(s)) {
            HistBean histBean = Contexts.getHistBean();
            List<String> history = histBean.list;
            // Matching entries are removed and the search is put first. Example: history [b, a, c]
            // with search a becomes [a, b, c]; a new search d on [b, a, c] gives [d, b, a, c].
            if (history.contains(s)) {
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).equals(s)) {
                        history.remove(i);
                    }
                }
            }
            history.add(0, s);
            // The bean is read again from Contexts, given the updated list and stored back.
            histBean = Contexts.getHistBean();
            histBean.setList(history);
            Contexts.setHistBean(histBean);
        }
    }
}
