/*
 * Lists experts page by page, filtered by a category and a sort choice picked from two header
 * popups. initView reads an optional name and category id from the intent, builds the fixed sort
 * options, then requests the category list and the first page. The category response fills `data`
 * with an "all" entry plus the server categories. A popup choice updates classId or typeId, resets
 * PAGE to 1 and calls getList again. Page 1 responses replace the adapter contents and later pages
 * append, and tapping a row opens MavinDetailActivity with that row's id.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.MavAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.TypeMavinBean;
import com.alvitra.collection.body.ContainerTypeMavin;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MavinActivity extends BaseListActivity implements View.OnClickListener {


    private LinearLayout mav_all;
    private ImageView mav_all_icon;
    private TextView mav_all_text;
    private LinearLayout mav_pai;
    private ImageView mav_pai_icon;
    private TextView mav_pai_text;
    /**
     * Fixed sort options from getData; their ids "1" and "2" are what getBean branches on.
     */
    private List<CommonType> paiList;
    /**
     * Category popup options: index 0 is always the "all" entry with an empty id, followed by the
     * server categories, so a size above 1 means categories have arrived.
     */
    private List<CommonType> data = new ArrayList<>();
    private MavAdapter adapter;
    /**
     * Total page count from the last successful list response; onLoadmore compares PAGE against
     * it.
     */
    private int pages;
    /**
     * Category filter sent with every request: it starts from the intent extra and is replaced by
     * the popup choice, and the "all" entry sets it to an empty string.
     */
    private String classId = "";
    private boolean isClick = false;
    /**
     * Sort choice; while empty, getBean sets neither the count field nor the rating field.
     */
    private String typeId = "";
    /**
     * Caller-supplied name, used as the header label and to preselect the matching category.
     */
    private String searchname = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mavin;
    }

    @Override
    protected void initView() {
        findRefresh();
        // getStringExtra returns null when an extra is absent, replacing the "" defaults; the
        // TextUtils.isEmpty checks accept null.
        searchname = this.getIntent().getStringExtra(ContantParmer.NAME);
        classId = this.getIntent().getStringExtra(ContantParmer.ID);
        mav_all = (LinearLayout) findViewById(R.id.mav_all);
        mav_all_icon = (ImageView) findViewById(R.id.mav_all_icon);
        mav_all_text = (TextView) findViewById(R.id.mav_all_text);
        mav_pai = (LinearLayout) findViewById(R.id.mav_pai);
        mav_pai_icon = (ImageView) findViewById(R.id.mav_pai_icon);
        mav_pai_text = (TextView) findViewById(R.id.mav_pai_text);
        findViewById(R.id.mav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MavinActivity.this.finish();
            }
        });
        if (!TextUtils.isEmpty(searchname)) {
            mav_all_text.setText(searchname);
        }

        mav_all.setOnClickListener(this);
        mav_pai.setOnClickListener(this);
        // Sort options are built before the first click so the second popup always has entries.
        paiList = getData();
        // The category list and the first page are requested one after the other; each response
        // arrives in its own callback.
        mPresenter.gethometypelist(false);
        getList();
    }

    /**
     * Single entry point for list requests; it reads PAGE, classId and typeId at call time, so
     * callers set those first.
     */
    public void getList() {
        mPresenter.getTypeMaviList(getMavinMap(), getBean());
    }

    private ContainerTypeMavin getBean() {
        ContainerTypeMavin mavin = new ContainerTypeMavin();
        mavin.setClassId(classId);
        mavin.setType("2");
        // typeId "1" goes into the appraisal-count field and any other non-empty id (here "2")
        // into the good-comment field, each carrying the id itself as its value.
        if (!TextUtils.isEmpty(typeId))
            if (typeId.equals("1")) {
                mavin.setAppraisalCount(typeId);
            } else {
                mavin.setGoodComment(typeId);
            }

        Log.d("111111", mavin.toString());
        return mavin;
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> list = body.getData();
            data.clear();
            data.add(new CommonType("全部专家", "", true));
            if (ToolUtils.isList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    RelicBean relicBean = list.get(i);
                    data.add(new CommonType(relicBean.getName(), relicBean.getId(), false));
                }
                // Preselection runs only when the server returned categories.
                setChose();
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Marks the entry whose name equals searchname as selected and every other entry, "all"
     * included, as unselected; if no name matches, nothing is selected, and with no searchname the
     * default selection stays.
     */
    private void setChose() {
        if (!TextUtils.isEmpty(searchname)) {
            for (int i = 0; i < data.size(); i++) {
                CommonType commonType = data.get(i);
                if (TextUtils.equals(searchname, commonType.getName())) {
                    data.get(i).setSelect(true);
                } else {
                    data.get(i).setSelect(false);
                }
            }

        }
    }

    /**
     * Base parameters plus paging, e.g. PAGE 3 and SIZE 10 become pageNum "3" and pageSize "10".
     */
    private Map<String, String> getMavinMap() {
        Map<String, String> mapParameter = getMapParameter();
        mapParameter.put("pageNum", String.valueOf(PAGE));
        mapParameter.put("pageSize", String.valueOf(SIZE));
        Log.d("111111", mapParameter.toString());
        return mapParameter;
    }

    @Override
    public void getTypeMavinList(BaseModel<TypeMavinBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            TypeMavinBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<MavinBean> list = data.list;
                // Page 1 replaces the adapter contents; any later page is appended.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                // A non-empty list passes false to setGone; an empty list or missing data passes
                // true.
                if (ToolUtils.isList(list)) {
                    Log.d("111111list", list.toString());
                    setGone(false);
                } else {
                    setGone(true);
                }

            } else {
                setGone(true);
            }
        } else {
            // A failed later page rolls PAGE back so the next load-more asks for the same page,
            // e.g. a failed request for page 4 leaves PAGE at 3; a failed first page passes true
            // to setGone.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mav_all:
                // With categories loaded the popup opens; otherwise the categories are requested
                // again, this time with true.
                if (data != null && data.size() > 1) {
                    showTopLayout(1, true);
                    PopUtils.newIntence().showPopListWindow(activity, mav_all, data, new ITypeClick() {
                        @Override
                        public void onConfig(CommonType type) {
                            // A new category restarts at page 1; typeId is kept, so the current
                            // sort still applies.
                            classId = type.getId();
                            Log.d("111111", classId);
                            PAGE = 1;
                            getList();
                            mav_all_text.setText(type.getName());
                        }

                        @Override
                        public void onCancle() {
                            showTopLayout(1, false);
                        }
                    });
                } else {
                    mPresenter.gethometypelist(true);
                }
                break;
            case R.id.mav_pai:
                showTopLayout(2, true);
                PopUtils.newIntence().showPopListWindow(activity, mav_pai, paiList, new ITypeClick() {
                    @Override
                    public void onConfig(CommonType type) {
                        if (type != null) {
                            mav_pai_text.setText(type.getName());
                            typeId = type.getId();
                            PAGE = 1;
                            getList();
                        }
                    }

                    @Override
                    public void onCancle() {
                        showTopLayout(2, false);
                    }
                });
                break;
        }
    }

    /**
     * Two sort options, with ids "1" and "2" that getBean maps to request fields.
     */
    private List<CommonType> getData() {
        List<CommonType> list = new ArrayList<>();
        list.add(new CommonType("鉴定数量", "1", false));
        list.add(new CommonType("好评率", "2", false));
        return list;
    }

    /**
     * Index 1 styles the category header and any other index styles the sort header; isShow true
     * gives the yellow text and the up icon, false restores text3 and the down icon.
     */
    private void showTopLayout(int index, boolean isShow) {
        if (index == 1) {
            if (isShow) {
                mav_all_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                mav_all_icon.setImageResource(R.mipmap.shang);
            } else {
                mav_all_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                mav_all_icon.setImageResource(R.mipmap.xia);
            }
        } else {
            if (isShow) {
                mav_pai_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                mav_pai_icon.setImageResource(R.mipmap.shang);
            } else {
                mav_pai_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                mav_pai_icon.setImageResource(R.mipmap.xia);
            }

        }
    }


    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // PAGE is incremented before the check, e.g. with pages 3 a load-more from page 3 makes
        // PAGE 4, stops the refresh and shows the no-data toast; PAGE stays above pages until a
        // refresh resets it.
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
        // The adapter field is assigned only here, so the list callback and the row click rely on
        // this having run first.
        adapter = new MavAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            // The id is read from the adapter at the tapped position and passed through
            // ToolUtils.getString before it goes into the intent.
            String id = adapter.getDataId(pos);
            Intent intent = new Intent(activity, MavinDetailActivity.class);
            intent.putExtra(ContantParmer.ID, ToolUtils.getString(id));
            startActivity(intent);
        }
    };

}
