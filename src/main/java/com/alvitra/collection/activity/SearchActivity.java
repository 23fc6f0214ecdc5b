/*
 * Runs a search screen where a query comes from the text box on Enter, from a saved history tag,
 * or from a hot-word tag. Each query opens a result screen chosen by the INDEX extra and closes
 * this one. History lives in tagAdapter's data list, seeded from the HistBean in Contexts at
 * start, and keepLiShi moves a query to the front and writes the list back to Contexts after each
 * change. Hot words are requested from the presenter in initView and arrive in getHost. The delete
 * button resets history after a popup confirmation.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.adapter.TagAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.HistBean;
import com.alvitra.collection.bean.HostBean;
import com.alvitra.collection.bean.HostList;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.FlowTagLayout;
import com.alvitra.collection.view.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends MVPActivity implements View.OnClickListener {

    private EditText search_content;
    private TextView search_cancle;
    private ImageView search_del;
    private FlowTagLayout search_lishi;
    private TagAdapter tagAdapter;
    /**
     * Chooses the result screen in startFind: 2 opens ShopSearchActivity, 3 PaiSearchActivity, and
     * 1 or any other value TieListActivity. A missing extra gives 0, so it falls back to
     * TieListActivity.
     */
    private int index;
    private FlowTagLayout search_host;
    private TagAdapter hostAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activit_search;
    }

    @Override
    protected void initView() {
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        search_content = findViewById(R.id.search_content);
        search_cancle = findViewById(R.id.search_cancle);
        search_del = findViewById(R.id.search_del);
        search_lishi = findViewById(R.id.search_lishi);
        search_host = findViewById(R.id.search_host);


        tagAdapter = new TagAdapter(this);
        search_lishi.setAdapter(tagAdapter);
        search_lishi.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ToolUtils.closeSoft(activity);
                // startFind calls finish(), which does not end this method, so the history update
                // on the next line still runs.
                startFind(parent.getAdapter().getItem(position).toString());
                keepLiShi(tagAdapter.getItemData(position));
            }
        });
        hostAdapter = new TagAdapter(this);
        search_host.setAdapter(hostAdapter);
        search_host.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ToolUtils.closeSoft(activity);
                startFind(parent.getAdapter().getItem(position).toString());
                keepLiShi(hostAdapter.getItemData(position));
            }
        });
        search_host.setAdapter(hostAdapter);
        // Restores saved history so earlier queries show as tags before any new search.
        if (Contexts.getHistBean() != null) {
            tagAdapter.onlyAddAll(Contexts.getHistBean().list);
        }
        search_cancle.setOnClickListener(this);
        search_del.setOnClickListener(this);
        showEdit();
        // The presenter delivers its reply to getHost.
        mPresenter.getHost(String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    public void getHost(BaseModel<HostBean> body) {
        // Hot words are shown only when the code is a success, data is present and its list passes
        // ToolUtils.isList; otherwise the hot-word tags are left as they are.
        if (ToolUtils.isSuccess(body.getCode())) {
            HostBean data = body.getData();
            if (data != null) {
                List<HostList> list = data.list;
                List<String> datalist = new ArrayList<>();
                if (ToolUtils.isList(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        HostList hostList = list.get(i);
                        String hotwords = hostList.hotwords;
                        datalist.add(ToolUtils.getString(hotwords));
                    }
                    hostAdapter.onlyAddAll(datalist);
                }
            }
        }
    }


    /**
     * Moves s to the front of history: entries equal to s are removed from the adapter's data
     * list, s is inserted at index 0, and that same list is stored in the HistBean in Contexts,
     * creating one if none exists. Empty or null s is ignored. Example: history [a, b] with s = b
     * gives [b, a].
     */
    private void keepLiShi(String s) {
        if (!TextUtils.isEmpty(s)) {
            List<String> list = tagAdapter.getData();
            if (list.contains(s)) {
                for (int i = 0; i < list.size(); i++) {
                    String string = list.get(i);
                    if (string.equals(s)) {
                        list.remove(i);
                    }
                }
            }
            list.add(0, s);
            tagAdapter.notifyDataSetChanged();
            HistBean histBean = Contexts.getHistBean();
            if (histBean == null) {
                histBean = new HistBean();
            }
            histBean.setList(list);
            Contexts.setHistBean(histBean);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancle:
                search_content.setText("");
                ToolUtils.closeSoft(activity);
                finish();
                break;
            case R.id.search_del:
                // The confirm popup opens only when there is history; an empty history just shows
                // a toast.
                if (tagAdapter != null && ToolUtils.isList(tagAdapter.getData())) {
                    PopUtils.newIntence().showSimple(activity, search_del, new IClick() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig() {
                            // After the adapter is reset, its current data is saved in a fresh
                            // HistBean, replacing the stored history instead of editing the old
                            // object.
                            tagAdapter.clearAndAddAll(null);
                            HistBean histBean = new HistBean();
                            histBean.setList(tagAdapter.getData());
                            Contexts.setHistBean(histBean);
                        }
                    });
                } else {
                    ToastUtils.showShort(activity, "没有可以删除的搜索");
                }
                break;
        }
    }

    /**
     * Starts with TieListActivity so an index of 0 or any unmatched value still has a target; the
     * query goes along as the NAME extra.
     */
    private void startFind(String name) {
        Intent intent = new Intent(activity, TieListActivity.class);
        switch (index) {
            case 1:
                intent = new Intent(activity, TieListActivity.class);
                break;
            case 2:
                intent = new Intent(activity, ShopSearchActivity.class);
                break;
            case 3:
                intent = new Intent(activity, PaiSearchActivity.class);
                break;
        }
        intent.putExtra(ContantParmer.NAME, name);
        startActivity(intent);
        // Closes the search screen so Back from the results does not return here.
        finish();
    }


    private void showEdit() {
        EditUtils.showEditNoEmoji(search_content);
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter is handled, so one press starts one search, not
                // two. Returning false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = search_content.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        ToolUtils.closeSoft(activity);
                        // History is saved before leaving; an empty box only shows a toast and
                        // stays on screen.
                        keepLiShi(content);
                        startFind(content);
                    } else {
                        ToastUtils.showLong(activity, "请输入想要搜索的内容");
                    }
                }
                return false;
            }
        });
    }

}
