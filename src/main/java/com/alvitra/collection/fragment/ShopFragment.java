/*
 * Shows a two-column grid of goods, optionally limited to the class name from the "name" argument,
 * and sortable by default, sales or price. getList sends the class-name map and a Page body
 * holding PAGE, SIZE, sort and order. getJiShiData replaces the grid on page 1 or appends later
 * pages, and keeps pageTotal for load-more. The flags isDefa, isNum and isPice track the active
 * sort and the direction of the next tap, and every sort tap that sends a request starts again at
 * page 1.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.activity.ShopDetailActivity;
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

/**
 * 商品馆页面
 */
public class ShopFragment extends BaseListFragment implements View.OnClickListener {

    private ShopLeiAdapter adapter;
    private LinearLayout shoplist_type, shoplist_num, shoplist_pice;
    private TextView shoplist_type_text;
    private ImageView shoplist_num_icon, shoplist_pice_icon;
    private String className = "";
    /**
     * order and sort start as createTime desc, the same pair the default tab sets again.
     */
    private String order = "desc";
    private String sort = "createTime";
    private int pageTotal;
    /**
     * After any tap at most one of these is true. When isNum or isPice is true, the next tap on
     * that tab sorts ascending.
     */
    private boolean isNum=false,isPice=false,isDefa=true;

    public static ShopFragment newIntence(Bundle bundle) {
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initViews() {
        findRefresh();
        shoplist_type = (LinearLayout) findView(R.id.shoplist_type);
        shoplist_type_text = (TextView) findView(R.id.shoplist_type_text);
        shoplist_num = (LinearLayout) findView(R.id.shoplist_num);
        shoplist_num_icon = (ImageView) findView(R.id.shoplist_num_icon);
        shoplist_pice = (LinearLayout) findView(R.id.shoplist_pice);
        shoplist_pice_icon = (ImageView) findView(R.id.shoplist_pice_icon);

        shoplist_type.setOnClickListener(this);
        shoplist_num.setOnClickListener(this);
        shoplist_pice.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // getArguments is read without a null check. A missing or empty name leaves className out
        // of the request, so all goods are listed.
        className = getArguments().getString("name");
        getList();
    }

    @Override
    public void getJiShiData(BaseModel<ShopData> body) {

        // On a failed code no message is shown; a failed later page steps PAGE back.
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (data != null) {
                // pageTotal is the limit that onLoadmore compares PAGE against.
                pageTotal = data.pageTotal;
                List<ShopList> list = data.list;
                if (PAGE==1){
                    adapter.setData(list);
                }else {
                    adapter.setMoreData(list);
                }
                if (ToolUtils.isList(list)){
                    setGone(false);
                }else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else if (PAGE > 1) {
            PAGE--;
        }
    }

    private void getList() {
        mPresenter.getJiShiData(getMapS(),getBean());
    }

    /**
     * For example, on page 1 after one sales tap, the body holds pageNum "1", order "desc" and
     * sort "saleNum".
     */
    private Page getBean() {
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setOrder(order);
        page.setSort(sort);
        return page;
    }

    private Map<String, String> getMapS() {

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(className)) {
            map.put("className", className);
        }
        return map;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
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
            // Started without a result, so returning from the detail screen does not reload the
            // grid.
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            startActivity(intent);
        }

        @Override
        public void onJoinCarItemLiastener(int pos) {
        }
    };

    @Override
    public void onClick(View v) {
        // PAGE is reset on every tap; a default-tab tap that sends no request puts it back.
        int lastPage = PAGE;
        PAGE = 1;
        switch (v.getId()) {

            case R.id.shoplist_type:// 默认

                // Acts only when another sort is active. It restores createTime desc, highlights
                // the label in yellow and puts both other icons back to paixu1.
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
            case R.id.shoplist_num: // 销量

                // Direction alternates per tap: the first tap gives desc with paixu3, the next
                // gives asc with paixu2, then desc again. Resetting isPice here means the price
                // tab starts at desc on its next tap.
                if (isNum){
                    order = "asc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu2);
                }else {
                    order = "desc";
                    shoplist_num_icon.setImageResource(R.mipmap.paixu3);
                }
                sort = "saleNum";
                isNum=!isNum;
                isDefa = false;
                shoplist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                isPice = false;
                shoplist_pice_icon.setImageResource(R.mipmap.paixu1);
                PAGE = 1;
                getList();
                break;

            case R.id.shoplist_pice: // 价格

                // Same cycle as sales: desc first, then asc. Resetting isNum means the sales tab
                // starts at desc next time.
                if (isPice){
                    order = "asc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu2);
                }else {
                    order = "desc";
                    shoplist_pice_icon.setImageResource(R.mipmap.paixu3);
                }

                sort = "newPrice";
                isPice=!isPice;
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
        PAGE ++;
        // pageTotal stays 0 until a successful response, so before then load-more only raises PAGE
        // and shows the no-data toast.
        if (PAGE > pageTotal) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }
}
