/*
 * Shows a searchable, sortable, paged list of notes and opens a detail screen when an item is
 * tapped. The search term comes from the launching intent or from pressing enter in the search
 * box, and the two sort buttons choose publishTime or visiteCount with a direction. Every such
 * change resets PAGE to 1 and calls getList. getList builds a filter map and a Page from the
 * shared fields searchname, sort, order and PAGE, and sends them to the presenter. The reply
 * arrives in gethomeNotelist, which replaces or appends adapter data depending on PAGE.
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

import com.alvitra.collection.adapter.HomeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.HistBean;
import com.alvitra.collection.bean.NoteItemBean;
import com.alvitra.collection.bean.NoteListBean;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;
import java.util.Map;

public class TieListActivity extends BaseListActivity implements View.OnClickListener {
    private EditText tie_content;
    private ImageView tie_del;
    private TextView tie_cancle;
    private ImageView lay_tie_time;
    private ImageView lay_tie_order;
    private LinearLayout lay_order;
    private LinearLayout lay_time;

     /**
      * An empty value means no keyword filter, so getNoteMap sends itype 2 instead of keywords
      * with itype 3.
      */
     private String searchname = "";
     private HomeAdapter homeAdapter;
    /**
     * Page count from the last successful reply; onLoadmore stops requesting once PAGE goes past
     * it.
     */
    private int pageTotal;
    /**
     * Defaults give newest-first by publish time, and getPage attaches both to every request
     * because neither is empty.
     */
    private String sort = "publishTime", order = "desc";

    /**
     * Each flag holds the direction of the next tap on its button: true gives asc, false gives
     * desc. Tapping one button sets the other flag to false, so the first tap after switching
     * buttons always sorts desc.
     */
    private boolean isTime = true,isCount=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tielist;
    }
    @Override
    protected void initView() {
        searchname = getIntent().getStringExtra(ContantParmer.NAME);
        findRefresh();
        tie_content = findViewById(R.id.tie_content);
        tie_del = findViewById(R.id.tie_del);
        tie_cancle = findViewById(R.id.tie_cancle);
        lay_tie_time = findViewById(R.id.lay_tie_time);
        lay_tie_order = findViewById(R.id.lay_tie_order);
        lay_order = findViewById(R.id.lay_order);
        lay_time = findViewById(R.id.lay_time);
        tie_del.setOnClickListener(this);
        tie_cancle.setOnClickListener(this);
        lay_order.setOnClickListener(this);
        lay_time.setOnClickListener(this);
        tie_content.setText(ToolUtils.getString(searchname));
        // The first request runs with the term from the intent, before the enter-key listener is
        // attached.
        getList();
        showEdit();
    }
    private void showEdit() {
        EditUtils.showEditNoEmoji(tie_content);
        tie_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of enter starts a search, so one press sends one request
                // instead of one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = tie_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        ToolUtils.closeSoft(activity);
                        // searchname is updated before getList so the new keyword goes into the
                        // map, and PAGE is reset so the reply replaces the list instead of
                        // appending to it.
                        searchname = content;
                        keepLiShi(content);
                        PAGE = 1;
                        getList();
                    } else {
                        ToastUtils.showLong(activity,"请输入想要搜索的内容");
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
    }
    // Moves the search term to the front of the saved search history
    private void keepLiShi(String content) {
        if (!TextUtils.isEmpty(content)) {
            HistBean histBean = Contexts.getHistBean();
            List<String> list = histBean.list;
            if (list.contains(content)) {
                for (int i = 0; i < list.size(); i++) {
                    String s  = list.get(i);
                    if(s.equals(content)){
                        list.remove(i);
                    }
                }
            }
            // Index 0 holds the newest entry, and the edited list is written back through
            // Contexts.setHistBean to store the change.
            list.add(0,content);
            HistBean histBean1 = Contexts.getHistBean();
            histBean1.setList(list);
            Contexts.setHistBean(histBean1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tie_del:
                // Clearing the box also drops the keyword filter and reloads the unfiltered first
                // page.
                tie_content.setText("");
                searchname = "";
                PAGE = 1;
                getList();
                break;
            case R.id.tie_cancle:
                finish();
                break;
            case R.id.lay_time:
                // Example starting from the defaults: the first tap gives asc with icon paixu2 and
                // isTime false, and a second tap gives desc with paixu3 and isTime true again.
                sort = "publishTime";
                if (isTime) {
                    order = "asc";
                    lay_tie_time.setImageResource(R.mipmap.paixu2);
                } else {
                    order = "desc";
                    lay_tie_time.setImageResource(R.mipmap.paixu3);

                }
                isTime = isTime ? false : true;
                isCount = false;
                PAGE = 1;
                getList();
                // The button that is not active goes back to the neutral paixu1 icon.
                lay_tie_order.setImageResource(R.mipmap.paixu1);
                break;
            case R.id.lay_order:
                sort = "visiteCount";
                if (isCount) {
                    order = "asc";
                    lay_tie_order.setImageResource(R.mipmap.paixu2);

                } else {
                    // With isCount false, as it is at start and after any time-sort tap, the first
                    // visit-count tap sorts desc.
                    order = "desc";

                    lay_tie_order.setImageResource(R.mipmap.paixu3);

                }
                isCount = isCount ? false : true;
                isTime = false;
                PAGE = 1;
                getList();
                lay_tie_time.setImageResource(R.mipmap.paixu1);
                break;
        }
        // Runs after every click, including cancel, so the soft keyboard is never left open.
        ToolUtils.closeSoft(activity);
    }
    private void getList() {
        // The result arrives asynchronously in gethomeNotelist.
        mPresenter.gethomeNotelist(getNoteMap(),getPage());
    }

    @Override
    public void gethomeNotelist(BaseModel<NoteListBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            NoteListBean data = body.getData();
            if (data != null) {
                pageTotal = data.pageTotal;
                List<NoteItemBean> list = data.getList();
                // Page 1 replaces the adapter contents, and any later page is appended to what is
                // already shown.
                if (PAGE == 1) {
                    homeAdapter.setData(list);

                } else {
                    homeAdapter.setMoreData(list);
                }
                // setGone receives false only when the reply has items, and true when the list is
                // empty or data is null.
                if (ToolUtils.isList(data.getList())) {
                    setGone(false);
                }else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // On failure, a load-more's PAGE++ is undone. For example, a failed page 3 sets PAGE
            // back to 2, so the next load-more asks for 3 again. On page 1, setGone(true) is
            // called instead.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private Map<String,String> getNoteMap() {
        Map<String, String> map = getMapParameter();
        // itype 3 marks a keyword search and itype 2 the plain listing.
        if (!TextUtils.isEmpty(searchname)) {
            map.put("keywords", searchname);
            map.put("itype", String.valueOf(3));
        } else {
            map.put("itype", String.valueOf(2));
        }
        return map;
    }
    private Page getPage() {
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        // Sort fields are only sent when both sort and order are non-empty.
        if (!TextUtils.isEmpty(sort)&&!TextUtils.isEmpty(order)) {
            page.setSort(sort);
            page.setOrder(order);
        }
        return page;
    }
    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // PAGE is incremented before the check. For example, with pageTotal 3 and PAGE 3, PAGE
        // becomes 4, no request is sent and the no-data toast shows.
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
        homeAdapter = new HomeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, TieDetailActivity.class);
                // The detail screen receives the id of the item at the tapped position.
                intent.putExtra(ContantParmer.ID,homeAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        return homeAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
