/*
 * Shows the categories in a three-column grid loaded through gethometypelist(true), and forwards
 * the tapped category name together with the appraisal type. If the intent held no expert, the
 * next screen is ChosMavinAcitvity; if it held one, the expert is already chosen and the next
 * screen is CommitorderActivity, which also gets the expert. A result of 101 with data from the
 * started screen closes this one as well.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.adapter.ChoseAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

public class ChoseTypeActivity extends MVPActivity {
    private RecyclerView recycle;
    private ChoseAdapter adapter;
    private String wenName = "";
    private int jType;
    /**
     * The expert passed in by the caller; when it is null, the category tap leads to the expert
     * list.
     */
    private MavinBean data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chosetype;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("选择分类");
        jType = getIntent().getIntExtra(ContantParmer.JIANDING_TYPE, 1);
        data = (MavinBean) getIntent().getParcelableExtra(ContantParmer.DATA_BEAN);
        recycle = (RecyclerView) findViewById(R.id.chose_recycle);
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ChoseAdapter(this, iItemClickListener);
        recycle.setAdapter(adapter);
        mPresenter.gethometypelist(true);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {

        @Override
        public void onItemClickLiastener(View v, int pos) {
            // The tapped category name is kept in wenName and passed on as WENWU_TYPE.
            wenName = adapter.getChoseData(pos);
            Intent intent = new Intent(activity, ChosMavinAcitvity.class);
            if (data != null) {
                // The intent is replaced, so the expert goes straight to the order screen.
                intent = new Intent(activity, CommitorderActivity.class);
                intent.putExtra(ContantParmer.DATA_BEAN, data);
            }
            intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
            intent.putExtra(ContantParmer.WENWU_TYPE, wenName);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            adapter.setData(data);
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 101 result is not passed on here; this screen closes with no result of its own.
        if (data != null&& resultCode==101) {
            finish();
        }
    }
}
