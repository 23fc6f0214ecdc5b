/*
 * Shows one page at a time of the shop's warehouse goods in a list, and lets the user change a
 * status filter, share items and send listing, delisting and deletion requests. Requests go
 * through mPresenter with a map built from class_id, istatus and the inherited PAGE and SIZE.
 * Results come back through the overridden callbacks. The list callback fills or extends the
 * adapter, and each action callback reloads from page 1 when it succeeds. The host activity must
 * be a ShopLibActivity, because its initWB() is called when the views are set up and its
 * shareHandler is used for one share target.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.activity.ShopLibActivity;
import com.alvitra.collection.activity.ShopLibSetActivity;
import com.alvitra.collection.adapter.ShopLibAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.LinkData;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 藏品商城-仓库
 */
public class ShopLibDFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Total page count from the last successful list response; onLoadmore uses it to stop asking
     * for pages past the end.
     */
    private int pages;
    private TextView shoplib_one;
    private TextView shoplib_two;
    private TextView shoplib_thr;
    /**
     * Which of the three filter tabs is selected (1, 2 or 3); onClick keeps it in step with
     * istatus and the tab colours.
     */
    private int isState = 1;
    /**
     * Host activity, cast once in initViews and used later for initWB() and its shareHandler.
     */
    private ShopLibActivity shoplibactivity;
    private ShopLibAdapter adapter;
    /**
     * One Share object reused for every item; its url, content and type are overwritten on each
     * share tap.
     */
    private Share share;
    /**
     * Category id from the "id" argument; while it is empty, getMapData leaves the class_id key
     * out of the request.
     */
    private String class_id="";
    /**
     * Starts as "2", the value onClick gives tab 1, so it matches isState's initial value of 1.
     */
    private String istatus = "2";
    public static ShopLibDFragment newIntence(Bundle bundle) {
        ShopLibDFragment fragmemt = new ShopLibDFragment();
        fragmemt.setArguments(bundle);
        return fragmemt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shoplibd;
    }

    @Override
    public void initViews() {
        findRefresh();
        shoplib_one = (TextView) findView(R.id.shoplib_one);
        shoplib_two = (TextView) findView(R.id.shoplib_two);
        shoplib_thr = (TextView) findView(R.id.shoplib_thr);
        shoplib_one.setOnClickListener(this);
        shoplib_two.setOnClickListener(this);
        shoplib_thr.setOnClickListener(this);
        setShare();
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        shoplibactivity = (ShopLibActivity) getActivity();
        shoplibactivity.initWB();
    }

    @Override
    public void initData() {
        // class_id must be read before getList(), because getMapData reads it when it builds the
        // first request.
        class_id=getArguments().getString("id");
        getList();
    }
    private void setShare() {
        share = new Share();
        share.setTitle("藏品开门");
        share.setPic(R.mipmap.share);
    }
    /**
     * Sends the current filter and page; the answer arrives asynchronously in getProductLibList.
     */
    public void getList() {
        mPresenter.getProductLibList(getMapData());
    }

    @Override
    public void getProductLibList(BaseModel<LinkData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            LinkData data = body.getData();
            if (data != null) {
                pages = data.pages;
                // Page 1 replaces the adapter contents, so a refresh or a filter change drops old
                // rows; later pages are appended.
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                // The empty state follows only the list in this response, so an empty page 2 also
                // calls setGone(true) even though page 1 rows are still shown.
                if (ToolUtils.isList(data.list)) {
                    setGone(false);
                }else{
                    setGone(true);
                }
            }else{
                setGone(true);
            }
        }else{
            // A failed response shows the server message. On page 1 it also shows the empty view;
            // on later pages it steps PAGE back so the same page is requested again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    /**
     * For example, with class_id "" and PAGE 3 the map holds istatus, pageNum "3" and pageSize
     * only; with a non-empty id it also holds class_id.
     */
    private Map<String, String> getMapData() {
        Map<String, String> datas = new HashMap<>();
        if (!TextUtils.isEmpty(class_id)) {
            datas.put("class_id", class_id);
        }
        datas.put("istatus", istatus);
        datas.put("pageNum", String.valueOf(PAGE));
        datas.put("pageSize", String.valueOf(SIZE));
        return datas;
    }

    @Override
    public void onClick(View view) {
        // Each tab sets the yellow colour on itself and text3 on the other two, and maps to an
        // istatus value: tab 1 to "2", tab 2 to "5", tab 3 to "0".
        switch (view.getId()) {
            case R.id.shoplib_one:
                if (isState != 1) {
                    isState = 1;
                    shoplib_one.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    shoplib_two.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    shoplib_thr.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    istatus = 2 + "";
                }
                break;
            case R.id.shoplib_two:
                if (isState != 2) {
                    isState = 2;
                    shoplib_one.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    shoplib_two.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    shoplib_thr.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    istatus = 5 + "";
                }
                break;
            case R.id.shoplib_thr:
                if (isState != 3) {
                    isState = 3;
                    shoplib_one.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    shoplib_two.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    shoplib_thr.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    istatus = 0 + "";
                }
                break;
        }
        // This runs after the switch even when the tapped tab was already selected, so tapping the
        // current tab also reloads from page 1.
        PAGE=1;
        getList();
    }

    @Override
    public void getProductExamine(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductLibDel(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductLibDown(BaseModel body) {
        showData(body);
    }

    /**
     * Shared by the examine, delete and delist responses: success reloads from page 1 so the
     * changed item shows its new state, and the server message is shown in both cases.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }
    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // PAGE moves forward before the check. With pages 3 and PAGE 3, PAGE becomes 4, no request
        // is sent and the no-data toast appears.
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
        // The adapter field is assigned only here, and getProductLibList and the item listener
        // depend on it.
        adapter = new ShopLibAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Handles the adapter's row buttons. Each handler reads the row's id, state or name from the
     * adapter by position.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onRevItemLiastener(int position) {
            Intent intent = new Intent(activity, ShopLibSetActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(position));
            intent.putExtra(ContantParmer.STATE, adapter.getStata(position));
            // Request code 1; the list reloads on return only if onActivityResult sees a non-null
            // Intent with LOGIN_RESULT_CODE.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onDelItemLiastener(final int position) {
            // A row whose state is "1" only shows a toast, so no delete dialog opens for it.
            if (adapter.getStata(position).equals(1+"")) {
                ToastUtils.showShort(activity,"商品正在上架审核中");
            }else {
                PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // The delete request is sent only after the user confirms; its result
                        // comes back through getProductLibDel.
                        mPresenter.getProductLibDel(adapter.getDataId(position));
                    }
                });
            }
        }

        @Override
        public void onDoweItemLiastener(final int position) {
            //下架
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认下架？", true, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    mPresenter.getProductLibDown(adapter.getDataId(position));
                }
            });
        }

        @Override
        public void onSharItemLiastener(int position) {
            // The share link and text are built from this row's id and name just before the share
            // picker opens.
            share.setUrl("http://m.shop.example/shop/goods-detail/" + adapter.getDataId(position));
            share.setContant(ToolUtils.getString(adapter.getDataName(position)));
            PopUtils.newIntence().showSHare(activity, recycle, new IChoseIndex() {
                @Override
                public void onIndex(int indx) {
                    // The picker index chooses the target. Indexes 1 and 2 both go to shareWX and
                    // differ only in the type set first; an index outside 1 to 5 does nothing.
                    switch (indx) {
                        case 1://微信
                            share.setType(1);
                            ShareUtil.shareWX(activity, share);
                            break;
                        case 2://朋友圈
                            share.setType(2);
                            ShareUtil.shareWX(activity, share);
                            break;
                        case 3://qq空间
                            ShareUtil.shareQzone(activity, share);
                            break;
                        case 4://qq
                            ShareUtil.shareQQ(activity, share);
                            break;
                        case 5:
                            // Index 5 needs the host activity's shareHandler, which is one reason
                            // the host is kept in shoplibactivity.
                            ShareUtil.shareWB(activity, shoplibactivity.shareHandler, share);
                            break;
                    }
                }
            });
        }

        @Override
        public void onChoseItemLiastener(View view, final int position) {
            // Same state "1" guard as delete; otherwise a confirmed dialog sends the examine
            // request, answered in getProductExamine.
            if (adapter.getStata(position).equals(1+"")) {
                ToastUtils.showShort(activity,"商品正在上架审核中");
            }else {
                PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认上架？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }
                    @Override
                    public void onConfig() {
                        mPresenter.getProductExamine(adapter.getDataId(position));
                    }
                });
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: a result without an Intent, or with another code, leaves the
        // list as it is.
        if (data != null) {
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
                PAGE = 1;
                getList();
            }
        }
    }
}
