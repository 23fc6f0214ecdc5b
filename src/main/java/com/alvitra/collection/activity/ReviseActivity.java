/*
 * Edits the user's nickname. initView prefills the field with the NAME extra and applies
 * EditUtils' emoji filter. The clickSearch hook validates the text and sends a UserMess, and
 * getUserUpdata returns the new nickname with USER_NAME_CODE on success.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.body.UserMess;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class ReviseActivity extends MVPActivity {
    private EditText re_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_revise;
    }

    @Override
    protected void initView() {
        findTopBar();
        setRight("保存");
        setTopTitle("编辑昵称");
        re_edit = (EditText) findViewById(R.id.re_edit);
        String name = getIntent().getStringExtra(ContantParmer.NAME);
        re_edit.setText(ToolUtils.getString(name));
        EditUtils.showEditNoEmoji(re_edit);
    }

    @Override
    protected void clickSearch() {
        String s = re_edit.getText().toString();
        // Only an empty field is rejected. Text made only of spaces is still sent.
        if (!TextUtils.isEmpty(s)) {
            mPresenter.getUserUpdata(getBean());
        } else {
            ToastUtils.showLong(activity, "请输入昵称");
        }
    }

    private UserMess getBean() {
        UserMess userMess = new UserMess();
        userMess.setNickname(re_edit.getText().toString());
        return userMess;
    }

    @Override
    public void getUserUpdata(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Intent intent = new Intent();
            // Reads the field again, so the returned name is the text at reply time, which differs
            // from the sent one if it was edited while waiting.
            intent.putExtra(ContantParmer.NAME, re_edit.getText().toString());
            setResult(ContantParmer.USER_NAME_CODE, intent);
            finish();
        }
        // The server message is toasted on success and failure alike. On failure the screen stays
        // open.
        ToastUtils.showLong(activity, body.getMessage());
    }
}
