/*
 * Lists the user's auction reminders in a single column, paged through the inherited presenter. It
 * uses the same PAGE flow as the auction list: getList sends the current page, and getMyRemind
 * replaces rows on page 1 or appends later pages. It also records the page count for load-more.
 * Deleting a row first asks for confirmation in a popup. After the server accepts the delete, the
 * list reloads from page 1. Tapping a row opens the detail screen with that row's id.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.adapter.RemindAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RemindData;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class MeRemindFragment extends BaseListFragment{

    private RemindAdapter adapter;
    /**
     * Total page count from the last successful reply; onLoadmore compares PAGE against it, and it
     * is 0 before any reply.
     */
    private int pages;
    public static MeRemindFragment newIntence(Bundle bundle) {
        MeRemindFragment fragment = new MeRemindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meremind;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    @Override
    public void initData() {
        getList();
    }

    /**
     * The reply to this request is handled by getMyRemind.
     */
    public void getList() {
        mPresenter.getMyRemind(String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    public void getMyRemind(BaseModel<RemindData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            RemindData data = body.getData();
            if (data != null) {
                pages = data.pages;
                // Page 1 replaces the rows, so a refresh or a reload after a delete starts clean;
                // any higher page appends.
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                if(ToolUtils.isList(data.list)){
                    setGone(false);
                }else{
                    setGone(true);
                }
            }else{
                setGone(true);
            }
        } else {
            // After a failed load-more, PAGE is rolled back so a retry asks for the same page: a
            // failure on page 2 leaves PAGE at 1.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // With pages = 2 and PAGE = 2, PAGE becomes 3, which is past the end, so the refresh view
        // is closed and a no-data toast is shown.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private IItemClickListener iItemClickListener=new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent=new Intent(activity,PaiDetailActivity.class);
            intent.putExtra(ContantParmer.ID,adapter.getDataId(pos));
            startActivity(intent);
        }

        @Override
        public void onDelItemLiastener(int pos) {
            // The confirmation popup is anchored on recycle; cancelling does nothing.
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onCancle() {

                }
                @Override
                public void onConfig() {
                    // pos is captured when delete is tapped, but the id is read from the adapter
                    // only when the user confirms.
                    mPresenter.getMyRemindDel(adapter.getId(pos));
                }
            });
        }
    };
    @Override
    public void getMyRemindDel(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // The list is refetched from page 1 instead of removing the row locally, so the rows
            // after the deleted one are loaded again and PAGE restarts.
            PAGE = 1;
            getList();
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter=new RemindAdapter(activity,iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
