/*
 * Shows a paged, sortable list of auction items filtered by an auction-state tab and an optional
 * category keyword, and feeds each result page into PaiListAdapter. initView binds the views,
 * reads an optional keyword from the intent, builds the category list and requests page 1. Every
 * change of filter, sort or refresh sets PAGE back to 1 and calls getList, which sends the keyword
 * and searchType as a map and PAGE, SIZE, order and sort in a Page body. getPaiListData replaces
 * the adapter contents for page 1 and appends them for later pages. Categories come from Contexts
 * or, when ToolUtils.isList rejects that list, from a presenter request answered in
 * gethometypelist.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.PaiListAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiListActivity extends BaseListActivity implements View.OnClickListener {
     private PaiListAdapter adapter;
     /**
      * Total page count from the last successful response; onLoadmore stops paging once PAGE goes
      * past it.
      */
     private int pages;
     /**
      * Auction-state filter sent as "searchType"; "5" is the value the first state tab
      * (pailist_one) also sets.
      */
     private String searchType = "5";
     /**
      * Together with sort, the list starts in descending order by currentPrice.
      */
     private String order = "desc";
     private String sort = "currentPrice";
     private LinearLayout pailist_sousuo;
     private ImageView pailist_mess, pailist_back;
     private LinearLayout pailist_one, pailist_two, pailist_thr, pailist_for;
     private TextView pailist_one_text, pailist_two_text, pailist_thr_text, pailist_for_text;
     private View pailist_one_line, pailist_two_line, pailist_thr_line, pailist_for_line;
     private TextView pailist_type_text;
     private ImageView pailist_type_icon, pailist_new_icon, pailist_num_icon;
     private LinearLayout pailist_type, pailist_new, pailist_num;
     private List<CommonType> paiStateList;
     /**
      * Category entries for the popup: index 0 is always the "全部" entry with an empty id, followed
      * by one entry per RelicBean. setTypeData, gethometypelist, setChose and the popup all share
      * this list.
      */
     private List<CommonType> data = new ArrayList<>();
     /**
      * Direction flags for the two sort columns: false means the next tap on that column sorts
      * ascending. Tapping one column sets the other column's flag to true, so switching columns
      * starts in descending order.
      */
     private boolean isNew = false, isCount = false;
     /**
      * Keyword filter; when it is empty or null, getMap leaves out "keywords".
      */
     private String searchname = "";

     @Override
     protected int getLayoutId() {
          return R.layout.activity_pailist;
     }

     @Override
     protected void initView() {
          findRefresh();
          setLine();
          // getStringExtra returns null when the extra is absent; each later use goes through
          // TextUtils.isEmpty or TextUtils.equals, which both accept null.
          searchname = getIntent().getStringExtra(ContantParmer.NAME);
          pailist_back = (ImageView) findViewById(R.id.pailist_back);
          pailist_sousuo = (LinearLayout) findViewById(R.id.pailist_sousuo);
          pailist_mess = (ImageView) findViewById(R.id.pailist_mess);
          pailist_type = (LinearLayout) findViewById(R.id.pailist_type);
          pailist_type_text = (TextView) findViewById(R.id.pailist_type_text);
          pailist_type_icon = (ImageView) findViewById(R.id.pailist_type_icon);
          if (!TextUtils.isEmpty(searchname)) {
               pailist_type_text.setText(ToolUtils.getString(searchname));
          } else {
               pailist_type_text.setText("全部");
          }
          pailist_new = (LinearLayout) findViewById(R.id.pailist_new);
          pailist_new_icon = (ImageView) findViewById(R.id.pailist_new_icon);
          pailist_num = (LinearLayout) findViewById(R.id.pailist_num);
          pailist_num_icon = (ImageView) findViewById(R.id.pailist_num_icon);

          /*状态*/
          pailist_one = (LinearLayout) findViewById(R.id.pailist_one);
          pailist_one_text = (TextView) findViewById(R.id.pailist_one_text);
          pailist_one_line = findViewById(R.id.pailist_one_line);
          pailist_two = (LinearLayout) findViewById(R.id.pailist_two);
          pailist_two_text = (TextView) findViewById(R.id.pailist_two_text);
          pailist_two_line = findViewById(R.id.pailist_two_line);
          pailist_thr = (LinearLayout) findViewById(R.id.pailist_thr);
          pailist_thr_text = (TextView) findViewById(R.id.pailist_thr_text);
          pailist_thr_line = findViewById(R.id.pailist_thr_line);
          pailist_for = (LinearLayout) findViewById(R.id.pailist_for);
          pailist_for_text = (TextView) findViewById(R.id.pailist_for_text);
          pailist_for_line = findViewById(R.id.pailist_for_line);

          pailist_one.setOnClickListener(this);
          pailist_two.setOnClickListener(this);
          pailist_thr.setOnClickListener(this);
          pailist_for.setOnClickListener(this);

          pailist_back.setOnClickListener(this);
          pailist_type.setOnClickListener(this);
          pailist_new.setOnClickListener(this);
          pailist_num.setOnClickListener(this);
          pailist_sousuo.setOnClickListener(this);
          pailist_mess.setOnClickListener(this);
          paiStateList = ToolUtils.getPaiState();
          setTypeData();
          // The first load uses the defaults: searchType "5", sorted by currentPrice in descending
          // order.
          getList();
     }

     private void getList() {
          mPresenter.getPaiListData(getMap(), getBean());
     }

     private Page getBean() {
          Page page = new Page();
          // PAGE and SIZE are sent as strings.
          page.setPageNum(String.valueOf(PAGE));
          page.setPageSize(String.valueOf(SIZE));
          page.setOrder(order);
          page.setSort(sort);
          return page;
     }

     private Map<String, String> getMap() {
          Map<String, String> map = new HashMap<>();
          // The keyword is sent only when it is non-empty, so picking "全部" (which empties
          // searchname) drops the keyword filter.
          if (!TextUtils.isEmpty(searchname)) {
               map.put("keywords", searchname);
          }
          map.put("searchType", searchType);
          return map;
     }

     @Override
     public void getPaiListData(BaseModel<PaiListData> body) {
          // On failure past page 1, PAGE steps back so the next load-more asks for the same page
          // again; for example, if page 3 fails PAGE becomes 2, and the next onLoadmore requests 3
          // again.
          if (ToolUtils.isSuccess(body.getCode())) {
               PaiListData data = body.getData();
               if (data != null) {
                    pages = data.pageTotal;
                    // Page 1 replaces the adapter contents; any later page is appended to them.
                    if (PAGE == 1) {
                         adapter.setData(data.list);
                    } else {
                         adapter.setMoreData(data.list);
                    }
                    // setGone gets true whenever there is no usable list, including when data is
                    // null. A failed response does not call it.
                    if (ToolUtils.isList(data.list)) {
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

     /**
      * Rebuilds the category entries from the list in Contexts. If that list fails the isList
      * check, it asks the presenter with false, while a tap on the category header asks with true.
      */
     public void setTypeData() {
          List<RelicBean> typeList = Contexts.getTypeList();
          if (ToolUtils.isList(typeList)) {
               data.clear();
               data.add(new CommonType("全部", "", true));
               if (ToolUtils.isList(typeList)) {
                    for (int i = 0; i < typeList.size(); i++) {
                         RelicBean relicBean = typeList.get(i);
                         data.add(new CommonType(relicBean.getName(), relicBean.getId(), false));
                    }
                    setChose();
               }
          } else {
               mPresenter.gethometypelist(false);
          }
     }

     /**
      * Marks only the entry whose name equals searchname as selected and clears every other entry,
      * "全部" included. With an empty keyword nothing changes, so "全部" keeps its initial selection.
      * If no name matches, every entry ends up unselected.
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

     @Override
     public void gethometypelist(BaseModel<List<RelicBean>> body) {
          // The list is rebuilt from scratch even when the response fails, which leaves only the
          // "全部" entry.
          data.clear();
          data.add(new CommonType("全部", "", true));
          if (ToolUtils.isSuccess(body.getCode())) {
               List<RelicBean> list = body.getData();
               if (ToolUtils.isList(list)) {
                    for (int i = 0; i < list.size(); i++) {
                         RelicBean relicBean = list.get(i);
                         data.add(new CommonType(relicBean.getName(), relicBean.getId(), false));
                    }
                    setChose();
               }
          }
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.pailist_back:
                    finish();
                    break;
               case R.id.pailist_sousuo:
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra(ContantParmer.INDEX, 3);
                    startActivity(intent);
                    break;
               case R.id.pailist_mess:
                    startActivity(new Intent(activity, MessActivity.class));
                    break;
               case R.id.pailist_type:
                    // The popup opens only when there is at least one real category besides "全部";
                    // otherwise the categories are requested again.
                    if (data != null && data.size() > 1) {
                         showLayout(true);
                         PopUtils.newIntence().showPopListWindow(activity, pailist_type, data, new ITypeClick() {
                              @Override
                              public void onConfig(CommonType type) {
                                   if (type != null) {
                                        pailist_type_text.setText(type.getName());
                                        // The filter uses the category name, not its id: "全部"
                                        // clears the keyword and any other name becomes the
                                        // keyword.
                                        if (type.getName().equals("全部")) {
                                             searchname = "";
                                        } else {
                                             searchname = type.getName();
                                        }
                                        // Going back to page 1 makes getPaiListData replace the
                                        // list instead of appending to it.
                                        PAGE = 1;
                                        getList();
                                   }
                              }

                              @Override
                              public void onCancle() {
                                   showLayout(false);
                              }
                         });
                    } else {
                         mPresenter.gethometypelist(true);
                    }
                    break;
               case R.id.pailist_new:
                    // Example: isNew starts false, so the first tap sorts ascending and shows
                    // paixu2, and isNew becomes true. A second tap then sorts descending and shows
                    // paixu3.
                    if (isNew) {
                         order = "desc";
                         pailist_new_icon.setImageResource(R.mipmap.paixu3);
                    } else {
                         order = "asc";
                         pailist_new_icon.setImageResource(R.mipmap.paixu2);
                    }
                    sort = "currentPrice";
                    isNew = !isNew ? true : false;
                    // Makes the next tap on the count column start descending, and resets the
                    // count icon to paixu1.
                    isCount = true;
                    pailist_num_icon.setImageResource(R.mipmap.paixu1);
                    PAGE = 1;
                    getList();
                    break;
               case R.id.pailist_num:
                    if (isCount) {
                         order = "desc";
                         pailist_num_icon.setImageResource(R.mipmap.paixu3);
                    } else {
                         order = "asc";
                         pailist_num_icon.setImageResource(R.mipmap.paixu2);
                    }
                    // The count column sorts by offerpriceCount and mirrors the price column's
                    // toggle.
                    sort = "offerpriceCount";
                    isCount = !isCount ? true : false;
                    isNew = true;
                    pailist_new_icon.setImageResource(R.mipmap.paixu1);
                    PAGE = 1;
                    getList();
                    break;
               case R.id.pailist_one:
                    // Each state tab sets its searchType (5, 3, 2, 4 for tabs one to four) and
                    // then lets showStateLayout reload the list.
                    searchType = "5";
                    showStateLayout(1);
                    break;
               case R.id.pailist_two:
                    searchType = "3";
                    showStateLayout(2);
                    break;
               case R.id.pailist_thr:
                    searchType = "2";
                    showStateLayout(3);
                    break;
               case R.id.pailist_for:
                    searchType = "4";
                    showStateLayout(4);
                    break;
          }
     }

     /**
      * Resets all four tabs to the text3 colour with hidden underlines, then highlights only the
      * chosen one. A state outside 1–4 leaves all four plain. Either way it reloads from page 1.
      */
     private void showStateLayout(int state) {
          pailist_one_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
          pailist_one_line.setVisibility(View.INVISIBLE);
          pailist_two_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
          pailist_two_line.setVisibility(View.INVISIBLE);
          pailist_thr_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
          pailist_thr_line.setVisibility(View.INVISIBLE);
          pailist_for_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
          pailist_for_line.setVisibility(View.INVISIBLE);
          switch (state) {
               case 1:
                    pailist_one_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailist_one_line.setVisibility(View.VISIBLE);
                    break;
               case 2:
                    pailist_two_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailist_two_line.setVisibility(View.VISIBLE);
                    break;
               case 3:
                    pailist_thr_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailist_thr_line.setVisibility(View.VISIBLE);
                    break;
               case 4:
                    pailist_for_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailist_for_line.setVisibility(View.VISIBLE);
                    break;
          }
          PAGE = 1;
          getList();
     }

     /**
      * Styles the category header as open (yellow, shang icon) or closed (text3, xia icon).
      */
     private void showLayout(boolean isShow) {
          if (isShow) {
               pailist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
               pailist_type_icon.setImageResource(R.mipmap.shang);
          } else {
               pailist_type_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
               pailist_type_icon.setImageResource(R.mipmap.xia);
          }
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // adapter is null if getAdapter never ran, so the timers are cancelled only when it
          // exists.
          if (adapter != null) {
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
          // PAGE is increased before the check. Example: with pages = 3 and PAGE = 3, PAGE becomes
          // 4, which is greater than 3, so the refresh is closed and the no-data toast is shown
          // without a request.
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
          // Keeps the adapter in a field, because getPaiListData, onDestroy and the item listener
          // all use it.
          adapter = new PaiListAdapter(activity, iItemClickListener);
          return adapter;
     }

     @Override
     protected RecyclerView.LayoutManager getLayoutManager() {
          return new LinearLayoutManager(activity);
     }

     /**
      * Opens PaiDetailActivity with the id the adapter reports for the tapped position.
      */
     private IItemClickListener iItemClickListener = new IItemClickListener() {
          @Override
          public void onItemClickLiastener(View v, int pos) {
               Intent intent = new Intent(PaiListActivity.this.activity, PaiDetailActivity.class);
               intent.putExtra(ContantParmer.ID, adapter.getId(pos));
               startActivity(intent);
          }
     };
}
