/*
 * Auction search screen: it takes an optional keyword from the launching intent and asks the
 * presenter for one page of auctions at a time, filtered by a status id and sorted by price or bid
 * count. Taps on the filter and sort headers, the keyboard's enter key, the delete icon and
 * pull-to-refresh each set PAGE back to 1 and call getList. Load-more raises PAGE instead, and a
 * failed page response lowers it again. getPaiListData either replaces or appends the adapter's
 * rows, and it stores the total page count that load-more checks against.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.PaiListAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.HistBean;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @action 拍卖搜索
 */
public class PaiSearchActivity extends BaseListActivity implements View.OnClickListener {

    private EditText paisearch_content;
    private ImageView paisearch_del;
    private TextView paisearch_cancle;
    private LinearLayout pailist_type;
    private TextView pailist_type_text;
    private ImageView pailist_type_icon;
    private LinearLayout pailist_new;
    private ImageView pailist_new_icon;
    private LinearLayout pailist_num;
    private ImageView pailist_num_icon;
    private String searchname = "";
    /**
     * Starts as "5", the id of the first entry built by getMData, which is also the only entry
     * created with the extra true argument.
     */
    private String searchType = "5";//搜索类型
    private String order = "desc";//降序升序排列，asc升序，desc降序
    private String sort = "currentPrice";//排序，价格currentPrice,出价次数(offerpriceCount)
    private PaiListAdapter adapter;
    /**
     * isNew drives the price header and isCount drives the bid-count header: false makes the next
     * tap ascending, true makes it descending. Tapping one header sets the other flag to true, so
     * the first tap on the other header then sorts descending.
     */
    private boolean isNew = false;
    private boolean isCount = false;
    private String newText = "";
    private String numText = "";
    /**
     * Total page count from the latest successful response; onLoadmore stops once PAGE would pass
     * it.
     */
    private int pages;
    private List<CommonType> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paisearch;
    }

    @Override
    protected void initView() {
        // The intent extra may be absent, so searchname can be null here; getMap tests it with
        // TextUtils.isEmpty before sending it as a keyword.
        searchname = getIntent().getStringExtra(ContantParmer.NAME);
        findRefresh();
        paisearch_content = (EditText) findViewById(R.id.paisearch_content);
        paisearch_del = (ImageView) findViewById(R.id.paisearch_del);
        paisearch_cancle = (TextView) findViewById(R.id.paisearch_cancle);
        pailist_type = (LinearLayout) findViewById(R.id.pailist_type);
        pailist_type_text = (TextView) findViewById(R.id.pailist_type_text);
        pailist_type_icon = (ImageView) findViewById(R.id.pailist_type_icon);
        pailist_new = (LinearLayout) findViewById(R.id.pailist_new);
        pailist_new_icon = (ImageView) findViewById(R.id.pailist_new_icon);
        pailist_num = (LinearLayout) findViewById(R.id.pailist_num);
        pailist_num_icon = (ImageView) findViewById(R.id.pailist_num_icon);

        paisearch_content.setText(ToolUtils.getString(searchname));
        paisearch_del.setOnClickListener(this);
        paisearch_cancle.setOnClickListener(this);
        pailist_type.setOnClickListener(this);
        pailist_new.setOnClickListener(this);
        pailist_num.setOnClickListener(this);
        showEdit();
        // The status options are built before the first request, so the type popup always has a
        // list to show.
        mData = getMData();
        getList();
    }

    private void getList() {
        mPresenter.getPaiListData(getMap(), getBean());
    }

    private Page getBean() {
        Page page = new Page();
        // PAGE and SIZE come from the base list activity, and every request reads them at the
        // moment it is sent.
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setOrder(order);
        page.setSort(sort);
        return page;
    }

    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // With no keyword the "keywords" entry is left out entirely, while searchType is always
        // sent.
        if (!TextUtils.isEmpty(searchname)) {
            map.put("keywords", searchname);
        }
        map.put("searchType", searchType);
        return map;
    }

    @Override
    public void getPaiListData(BaseModel<PaiListData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiListData data = body.getData();
            if (data != null) {
                pages = data.pageTotal;
                // On page 1 the adapter's rows are replaced; on any later page the new rows are
                // appended after the existing ones.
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
        } else if (PAGE > 1) {
            // Only a failed load-more is rolled back, so the next load-more asks for the same page
            // again; for example, if PAGE is 3 and the request fails, PAGE goes back to 2.
            PAGE--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paisearch_del:
                // Clearing the field also clears the keyword and reloads from page 1, so the list
                // falls back to the status filter alone.
                paisearch_content.setText("");
                searchname = "";
                PAGE = 1;
                getList();
                break;
            case R.id.paisearch_cancle:
                finish();
                break;
            case R.id.pailist_type:
                // The header is highlighted while the popup is open, and onCancle restores it.
                showLayout(true);
                PopUtils.newIntence().showPopListWindow(activity, pailist_type, mData, new ITypeClick() {
                    @Override
                    public void onConfig(CommonType type) {
                        // A null choice changes nothing; any other choice sets the header label
                        // and the status id, then reloads from page 1.
                        if (type != null) {
                            pailist_type_text.setText(ToolUtils.getString(type.getName()));
                            searchType = type.getId();
                            PAGE = 1;
                            getList();
                        }
                    }

                    @Override
                    public void onCancle() {
                        showLayout(false);
                    }
                });
                break;
            case R.id.pailist_new:
                // Trace: with isNew false the tap sorts ascending by currentPrice and sets isNew
                // to true, so the next tap sorts descending. The bid-count icon is reset, and
                // isCount is set so that header starts descending.
                if (isNew) {
                    order = "desc";
                    pailist_new_icon.setImageResource(R.mipmap.paixu3);
                } else {
                    order = "asc";
                    pailist_new_icon.setImageResource(R.mipmap.paixu2);
                }
                sort = "currentPrice";
                isNew = !isNew;
                isCount = true;
                pailist_num_icon.setImageResource(R.mipmap.paixu1);
                PAGE = 1;
                getList();
                break;
            case R.id.pailist_num:
                // Mirrors the price header, but sorts by offerpriceCount and resets the price
                // header's icon and flag.
                if (isCount) {
                    order = "desc";
                    pailist_num_icon.setImageResource(R.mipmap.paixu3);
                } else {
                    order = "asc";
                    pailist_num_icon.setImageResource(R.mipmap.paixu2);
                }
                sort = "offerpriceCount";
                isCount = !isCount;
                isNew = true;
                pailist_new_icon.setImageResource(R.mipmap.paixu1);
                PAGE = 1;
                getList();
                break;
        }
    }

    //改变布局状态
    private void showLayout(boolean b) {
        if (b) {
            pailist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            pailist_type_icon.setImageResource(R.mipmap.shang);
        } else {
            pailist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
            pailist_type_icon.setImageResource(R.mipmap.xia);
        }
    }

    private void showEdit() {
        //禁止输入表情
        EditUtils.showEditNoEmoji(paisearch_content);
        paisearch_content.setOnKeyListener(new View.OnKeyListener() { // 输入完后按键盘上的搜索键

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of enter, so each press of the search key sends a
                // single request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = paisearch_content.getText().toString();
                    // An empty field shows a toast and sends no request. A non-empty one closes
                    // the keyboard, saves the term to history and reloads from page 1.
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
                // Returning false leaves the key event unconsumed, so the default handling still
                // runs.
                return false;
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // adapter is only assigned in getAdapter, hence the null check before its timers are
            // cancelled.
            adapter.cancelAllTimers();
        }
    }


    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // PAGE is raised before the check. For example, with pages 3 and PAGE 3, PAGE becomes 4,
        // no request is sent, refreshing stops and a no-more-data toast appears.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field because getPaiListData, onDestroy and this click handler
        // all use it.
        adapter = new PaiListAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, PaiDetailActivity.class);
                // The id of the tapped row, read from the adapter, is passed to the detail screen.
                intent.putExtra(ContantParmer.ID, adapter.getId(pos));
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    //保存搜索记录
    private void keepLiShi(String s) {
        if (!TextUtils.isEmpty(s)) {
            HistBean histBean = Contexts.getHistBean();
            List<String> list = histBean.list;
            // Matching entries are removed before the term is inserted at index 0, so a term
            // searched again moves to the front.
            if (list.contains(s)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(s)) list.remove(i);
                }
            }
            list.add(0, s);
            // The edited list is set on a newly fetched HistBean, which is then saved through
            // Contexts.setHistBean.
            histBean = Contexts.getHistBean();
            histBean.setList(list);
            Contexts.setHistBean(histBean);
        }
    }


    private List<CommonType> getMData() {
        List<CommonType> list = new ArrayList<>();
        // The ids are the searchType values sent to the server; the first entry's id matches the
        // default searchType.
        list.add(new CommonType("全部", "5", true));
        list.add(new CommonType("正在进行", "3"));
        list.add(new CommonType("即将开始", "2"));
        list.add(new CommonType("已结束", "4"));
        return list;
    }
}
