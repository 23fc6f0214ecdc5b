/*
 * Shows a read-only list of bid records passed in the intent, with both refresh gestures turned
 * off. The records and a state string from the intent go to the adapter, and the no-data icon
 * appears when the list is empty.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alvitra.collection.adapter.BidAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Record;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

/*出价记录*/
public class BidListActivity extends BaseListActivity {
    private BidAdapter adapter;
    private List<Record> recordList;
    private String state;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidlist;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("出价记录");
        // Does the same as setNofresh.
        if (refresh!=null){
            refresh.setEnableRefresh(false);
            refresh.setEnableLoadmore(false);
        }
        // The list can be null if the extra is absent; ToolUtils.isList then decides the no-data
        // icon.
        recordList = getIntent().getParcelableArrayListExtra(ContantParmer.LIST);
        state = getIntent().getStringExtra(ContantParmer.STATE);
        // adapter is not null here, because findRefresh above called getAdapter. Moving these
        // calls above findRefresh would throw.
        adapter.setState(state);
        adapter.setData(recordList);
        // PAGE is still 1 on this screen, so setGone always takes effect.
        if (ToolUtils.isList(recordList))
            setGone(false);
        else
            setGone(true);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new BidAdapter(activity,new IItemClickListener());
        adapter.setThr(true);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
