/*
 * Changes the account password in two steps. The phone number comes from the stored UserInfo and
 * cannot be edited. The user types the image captcha to request an SMS code through the presenter,
 * then sends the code for checking, and a successful check in getCodeRight swaps panel lt_one for
 * lt_two. The new password is checked locally for length 8 to 20, ToolUtils.isPassword and a
 * matching confirmation before getUpdatPass is requested, and success closes the screen.
 * TextWatchers set in shuruListener switch each button between clickable yellow and unclickable
 * gray as fields fill, and a 60-second countdown on the code button runs after each successful
 * code request.
 */
package com.alvitra.collection.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class SetPassActivity extends MVPActivity implements View.OnClickListener {


    private ImageView lt_icon;
    private EditText lt_icon_code, lt_code, lt_phone, lt_pass, lt_pass_b;
    private TextView lt_num, lt_code_b, lt_next, lt_config, lt_title;
    /**
     * lt_one holds the phone and code step, lt_two the new-password step; getCodeRight switches
     * from one to the other.
     */
    private LinearLayout lt_one, lt_two, lt_thr;
    /**
     * Sent as the prefix of the code request; replaced by the stored user's prefix when that is
     * non-empty.
     */
    private String phonePrefix = "+86";//默认

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpass;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("修改密码");
        lt_one = (LinearLayout) findViewById(R.id.lt_one);
        lt_two = (LinearLayout) findViewById(R.id.lt_two);
        lt_thr = (LinearLayout) findViewById(R.id.lt_thr);

        lt_phone = (EditText) findViewById(R.id.lt_phone);
        lt_code = (EditText) findViewById(R.id.lt_code);
        lt_icon_code = (EditText) findViewById(R.id.lt_icon_code);
        lt_icon = (ImageView) findViewById(R.id.lt_icon);
        lt_num = (TextView) findViewById(R.id.lt_num);
        lt_code_b = (TextView) findViewById(R.id.lt_code_b);
        lt_next = (TextView) findViewById(R.id.lt_next);
        lt_pass = (EditText) findViewById(R.id.lt_pass);
        lt_pass_b = (EditText) findViewById(R.id.lt_pass_b);

        lt_config = (TextView) findViewById(R.id.lt_config);
        lt_title = (TextView) findViewById(R.id.lt_title);
        lt_icon.setOnClickListener(this);
        lt_code_b.setOnClickListener(this);
        lt_next.setOnClickListener(this);
        lt_config.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so the buttons are disabled only after
        // their listeners are set; the TextWatchers enable them later.
        lt_code_b.setClickable(false);
        lt_next.setClickable(false);
        lt_config.setClickable(false);
        shuruListener();
        // Counts down 60000 ms in 1000 ms ticks, giving 60 ticks shown on lt_code_b; it is started
        // only in getLonginCode on success.
        countDownTimerUtils = new CountDownTimerUtils(lt_code_b, 60000, 1000);
        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            String phone = userInfo.phone;
            if (!TextUtils.isEmpty(userInfo.phonePrefix)) {
                phonePrefix = userInfo.phonePrefix;
            }
            // The watchers are already attached, so this setText runs the phone watcher. With the
            // code and image-code boxes still empty, both buttons stay gray and unclickable.
            lt_phone.setText(phone);
        }
        lt_num.setText(phonePrefix);
        // The number is fixed to the logged-in account's number, so it cannot be typed into.
        lt_phone.setFocusable(false);
        // Loads the image captcha; tapping the image reloads a new one.
        ToolUtils.showImgCode(activity, lt_icon);
    }


    /**
     * Created in initView and cancelled in onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates lt_code_b once the screen is destroyed.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_icon:
                ToolUtils.showImgCode(activity, lt_icon);
                break;
            case R.id.lt_code_b:
                // The button is clickable only with a phone and image code, but the phone format
                // is still checked here; the image code itself is not checked before sending.
                if (ToolUtils.isPhone(lt_phone.getText().toString())) {
                    mPresenter.getLoginCode(getCodeMap());
                } else {
                    ToastUtils.showShort(activity, "请输入正确的手机号");
                }
                break;
            case R.id.lt_next:
                // Needs a valid phone and a non-empty code; the presenter reply goes to
                // getCodeRight.
                if (ToolUtils.isPhone(lt_phone.getText().toString())) {
                    if (!TextUtils.isEmpty(lt_code.getText().toString())) {
                        mPresenter.getCodeRight(getRightCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入验证码");
                    }
                } else {
                    ToastUtils.showShort(activity, "请输入正确的手机号");
                }
                break;
            case R.id.lt_config:
                // Checks run in order and stop at the first failure: empty, length, format by
                // ToolUtils.isPassword, empty confirmation, then a mismatch. Length bounds are
                // inclusive, so 8 and 20 characters pass while 7 or 21 fail.
                String s = lt_pass.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() >= 8 && s.length() <= 20) {
                        if (ToolUtils.isPassword(s)) {
                            if (!TextUtils.isEmpty(lt_pass_b.getText().toString())) {
                                if (lt_pass_b.getText().toString().equals(lt_pass.getText().toString())) {
                                    // The confirmation text is sent as the new password; it equals
                                    // lt_pass at this point.
                                    mPresenter.getUpdatPass(lt_phone.getText().toString(), lt_pass_b.getText().toString());
                                } else {
                                    ToastUtils.showLong(activity, "两次输入的密码不一致");
                                }
                            } else {
                                ToastUtils.showShort(activity, "请输入确认密码");
                            }
                        } else {
                            ToastUtils.showShort(activity, "请输入正确的密码格式");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入8-20位的密码");
                    }
                } else {
                    ToastUtils.showShort(activity, "请输入密码");
                }
                break;
        }
    }

    /**
     * Request for the SMS code: the shared base parameters plus phone, type, the typed image code
     * and the dialling prefix.
     */
    private Map<String, String> getCodeMap() {
        Map<String, String> mapParameter = getMapParameter();
        mapParameter.put("phone", lt_phone.getText().toString());
        mapParameter.put("type", "1");
        mapParameter.put("imageCode", lt_icon_code.getText().toString());
        mapParameter.put("prefix", phonePrefix);
        return mapParameter;
    }

    /**
     * Request for checking the SMS code; only phone and code are added, not the prefix.
     */
    private Map<String, String> getRightCodeMap() {
        Map<String, String> mapParameter = getMapParameter();
        mapParameter.put("phone", lt_phone.getText().toString());
        mapParameter.put("code", lt_code.getText().toString());
        return mapParameter;
    }


    @Override
    public void getLonginCode(BaseModel body) {
        // The countdown starts only when the code was sent; the server message is shown either
        // way.
        if (ToolUtils.isSuccess(body.getCode())) {
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * 验证码校验结果，成功后切换到输入新密码
     */
    @Override
    public void getCodeRight(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            lt_one.setVisibility(View.GONE);
            lt_two.setVisibility(View.VISIBLE);
            lt_title.setText("请输入新密码");

        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    public void getUpdatPass(BaseModel body) {
        // Success closes the screen; the server message is shown whether or not the change worked.
        if (ToolUtils.isSuccess(body.getCode())) {
            finish();
        }
        ToastUtils.showLong(activity, body.getMessage());
    }


    /**
     * Blocks emoji in the password and image-code boxes and wires the watchers that gate the three
     * buttons. The code button needs phone and image code, Next needs phone and code, and Confirm
     * needs both password boxes. Each pair is watched on both sides, so the button updates
     * whichever field changes last.
     */
    private void shuruListener() {
        EditUtils.showEditNoEmoji(lt_pass);
        EditUtils.showEditNoEmoji(lt_pass_b);
        EditUtils.showEditNoEmoji(lt_icon_code);
        lt_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the image-code text after the edit, and the phone box is read directly.
                // Example: typing an image code while the phone is filled turns the code button
                // yellow and clickable.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(lt_phone.getText().toString())) {
                        lt_code_b.setClickable(true);
                        lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_code_b.setClickable(false);
                        lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    lt_code_b.setClickable(false);
                    lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change updates both buttons that depend on it, Next and the code button;
                // clearing the phone disables both at once.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(lt_code.getText().toString())) {
                        lt_next.setClickable(true);
                        lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_next.setClickable(false);
                        lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                    if (!TextUtils.isEmpty(lt_icon_code.getText().toString())) {
                        lt_code_b.setClickable(true);
                        lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_code_b.setClickable(false);
                        lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }

                } else {
                    lt_code_b.setClickable(false);
                    lt_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    lt_next.setClickable(false);
                    lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the Next rule from the phone watcher, so typing the code last also
                // enables Next.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(lt_phone.getText().toString())) {
                        lt_next.setClickable(true);
                        lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_next.setClickable(false);
                        lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    lt_next.setClickable(false);
                    lt_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        lt_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm turns on only with text in both boxes; emptying either one turns it gray
                // again.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(lt_pass_b.getText().toString())) {
                        lt_config.setClickable(true);
                        lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_config.setClickable(false);
                        lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    lt_config.setClickable(false);
                    lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lt_pass_b.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule seen from the confirmation box, so the order of typing the two
                // passwords does not matter.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(lt_pass.getText().toString())) {
                        lt_config.setClickable(true);
                        lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        lt_config.setClickable(false);
                        lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    lt_config.setClickable(false);
                    lt_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
