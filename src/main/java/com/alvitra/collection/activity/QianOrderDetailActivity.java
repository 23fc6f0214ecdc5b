/*
 * Shows a grab-order detail screen. initView reads the order id from the intent, wires the views
 * and a three-column image grid, and asks the presenter for the details, which getQian uses to
 * fill the category, the publisher block and the images. Tapping the confirm view calls
 * getQianData with the same id. On success it opens OrderappraisalActivity for the publisher's id,
 * and when that screen returns a data intent this one finishes with result 101.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.alvitra.collection.adapter.TieImgAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.QianDetail;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class QianOrderDetailActivity extends MVPActivity implements View.OnClickListener {
    private ImageView qian_img;
    private TextView qian_name;
    private TextView qian_type;
    private TextView qian_time;
    private TextView qian_title;
    private TextView qian_content;
    private TextView qian_config;
    private TieImgAdapter adapter;
    private RecyclerView recycle;
    /**
     * id is the order id from the launching intent. tagetid is filled from the loaded detail and
     * stays empty until getQian has delivered an appraisalFast block.
     */
    private String id = "";
    private String tagetid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianorderdetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("抢单详情");
        // If the ID extra is absent, id becomes null and is passed to the presenter and to
        // getQianData as is.
        id = getIntent().getStringExtra(ContantParmer.ID);
        qian_img = (ImageView) findViewById(R.id.qian_img);
        qian_name = (TextView) findViewById(R.id.qian_name);
        qian_type = (TextView) findViewById(R.id.qian_type);
        qian_time = (TextView) findViewById(R.id.qian_time);
        qian_title = (TextView) findViewById(R.id.qian_title);
        qian_content = (TextView) findViewById(R.id.qian_content);
        recycle = (RecyclerView) findViewById(R.id.qian_icon_recycle);
        qian_config = (TextView) findViewById(R.id.qian_config);
        recycle.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new TieImgAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Previews the tapped image by its position in the adapter's current list, so pos
                // indexes the same list that getQian set.
                PictureSelector.create(activity).externalPicturePreview(
                        pos, getString(R.string.photo_name), adapter.getData());
            }
        });
        qian_config.setOnClickListener(this);
        recycle.setAdapter(adapter);
        // The request is asynchronous and its reply arrives in getQian, so the views and the
        // adapter must exist before this call.
        mPresenter.getQian(id);
        Log.d("111111id", ToolUtils.getString(id));
    }

    @Override
    public void getQian(BaseModel<QianDetail> body) {
        // On a failure code only the server message is toasted, and the views keep their layout
        // defaults.
        if (ToolUtils.isSuccess(body.getCode())) {
            QianDetail data = body.getData();
            if (data != null) {
                // Each nested part is checked separately, so a missing category leaves the type
                // text unchanged while the publisher block and the images still load.
                QianDetail.RelicClassInfo relicClass = data.relicClass;
                if (relicClass != null) {
                    qian_type.setText(ToolUtils.getString(relicClass.name));
                }
                setUserData(data.appraisalFast);
                // The images are replaced as a whole by the list from this reply.
                adapter.setData(data.list);
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private void setUserData(QianDetail.AppraisalFastInfo info) {
        if (info != null) {
            // Kept for getQianData, which passes it to the appraisal screen as its ID extra.
            tagetid = info.id;
            GlideUtils.loadImageCircle(activity, info.photo, qian_img);
            qian_name.setText(ToolUtils.getString(info.nickname));
            qian_time.setText(ToolUtils.getString(info.publishTime));
            qian_title.setText(ToolUtils.getString(info.title));
            qian_content.setText(ToolUtils.getString(info.description));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qian_config:
                // Reuses the order id. The reply arrives in getQianData.
                mPresenter.getQianData(id);
                break;
        }
    }

    @Override
    public void getQianData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Intent intent = new Intent(activity, OrderappraisalActivity.class);
            // The appraisal screen gets the publisher id, type 2 and the order id.
            intent.putExtra(ContantParmer.ID, tagetid);
            intent.putExtra(ContantParmer.ITYPE, 2);
            intent.putExtra(ContantParmer.ORDER_ID, id);
            // onActivityResult does not check request code 1.
            startActivityForResult(intent, 1);
        }
        // The server message is toasted whether or not the call succeeded.
        ToastUtils.showLong(activity, body.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent closes this screen with result 101, whatever the request or result
        // code. A return with no data intent leaves the screen open.
        if (data != null) {
            setResult(101, new Intent());
            finish();
        }
    }
}
