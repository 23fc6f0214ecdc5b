/*
 * Lists experts page by page for a chosen category and appraisal type, and lets the user pick one.
 * Intent extras set jType, wenName, index and a preselected position; getBean turns jType and
 * wenName into the filter body, and getMavinMap adds the paging values. A pick either returns the
 * expert and its position to the caller when index is 1, or opens CommitorderActivity with it;
 * clickSearch does the same without an expert. When a started screen finishes with result 101 and
 * data, this screen passes 101 back to its own caller and closes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alvitra.collection.adapter.ChosezhuanAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.TypeMavinBean;
import com.alvitra.collection.body.ContainerTypeMavin;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChosMavinAcitvity extends BaseListActivity {
    private ChosezhuanAdapter adapter;
    /**
     * Defaults to 1 when the extra is missing; getBean maps 1 to type "1" and any other value to
     * "2".
     */
    private int jType;//提交类型
    private String wenName = "";//品类名字
    /**
     * A value of 1 means the choice goes back to the caller through setResult; any other value
     * moves on to CommitorderActivity.
     */
    private int index;
    private int pages;
    /**
     * -1 means no row is marked in advance; otherwise the adapter marks this position after each
     * load.
     */
    private int position = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.acitvity_chosmavin;
    }

    @Override
    protected void initView() {
        findRefresh();
        findTopBar();
        setTopTitle("选择专家");
        jType = getIntent().getIntExtra(ContantParmer.JIANDING_TYPE, 1);
        wenName = getIntent().getStringExtra(ContantParmer.WENWU_TYPE);
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        position = getIntent().getIntExtra(ContantParmer.POSITION, -1);
        topSearch.setBackground(getResources().getDrawable(R.drawable.home_item_yellow));
        mPresenter.getTypeMaviList(getMavinMap(), getBean());
        Log.d("111111order", "wenName   " + wenName + "  index  " + index + "   position  " + position);
        // The "跳过" label is set only when jType is not 2.
        if (jType != 2) {
            setRight("跳过");
        }
    }

    private Map<String, String> getMavinMap() {
        // getMapParameter supplies the base map, and pageNum and pageSize come from the current
        // PAGE and SIZE.
        HashMap<String, String> mapParameter = getMapParameter();
        mapParameter.put("pageNum", String.valueOf(PAGE));
        mapParameter.put("pageSize", String.valueOf(SIZE));
        return mapParameter;
    }

    @Override
    public void getTypeMavinList(BaseModel<TypeMavinBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            TypeMavinBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<MavinBean> list = data.list;
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                // The caller's position is applied after every successful load, on page 1 and
                // later pages alike.
                if (position != -1) {
                    adapter.setChosePos(position);
                }
                if (ToolUtils.isList(list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // A failed later page steps PAGE back so that the next load-more asks for the same
            // page again.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // pos indexes the adapter's current rows, and the same index is also sent back or
            // forward as POSITION.
            MavinBean choseData = adapter.getChoseData(pos);
            if (index == 1) {
                Intent intent1 = new Intent();
                intent1.putExtra(ContantParmer.POSITION, pos);
                intent1.putExtra(ContantParmer.DATA_BEAN, choseData);
                // The caller receives LOGIN_RESULT_CODE with the position and the chosen expert,
                // and this screen closes.
                setResult(ContantParmer.LOGIN_RESULT_CODE, intent1);
                finish();
            } else {
                Intent intent = new Intent(activity, CommitorderActivity.class);
                intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
                intent.putExtra(ContantParmer.WENWU_TYPE, wenName);
                intent.putExtra(ContantParmer.POSITION, pos);
                intent.putExtra(ContantParmer.DATA_BEAN, choseData);
                Log.d("111111onChose", "poition  " + pos + "wenName " + wenName);
                // Request code 1 is used here, but onActivityResult looks only at the result code
                // and the data.
                startActivityForResult(intent, 1);
            }

        }
    };

    @Override
    protected void clickSearch() {
        if (index == 1) {
            // This result carries no DATA_BEAN or POSITION, so the caller gets LOGIN_RESULT_CODE
            // with no expert.
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        } else {
            Intent intent = new Intent(this, CommitorderActivity.class);
            intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
            // POSITION -1 and no DATA_BEAN tell the order screen that no expert was picked.
            intent.putExtra(ContantParmer.POSITION, -1);
            intent.putExtra(ContantParmer.WENWU_TYPE, wenName);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a result of 101 with null data leaves this screen open.
        if (data != null && resultCode == 101) {
            setResult(101, new Intent());
            finish();
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        mPresenter.getTypeMaviList(getMavinMap(), getBean());
    }

    @Override
    protected void onLoadmore() {
        // For example, with pages = 2 and PAGE = 2, PAGE becomes 3 and no request is sent; only
        // the refresh is closed.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showShort(activity, "暂无数据");
        } else {
            mPresenter.getTypeMaviList(getMavinMap(), getBean());
        }
    }

    private ContainerTypeMavin getBean() {
        ContainerTypeMavin mavin = new ContainerTypeMavin();
        mavin.setClassId(ToolUtils.getString(wenName));
        // For example, jType 2 or 3 both give type "2".
        if (jType == 1) {
            mavin.setType("1");
        } else {
            mavin.setType("2");
        }
        Log.d("111111", mavin.toString());
        return mavin;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new ChosezhuanAdapter(this, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
