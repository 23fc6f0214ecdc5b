/*
 * Lets the user rate a finished appraisal order and submit a written comment. The OrderBean from
 * the intent fills the header, and when its targetType is "1" the screen also loads the note
 * detail to show its images in a banner and the quick appraisal result. The three rating
 * checkboxes act as one choice through onCheckedChanged, and onClick checks that a rating and some
 * text are present before getBean builds the CommentType for getMavinComm. On success the screen
 * returns result 101 and closes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AppraisalFastInfo;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.TieDetailBean;
import com.alvitra.collection.body.CommentType;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class CommitCommentActivity extends MVPActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private OrderBean orderBean;
    private CheckBox com_max, com_mid, com_min, com_IsAnon;//评价等级,匿名
    private EditText com_edit;//评价
    private TextView com_num, com_title, com_type, com_name, com_commit, com_result;//字数统计,标题,类型,鉴定师名字,提交按钮 极速鉴定结果
    private LinearLayout com_lay_result;//极速鉴定结果容器
    private Banner com_banner;
    private ScrollView com_scroll;
    private MyLinearLayout com_lay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commitcomment;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("发表评价");
        // May be null; then the header stays blank and getBean sets only the anonymity flag and
        // the level.
        orderBean = (OrderBean) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        com_max = (CheckBox) findViewById(R.id.com_max);
        com_mid = (CheckBox) findViewById(R.id.com_mid);
        com_min = (CheckBox) findViewById(R.id.com_min);
        com_IsAnon = (CheckBox) findViewById(R.id.com_IsAnon);
        com_edit = (EditText) findViewById(R.id.com_edit);
        com_num = (TextView) findViewById(R.id.com_num);
        com_title = (TextView) findViewById(R.id.com_title);
        com_type = (TextView) findViewById(R.id.com_type);
        com_name = (TextView) findViewById(R.id.com_name);
        com_commit = (TextView) findViewById(R.id.com_commit);
        com_result = (TextView) findViewById(R.id.com_result);
        com_lay_result = (LinearLayout) findViewById(R.id.com_lay_result);
        com_banner = (Banner) findViewById(R.id.com_banner);
        com_scroll = (ScrollView) findViewById(R.id.com_scroll);
        com_lay = (MyLinearLayout) findViewById(R.id.com_lay);
        com_lay.setParentScrollview(com_scroll);
        com_lay.setEditeText(com_edit);
        com_commit.setOnClickListener(this);
        com_max.setOnCheckedChangeListener(this);
        com_mid.setOnCheckedChangeListener(this);
        com_min.setOnCheckedChangeListener(this);
        // The emoji filter and the counter are attached before the user can type.
        removeNoEmoji();
        if (orderBean != null) {
            Log.d("1111111", ToolUtils.getString(orderBean.toString()));
            com_title.setText(ToolUtils.getString(orderBean.title));
            com_name.setText(ToolUtils.getString(orderBean.expertName));
            com_type.setText(ToolUtils.getState(orderBean.targetType));
            String targetType = orderBean.targetType;
            // Only targetType "1" shows the result box and loads the note detail; for any other
            // value getNoteDetail is never requested.
            if (!TextUtils.isEmpty(targetType) && targetType.equals("1")) {
                com_lay_result.setVisibility(View.VISIBLE);
                mPresenter.getNoteDetail(ToolUtils.getString(orderBean.targetId));
            }
        }

    }

    @Override
    public void getNoteDetail(BaseModel<TieDetailBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            TieDetailBean data = body.getData();
            if (data != null) {
                List<String> list = data.getList();
                if (ToolUtils.isList(list)) {
                    com_banner.setVisibility(View.VISIBLE);
                    setBanner(list);
                }
                AppraisalFastInfo appraisalFast = data.appraisalFast;
                // "-1" is passed to getResultType when appraisalFast is missing or has a null
                // result.
                String result = "-1";
                if (appraisalFast != null) {
                    if (appraisalFast.result == null) {
                        result = "-1";
                    } else {
                        result = appraisalFast.result;
                    }
                }
                com_result.setText(ToolUtils.getResultType(result));
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private void setBanner(final List<String> mList) {
        // The loader, images, style and listener are all set before start(), which is called last.
        com_banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        com_banner.setImages(mList);
        //设置指示器样式
        com_banner.setBannerStyle(2);
        //设置指示器位置（当banner模式中有指示器时）
        com_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件
        com_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The preview opens at the tapped index, with the whole URL list converted by
                // getPicData.
                PictureSelector.create(activity).externalPicturePreview(position, getString(R.string.photo_name), getPicData(mList));
            }
        });
        //banner设置方法全部调用完毕时最后调用
        com_banner.start();

    }

    /**
     * 转换为图片预览数据
     */
    private List<LocalMedia> getPicData(List<String> mList) {
        // Returns an empty list for a null or empty input; otherwise one LocalMedia per URL, with
        // that URL as its path, in the same order.
        List<LocalMedia> local = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            LocalMedia localMedia;
            for (int i = 0; i < mList.size(); i++) {
                localMedia = new LocalMedia();
                localMedia.setPath(mList.get(i));
                local.add(localMedia);
            }
        }
        return local;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.com_commit:
                // Any one checked rating is enough, and the text must be non-empty; text made only
                // of spaces still passes.
                if (com_max.isChecked() || com_mid.isChecked() || com_min.isChecked()) {
                    if (!TextUtils.isEmpty(com_edit.getText().toString())) {
                        mPresenter.getMavinComm(getBean());
                    } else {
                        ToastUtils.showLong(activity, "请说说你您对这次鉴宝的感受");
                    }
                } else {
                    ToastUtils.showLong(activity, "请选择评价");
                }
                break;
        }
    }

    /**
     * 提交评价
     */
    private CommentType getBean() {
        // The flag is inverted: a checked anonymous box sends "0", an unchecked one sends "1".
        CommentType commentType = new CommentType();
        boolean checked = com_IsAnon.isChecked();
        if (checked) {
            //0是   1否
            commentType.setIsAnonymous("0");
        } else {
            commentType.setIsAnonymous("1");
        }
        //评价等级 1为最满意 2为满意 3为不满意
        if (com_max.isChecked()) {
            commentType.setLevel("1");
        } else if (com_mid.isChecked()) {
            commentType.setLevel("2");
        } else if (com_min.isChecked()) {
            commentType.setLevel("3");
        }
        // The order id, class id and content are set only when orderBean exists.
        if (orderBean != null) {
            commentType.setAppraisalOrderId(ToolUtils.getString(orderBean.id));
            commentType.setClassId(ToolUtils.getString(orderBean.classId));
            commentType.setContent(com_edit.getText().toString());
        }
        Log.d("111111", commentType.toString());
        return commentType;
    }

    @Override
    public void getMavinComm(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showLong(activity, body.getMessage());
    }

    //去除表情并统计字数
    private void removeNoEmoji() {
        EditUtils.showEditNoEmoji(com_edit);
        com_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the cleaned text fires onTextChanged again, this time with no emoji, and
                // the cursor is moved to its end.
                if (EditUtils.isEmojiCharacter(s)) {
                    com_edit.setText(EditUtils.removeEmoji(s));
                    com_edit.setSelection(EditUtils.removeEmoji(s).length());
                }
                if (s != null) {
                    // The counter shows the current length against 500, e.g. 12 characters show
                    // "12/500".
                    com_num.setText(s.toString().length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one rating unchecks the other two, and those setChecked(false) calls come back
        // here with false and do nothing. Unchecking a box changes nothing else, so none may be
        // checked.
        switch (buttonView.getId()) {
            case R.id.com_max:
                if (isChecked) {
                    com_mid.setChecked(false);
                    com_min.setChecked(false);
                }
                break;
            case R.id.com_mid:
                if (isChecked) {
                    com_max.setChecked(false);
                    com_min.setChecked(false);
                }
                break;
            case R.id.com_min:
                if (isChecked) {
                    com_max.setChecked(false);
                    com_mid.setChecked(false);
                }
                break;

        }
    }
}
