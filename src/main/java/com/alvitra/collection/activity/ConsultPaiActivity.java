/*
 * Shows the negotiation history of one order as a list and offers a button that opens the customer
 * service screen. The index extra picks the source: 1 loads it with getPaiOrderfindRefund, 2 with
 * getProductConsult, and any other value loads nothing; both callbacks fill the same adapter,
 * which is also told the index. Tapping an image in an entry previews that entry's images starting
 * at the tapped one.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.alvitra.collection.adapter.ConsultAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Consult;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

public class ConsultPaiActivity extends MVPActivity implements View.OnClickListener{


    private RecyclerView consult_recycle;
    private TextView consult_config;
    private ConsultAdapter adapter;
    private String id="";
    private int type,index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultpai;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("协商历史");
        id=getIntent().getStringExtra(ContantParmer.ID);
        // Defaults to 1, the getPaiOrderfindRefund list, when the intent lacks it; type defaults
        // to 2.
        index=getIntent().getIntExtra(ContantParmer.INDEX,1);
        type=getIntent().getIntExtra(ContantParmer.ITYPE,2);
        consult_recycle=(RecyclerView)findViewById(R.id.consult_recycle);
        consult_config=(TextView)findViewById(R.id.consult_config);
        consult_recycle.setLayoutManager(new LinearLayoutManager(activity));
        adapter=new ConsultAdapter(activity, new IItemClickListener() {
            @Override
            public void onIconItemLiastener(int parentPos,int pos) {
                // Preview opens only when the entry at parentPos has images; pos is the starting
                // image within it.
                if(ToolUtils.isList(adapter.getImgData(parentPos))){
                    PictureSelector.create(activity).externalPicturePreview(pos,getString(R.string.photo_name), adapter.getImgData(parentPos));
                }
            }
        });
        consult_recycle.setAdapter(adapter);
        adapter.setIndex(index);
        consult_config.setOnClickListener(this);
        if(index==1){
            mPresenter.getPaiOrderfindRefund(id);
        }else if(index==2){
            mPresenter.getProductConsult(id);
        }
        // Type 1 labels the button contact buyer and every other type contact seller; the button
        // opens KeFuActivity either way.
        if(type==1){
            consult_config.setText("联系买家");
        }else{
            consult_config.setText("联系卖家");
        }
    }

    @Override
    public void getProductConsult(BaseModel<List<Consult>> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            List<Consult> data = body.getData();
            adapter.setData(data);
        }else{
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    public void getPaiOrderfindRefund(BaseModel<List<Consult>> body) {
        // On failure the adapter keeps whatever it showed and the server message is toasted
        // instead.
        if(ToolUtils.isSuccess(body.getCode())){
            List<Consult> data = body.getData();
            adapter.setData(data);
        }else{
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.consult_config:
                Intent intent=new Intent(activity ,KeFuActivity.class);
                startActivity(intent);
                break;
        }
    }
}
