/*
 * Shows a paged list of experts, narrowed by a category and ordered by a sort choice, both picked
 * from header pop-up lists. initViews binds the headers, builds the fixed sort options and asks
 * for categories. gethometypelist turns the answer into pop-up entries with an all-experts entry
 * first. Each list request takes paging from the shared PAGE counter via getMavinMap and filters
 * from classId and typeId via getBean. getTypeMaviList replaces the rows on page 1 or appends them
 * on later pages. Picking a filter, refreshing or returning from login resets PAGE to 1, while
 * load-more advances it up to the server's page count.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.activity.MavinDetailActivity;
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

public class MavinFragment extends BaseListFragment implements View.OnClickListener {

    private LinearLayout mav_all;
    private ImageView mav_all_icon;
    private TextView mav_all_text;
    private LinearLayout mav_pai;
    private ImageView mav_pai_icon;
    private TextView mav_pai_text;
    private MavAdapter adapter;
    /**
     * Entries for the category pop-up, rebuilt by gethometypelist. A size of 1 or less means
     * nothing has loaded beyond the all-experts entry, and onClick treats that as not loaded yet.
     */
    private List<CommonType> data = new ArrayList<>();
    private List<CommonType> paiList;
    /**
     * Category id sent as classId; empty means all experts, which is also the id of the first
     * pop-up entry.
     */
    private String classId = "";
    /**
     * Page count from the last successful response, 0 until one arrives; onLoadmore stops once
     * PAGE would exceed it.
     */
    private int pages;
    /**
     * Latches true after getList's first load, so later getList calls do not request again; no
     * shown code sets it back.
     */
    private boolean isClick = false;
    /**
     * Sort id from paiList. A value of "1" sends appraisalCount, any other non-empty id sends
     * goodComment, and an empty value sends neither.
     */
    private String typeId = "";

    public static MavinFragment newIntence(Bundle bundle) {
        MavinFragment fragment = new MavinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mavin;
    }

    @Override
    public void initViews() {
        findRefresh();
        mav_all = findView(R.id.mav_all);
        mav_all_icon = findView(R.id.mav_all_icon);
        mav_all_text = findView(R.id.mav_all_text);
        mav_pai = findView(R.id.mav_pai);
        mav_pai_icon = findView(R.id.mav_pai_icon);
        mav_pai_text = findView(R.id.mav_pai_text);
        mav_all.setOnClickListener(this);
        mav_pai.setOnClickListener(this);
        paiList = getData();
        // Categories are fetched up front with false; onClick repeats the call with true if the
        // list is still empty when the header is tapped.
        mPresenter.gethometypelist(false);
    }

    /**
     * Triggers a load only when the adapter exists, has no rows and no earlier getList call has
     * loaded; it uses whatever PAGE and filters are current.
     */
    public void getList(){
        if (adapter != null) {
            if (!ToolUtils.isList(adapter.getData()) && !isClick){
                mPresenter.getTypeMaviList(getMavinMap(), getBean());
                isClick = true;
            }
        }
    }

    private ContainerTypeMavin getBean() {
        ContainerTypeMavin mavin = new ContainerTypeMavin();
        mavin.setClassId(classId);

        // The type is always "2" for this list, and only the filter fields vary. For example,
        // typeId "2" yields goodComment "2" and no appraisalCount.
        mavin.setType( "2");
        if (!TextUtils.isEmpty( typeId )) {
            if (typeId.equals( "1" ))
                               {
                mavin.setAppraisalCount(typeId);
            } else {
                mavin.setGoodComment(typeId);

            }
        }
        Log.d( "111111",mavin.toString() );
        return mavin;
    }

    @Override
    public void initData() {

    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> list = body.getData();
            data.clear();
            // The all-experts entry has an empty id, so choosing it clears classId. It is added
            // even when the server returns no categories.
            data.add(new CommonType("全部专家","",true));
            if (ToolUtils.isList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    RelicBean relicBean = list.get(i);
                    data.add(new CommonType(relicBean.getName(),relicBean.getId(),false));
                }
            }
        }else {
            ToastUtils.showShort(activity,body.getMessage());
        }

    }



    private Map<String, String> getMavinMap() {
        // Starts from the base map and adds paging from the current PAGE; with PAGE 3 the request
        // carries pageNum "3" and pageSize SIZE.
        Map<String, String> mapParameter =getMap();
        mapParameter.put("pageNum", String.valueOf( PAGE));
        mapParameter.put("pageSize", String.valueOf(SIZE));
        Log.d( "111111",mapParameter.toString() );
        return mapParameter;
    }

    @Override
    public void getTypeMaviList(BaseModel<TypeMavinBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // This local data is the response payload and hides the category field of the same
            // name.
            TypeMavinBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<MavinBean> list = data.list;
                // Page 1 replaces the rows, so a new filter or refresh does not mix with old
                // results; later pages append.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                if (ToolUtils.isList(list)) {
                    Log.d( "111111list",list.toString() );
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }

        } else {
            // A failed load-more undoes onLoadmore's increment, so the next attempt asks for the
            // same page. A failed first page shows the empty state instead.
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
                // Until categories have arrived there is nothing to pick, so the tap refetches
                // them instead of opening the pop-up, and a second tap is needed once they load.
                if (data == null || data.size()<=1) {
                    mPresenter.gethometypelist(true);
                    return;
                }
                showTopLayout(1, true);
                PopUtils.newIntence().showPopListWindow(activity, mav_all, data, new ITypeClick() {

                    @Override
                    public void onConfig(CommonType type) {
                        classId = type.getId();
                        Log.d( "111111",classId );
                        PAGE = 1;
                        mPresenter.getTypeMaviList(getMavinMap(), getBean());
                        mav_all_text.setText(type.getName());
                    }

                    @Override
                    public void onCancle() {
                        showTopLayout(1, false);
                    }
                });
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
                            mPresenter.getTypeMaviList(getMavinMap(), getBean());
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
     * Fixed sort options whose ids drive getBean: "1" maps to appraisalCount and "2" to
     * goodComment.
     */
    private List<CommonType> getData() {
        List<CommonType> list = new ArrayList<>();
        list.add(new CommonType("鉴定数量", "1",false));
        list.add(new CommonType("好评率", "2",false));
        return list;
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            String id = adapter.getDataId(pos);
            Intent intent = new Intent(activity, MavinDetailActivity.class);
            intent.putExtra(ContantParmer.ID, ToolUtils.getString(id));
            startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when an Intent comes back with LOGIN_RESULT_CODE, whatever the
        // request code, as after the login started by onReLogin.
        if (null != data && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            PAGE = 1;
            mPresenter.getTypeMaviList(getMavinMap(), getBean());
        }
    }

    /**
     * Index 1 styles the category header and any other index the sort header. The open state uses
     * yellow with the shang icon, and the closed state uses text3 with xia.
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
        mPresenter.getTypeMaviList(getMavinMap(), getBean());
    }
    @Override
    protected void onLoadmore() {
        // Example: with pages 3 and PAGE 3, PAGE becomes 4, which is past the last page, so the
        // refresh is closed and a no-data toast shown with no request. PAGE stays at 4 until a
        // refresh or a filter change resets it.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            mPresenter.getTypeMaviList(getMavinMap(), getBean());
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new MavAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
