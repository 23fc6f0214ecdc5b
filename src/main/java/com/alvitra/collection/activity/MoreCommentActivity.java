/*
 * Loads one expert's reviews page by page through getMavinAommentList, using the inherited PAGE
 * and SIZE. Refresh resets PAGE to 1, and load-more advances it until it passes the page count
 * from the last answer. A failed later page steps PAGE back so the same page can be asked for
 * again. The answer nests the paged result one level down, in data.list, which holds the page
 * count and the comment rows.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alvitra.collection.adapter.MavinCommlAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.bean.MavinComment;
import com.alvitra.collection.bean.MavinCommentBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;
import java.util.Map;

/**
 * 专家评价列表
 * All reviews of the expert whose userId comes in ID, paged with pull-down refresh and load more.
 */
public class MoreCommentActivity extends BaseListActivity {
    private MavinCommlAdapter adapter;
    /**
     * Expert userId, sent as expertId.
     */
    private String id;
    /**
     * Total page count from the latest response, used to stop load-more.
     */
    private int pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_morecomment;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("全部评价");
        id = getIntent().getStringExtra(ContantParmer.ID);
        getList();
    }

    /**
     * Each request is built fresh by getMap, so it always carries the current PAGE.
     */
    private void getList() {
        mPresenter.getMavinAommentList(getMap(), false);
    }

    @Override
    public void getMavinAommentList(BaseModel<MavinCommentBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            MavinCommentBean data = body.getData();
            // A null data and a null inner list both fall through to setGone(true).
            MavinComment mavinComment = data == null ? null : data.list;
            if (mavinComment != null) {
                pages = mavinComment.pages;
                List<CommentListBean> list = mavinComment.list;
                // Page 1 replaces the comments, and later pages append to them.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                // setGone gets true when ToolUtils.isList rejects this page's rows.
                setGone(!ToolUtils.isList(list));
            } else {
                setGone(true);
            }
        } else {
            // Stepping back keeps PAGE on the last page that loaded, so the next load-more asks
            // for the failed page again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // With pages 2 and PAGE 2, PAGE becomes 3, which is larger than pages, so refreshing is
        // closed with a no-data toast and no request is sent.
        PAGE = PAGE + 1;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private Map<String, String> getMap() {
        // Starts from the base class's getMapParameter map and adds the paging and expert keys to
        // it.
        Map<String, String> map = getMapParameter();
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        map.put("expertId", ToolUtils.getString(id));
        // Sent empty, as MavinDetailActivity does: all review levels.
        map.put("type", "");
        return map;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // A plain IItemClickListener with no overrides is passed, so the rows get that class's own
        // handling.
        adapter = new MavinCommlAdapter(activity, new IItemClickListener());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
