/*
 * Lets the user fill in an expert profile: up to two specialties picked in a grid, a list of job
 * titles, and an introduction. Name, phone, card, mode and photo paths arrive in the launching
 * intent; in mode 2 the stored user info replaces them and the saved profile is loaded. The
 * specialty list is requested first, and only when it arrives is the saved profile fetched, so the
 * specialty choices are applied after the types are in the adapter. Commit checks the three inputs
 * in order, builds an Auth from fields, adapters and photos, submits it, and on success returns a
 * result and closes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvitra.collection.adapter.SetTypeAdapter;
import com.alvitra.collection.adapter.SetjobAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.MavinLebBean;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.TeBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.body.Auth;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家设置
 */
public class MavinEnterActivity extends MVPActivity implements View.OnClickListener {
    private TextView mav_set_name;
    private RecyclerView mav_set_type;
    private RecyclerView mav_set_job;
    private MyLinearLayout mav_lay_con;
    private EditText mav_set_content;
    private ScrollView mav_set_scroll;
    private ImageView mav_set_add;
    private TextView mav_set_commit;
    private SetTypeAdapter typeAdapter;
    private SetjobAdapter jobAdapter;
    private String name = "";
    private String phone = "";
    private String card = "";
    /**
     * Mode taken from the intent, 1 when absent; only the value 2 changes behaviour, switching to
     * editing the current user's saved profile.
     */
    private int index;
    /**
     * Uploaded photo paths from the intent; getBean maps them to photo fields only when there are
     * exactly 2 or 5 entries.
     */
    private ArrayList<String> ossPhotoPath = new ArrayList<>();
    /**
     * Filled only in mode 2, from the stored user info, and used to request the saved profile.
     */
    private String userid="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mavinenter;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家设置");
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra(ContantParmer.NAME);
            phone = intent.getStringExtra(ContantParmer.PHONE);
            card = intent.getStringExtra(ContantParmer.CARD);
            index = intent.getIntExtra(ContantParmer.INDEX, 1);
            ossPhotoPath = intent.getStringArrayListExtra(ContantParmer.LIST);
        }
        mav_set_scroll = (ScrollView) findViewById(R.id.mav_set_scroll);
        mav_lay_con = (MyLinearLayout) findViewById(R.id.mav_lay_con);
        mav_set_name = (TextView) findViewById(R.id.mav_set_name);
        mav_set_type = (RecyclerView) findViewById(R.id.mav_set_type);
        mav_set_job = (RecyclerView) findViewById(R.id.mav_set_job);
        mav_set_add = (ImageView) findViewById(R.id.mav_set_add);
        mav_set_content = (EditText) findViewById(R.id.mav_set_content);
        mav_set_commit = (TextView) findViewById(R.id.mav_set_commit);
        mav_lay_con.setParentScrollview(mav_set_scroll);
        mav_lay_con.setEditeText(mav_set_content);

        typeAdapter = new SetTypeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Caps the selection at two: with two chosen, tapping a chosen item toggles it
                // off, while tapping a third shows the "at most 2" toast and changes nothing; with
                // 0 or 1 chosen any tap toggles.
                if (typeAdapter.getChoseNum() == 2) {
                    if (typeAdapter.getChoseState(pos)) {
                        typeAdapter.setChoseState(pos);
                    } else {
                        ToastUtils.showShort(activity, "最多选中2个");
                    }
                } else {
                    typeAdapter.setChoseState(pos);
                }
            }
        });
        // Three columns with vertical scrolling turned off, so the grid does not scroll on its own
        // inside the outer ScrollView; the job list below is set up the same way.
        mav_set_type.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mav_set_type.setAdapter(typeAdapter);

        jobAdapter = new SetjobAdapter(activity, new IItemClickListener() {
            @Override
            public void onDelItemLiastener(int pos) {
                jobAdapter.setDel(pos);
            }
        });
        mav_set_job.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mav_set_job.setAdapter(jobAdapter);

        mav_set_add.setOnClickListener(this);
        mav_set_commit.setOnClickListener(this);

        // Shows the intent's name first; in mode 2 it is overwritten below with the stored
        // nickname.
        mav_set_name.setText(ToolUtils.getString(name));
        mPresenter.gethometypelist(true);
        // In mode 2 the intent values are replaced by the stored user info, and userid is set for
        // the later profile request; if no user info is stored they stay as the intent gave them.
        if (index==2) {
            UserInfo userInfo = Contexts.getUserInfo();
            if (userInfo!=null) {
                name=userInfo.nickname;
                phone=userInfo.phone;
                card=userInfo.card;
                userid=userInfo.id;
                mav_set_name.setText(ToolUtils.getString(name));
                mav_set_content.setText(ToolUtils.getString(userInfo.introduce));
            }
        }
       EditUtils.showEditNoEmoji(mav_set_content);
    }


    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            typeAdapter.setData(data);
            // The saved profile is requested only after the types are in typeAdapter, so its
            // specialties can be matched against them.
            if (index==2) {
                mPresenter.getMavinData(userid);
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getMavinData(BaseModel<MavinBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            MavinBean data = body.getData();
            // Titles and specialties are applied separately; either one is skipped when isList
            // rejects its list.
            setjod(data.labelList);
            settype(data.specialList);
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * Applies at most the first two saved specialties, in line with the two-choice cap; further
     * entries are ignored.
     */
    private void settype(List<TeBean> specialList) {
        if (ToolUtils.isList(specialList)) {
            typeAdapter.setUpData(specialList.get(0));
            if (specialList.size() > 1)
                typeAdapter.setUpData(specialList.get(1));
        }
    }

    /**
     * Turns each saved label into a CommonType of its label text and userId, then replaces the job
     * adapter's data with the whole list.
     */
    private void setjod(List<MavinLebBean> labelList) {
        if (ToolUtils.isList(labelList)) {
            List<CommonType> list = new ArrayList<>();
            for (int i = 0; i < labelList.size(); i++) {
                list.add(new CommonType(labelList.get(i).userLabel,labelList.get(i).userId));
            }
            jobAdapter.setData(list);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mav_set_add:
                // The popup returns a typed name; non-empty names are appended as new titles with
                // an empty id, and empty input adds nothing.
                PopUtils.newIntence().showNewsWinow(activity, mav_set_add, new IOption() {
                    @Override
                    public void showChoseData(String name, String id) {
                        if (!TextUtils.isEmpty(name)) {
                            jobAdapter.addData(new CommonType(name,""));
                        }
                    }
                });
                break;
            case R.id.mav_set_commit:
                // Checks run in order (specialty chosen, at least one title, introduction not
                // empty) and only the first failure is toasted; the text is not trimmed, so spaces
                // alone pass.
                if (typeAdapter.getCheose()) {
                    if (ToolUtils.isList(jobAdapter.isData())) {
                        if (!TextUtils.isEmpty(mav_set_content.getText().toString())){
                            mPresenter.getMavinadd(getBean());
                        }else{
                            ToastUtils.showShort(activity, "请填写专家简介");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请填写专家职称");
                    }
                } else {
                    ToastUtils.showShort(activity, "请选择特长");
                }
                break;
        }
    }

    @Override
    public void getMavinadd(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Only success sets the result and closes the screen; the server message is toasted in
            // both cases.
            setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Collects the form into an Auth: name and card from the fields, titles and specialties from
     * the two adapters, introduction from the text box.
     */
    private Auth getBean() {
        Auth auth = new Auth();
        auth.setName(name);
        auth.setCardNum(card);
        auth.setLabels(jobAdapter.getData());
        auth.setSpecialtyIds(typeAdapter.getData());
        auth.setIntroduce(mav_set_content.getText().toString());
        /**
         *PHOTO*/
        if (ToolUtils.isList(ossPhotoPath)) {
            if (ossPhotoPath.size() == 2) {
                auth.setCertificatePhoto(ossPhotoPath.get(0));
                auth.setCerficatePhotoSec(ossPhotoPath.get(1));
            } else if (ossPhotoPath.size() == 5) {
                auth.setCardPhoto(ossPhotoPath.get(0));
                auth.setCardPhotoSec(ossPhotoPath.get(1));
                auth.setCardPhotoThi(ossPhotoPath.get(2));
                auth.setCertificatePhoto(ossPhotoPath.get(3));
                auth.setCerficatePhotoSec(ossPhotoPath.get(4));
            }
        }
        Log.d("111111auth", auth.toString());
        return auth;
    }
}
