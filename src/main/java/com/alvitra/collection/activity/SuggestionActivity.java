/*
 * Shows a feedback form whose edits update a character counter and enable or disable the submit
 * button. Submitting sends the text through the presenter when a session id exists; otherwise it
 * opens login. The presenter answers through getOpinion, which closes the screen on success and
 * always shows the returned message.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 意见反馈
 */

public class SuggestionActivity extends MVPActivity implements View.OnClickListener{


    private EditText sug_content;
    private TextView sug_num;
    private TextView sug_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("意见反馈");
        sug_content = (EditText) findViewById(R.id.sug_content);
        sug_num = (TextView) findViewById(R.id.sug_num);
        sug_commit = (TextView) findViewById(R.id.sug_commit);
        sug_commit.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it to keep the button
        // off until text is entered.
        sug_commit.setClickable(false);
        showEdit();
    }

    private void showEdit() {
        EditUtils.showEditNoEmoji(sug_content);
        sug_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The counter shows the current length over a fixed 200; typing "hello" gives
                    // "5/200".
                    sug_num.setText(s.toString().length() + "/" + 200);
                    // This runs only on edits, so the button's look before any typing comes from
                    // the layout.
                    sug_commit.setClickable(true);
                    sug_commit.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                }else{
                    sug_num.setText("0/" + 200);
                    sug_commit.setClickable(false);
                    sug_commit.setBackground(ToolUtils.showBackground(activity,R.drawable.login_gray));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sug_commit:
                // An empty session id counts as logged out. The typed text stays in the field, so
                // the user can submit again after logging in.
                if(!TextUtils.isEmpty(Contexts.getSessionId())){
                    mPresenter.getOpinion(sug_content.getText().toString());
                }else{
                    ToastUtils.showLong(activity,"请先登录");
                    startActivityForResult(new Intent(activity,LoginActivity.class),1);
                }
                break;
        }
    }

    @Override
    public void getOpinion(BaseModel body) {
        // On a failure code the screen stays open with the text in place, and the server message
        // is shown in either case.
        if(ToolUtils.isSuccess(body.getCode())){
            finish();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }
}
