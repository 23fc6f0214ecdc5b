/*
 * Lists a store's auction items with paging and three sort headers, on top of BaseListFragment's
 * refresh list. Each request combines getDataMap (shop id, in-store or site-wide sort flag, fixed
 * search type) with getBean (order, sort field, PAGE and SIZE). The presenter answers through
 * getStorePaiList, which replaces the adapter's rows on page 1 and appends them on later pages.
 * Header taps, refresh and load-more all change this shared state and call getList again.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.adapter.PaiListAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

public class StorePaiFragment extends BaseListFragment implements View.OnClickListener {
    private LinearLayout storepai_type_lay;
    private TextView storepai_type_text;
    private LinearLayout storepai_num_lay;
    private ImageView storepai_num_icon;
    private LinearLayout storepai_price_lay;
    private ImageView storepai_price_icon;
    private PaiListAdapter adapter;
    /**
     * Total page count from the last successful response; onLoadmore stops requesting once PAGE
     * goes past it.
     */
    private int pages;
    private String order = "desc";//desc降序 asc升序
    private String sort = "currentPrice";//dealCount成交量 offerpriceCount竞拍次数 currentPrice 价格排序
    /**
     * Direction toggles for the two sort headers: when a flag is true, the next tap on that header
     * sorts descending, and then the flag flips. isPrice starts false, so a first tap on the price
     * header gives asc.
     */
    private boolean isNum = true;
    private boolean isPrice = false;
    private String id = "";
    private String sortType = "0";//0店铺内1全站排序

    public static StorePaiFragment newIntence(Bundle bundle) {
        StorePaiFragment fragment = new StorePaiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storepai;
    }

    @Override
    public void initViews() {
        findRefresh();
        storepai_type_lay = (LinearLayout) findView(R.id.storepai_type_lay);
        storepai_type_text = (TextView) findView(R.id.storepai_type_text);
        storepai_num_lay = (LinearLayout) findView(R.id.storepai_num_lay);
        storepai_num_icon = (ImageView) findView(R.id.storepai_num_icon);
        storepai_price_lay = (LinearLayout) findView(R.id.storepai_price_lay);
        storepai_price_icon = (ImageView) findView(R.id.storepai_price_icon);
        storepai_type_lay.setOnClickListener(this);
        storepai_num_lay.setOnClickListener(this);
        storepai_price_lay.setOnClickListener(this);
        // The shop id comes from the arguments, so the fragment must be built through newIntence
        // with a bundle holding ContantParmer.ID; with a null bundle getArguments() returns null
        // and this line throws.
        id = getArguments().getString(ContantParmer.ID);
    }

    @Override
    public void initData() {

    }

    public void getList() {
        mPresenter.getStorePaiList(getDataMap(), getBean());
    }

    @Override
    public void getStorePaiList(BaseModel<PaiListData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiListData data = body.getData();
            if (data != null) {
                pages = data.pageTotal;
                // Page 1 replaces the list, so a refresh or a new sort drops the old rows; later
                // pages append.
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                if (ToolUtils.isList(data.list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // On failure a later page is rolled back so the next load-more asks for the same page
            // again. For example, PAGE 3 fails and drops to 2, and the next load-more requests 3;
            // a failed first page instead marks the list empty.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private Page getBean() {
        Page page = new Page();
        page.setOrder(order);
        page.setSort(sort);
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        return page;
    }

    private Map<String, String> getDataMap() {
        Map<String, String> map = new HashMap<>();
        map.put("sort", sortType);
        map.put("shopId", id);
        //1:现货,2:预售,3:寄卖,4:众筹，认购、5：拍卖
        map.put("searchType", "5");
        return map;
    }

    /**
     * Each header sets order, sort and sortType, resets the other header's flag to true and its
     * icon to paixu1, and then the list reloads from page 1. Example: tapping storepai_num_lay
     * twice gives desc then asc, and a following tap on storepai_price_lay gives desc because its
     * flag was reset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the in-store sort (sortType "0"), descending by currentPrice, which is
            // the state the fields start with. It also sets both toggles so that either header
            // next starts descending.
            case R.id.storepai_type_lay:
                isPrice = true;
                storepai_price_icon.setImageResource(R.mipmap.paixu1);
                isNum = true;
                storepai_num_icon.setImageResource(R.mipmap.paixu1);
                storepai_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                order = "desc";
                sort = "currentPrice";
                sortType = "0";
                break;
            case R.id.storepai_num_lay:
                if (isNum) {
                    order = "desc";
                    storepai_num_icon.setImageResource(R.mipmap.paixu3);
                } else {
                    order = "asc";
                    storepai_num_icon.setImageResource(R.mipmap.paixu2);

                }
                sortType = "1";
                sort = "currentPrice";
                isNum = !isNum;
                isPrice = true;
                storepai_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                storepai_price_icon.setImageResource(R.mipmap.paixu1);
                break;
            // Unlike storepai_num_lay, this header sorts by offerpriceCount; both headers use the
            // site-wide sortType "1".
            case R.id.storepai_price_lay:
                if (isPrice) {
                    order = "desc";
                    storepai_price_icon.setImageResource(R.mipmap.paixu3);
                } else {
                    order = "asc";
                    storepai_price_icon.setImageResource(R.mipmap.paixu2);
                }
                sortType = "1";
                sort = "offerpriceCount";
                isPrice = !isPrice;
                isNum = true;
                storepai_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                storepai_num_icon.setImageResource(R.mipmap.paixu1);
                break;
        }
        PAGE = 1;
        getList();
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * PAGE is raised before the check. With pages 3 and PAGE 3 it becomes 4, no request goes out
     * and the refresh is closed. PAGE stays past pages, so further load-more calls keep stopping
     * here until a refresh or header tap resets it to 1.
     */
    @Override
    protected void onLoadmore() {
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    /**
     * The adapter is null if getAdapter was never called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

    /**
     * Each call creates a new adapter and stores it in the field that getStorePaiList, onDestroy
     * and the item click listener use.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new PaiListAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent = new Intent(activity, PaiDetailActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getId(pos));
            startActivity(intent);
        }
    };

}
