/*
 * Drives a phone-based flow that either registers an account or resets a forgotten password,
 * chosen by the INDEX intent extra. The user first requests an SMS code with an image code, then
 * has that code verified, which swaps the first panel for the password panel, and finally submits
 * a password that is checked locally before it is sent. Each request goes through mPresenter, and
 * its result comes back through one of the overridden callbacks, which moves the screen to its
 * next state. Text watchers keep the three action buttons unclickable and gray until the fields
 * each one needs are non-empty.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LostPassActivity extends MVPActivity implements View.OnClickListener {
    private LinearLayout lt_one;
    private LinearLayout lt_two;
    private LinearLayout lt_thr;
    /**
     * Mode taken from the launching intent, defaulting to 1. The values 1 and 3 both mean
     * registration, and any other value means password reset. Only 3 opens LoginActivity after a
     * successful registration.
     */
    private int index;
    private EditText lt_phone;
    private EditText lt_code;
    private EditText lt_icon_code;
    private EditText lt_pass;
    private EditText lt_pass_b;
    private TextView lt_next;
    private ImageView lt_icon;
    /**
     * Counts down on the send-code button for 60 seconds with a 1-second tick once a code request
     * succeeds. It is cancelled in onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;
    private TextView lt_config;
    private TextView lt_code_b;
    private TextView lt_num;
    private LinearLayout lt_lay_num;
    private TextView lt_xieyi;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lostpass;
    }

    @Override
    protected void initView() {
        findTopBar();
        Intent intent = getIntent();
        // With no extra present, index is 1, so the screen opens in registration mode.
        index = intent.getIntExtra(ContantParmer.INDEX, 1);
        lt_lay_num = (LinearLayout) findViewById(R.id.lt_lay_num);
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
        lt_xieyi = (TextView) findViewById(R.id.lt_xieyi);

        // In reset mode lt_thr is hidden, while registration keeps it visible. The confirm
        // button's label follows the same split.
        if (index == 1||index==3) {
            setTopTitle("注册");
            lt_config.setText("注册");
        } else {
            setTopTitle("忘记密码");
            lt_config.setText("确定");
            lt_thr.setVisibility(View.GONE);
        }
        // setOnClickListener makes a view clickable on Android, so the setClickable(false) calls
        // must come after these registrations. If they ran first, the buttons would start out
        // enabled regardless of the empty fields.
        lt_icon.setOnClickListener(this);
        lt_num.setOnClickListener(this);
        lt_code_b.setOnClickListener(this);
        lt_next.setOnClickListener(this);
        lt_xieyi.setOnClickListener(this);
        lt_config.setOnClickListener(this);
        lt_code_b.setClickable(false);
        lt_next.setClickable(false);
        lt_config.setClickable(false);
        // Arguments are the total time and the tick interval in milliseconds, which gives 60
        // ticks.
        countDownTimerUtils = new CountDownTimerUtils(lt_code_b, 60000, 1000);
        shuruListener();
        // Loads the first image code into lt_icon. Tapping the image reloads it.
        ToolUtils.showImgCode(activity, lt_icon);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_num:
                // Uses the cached area list when one exists. Otherwise it asks the presenter, and
                // getPhoneArea caches the result and then opens the same popup.
                if (ToolUtils.isList(ToolUtils.getArea())) {
                    showArea();
                } else {
                    mPresenter.getPhoneArea();
                }
                break;
            case R.id.lt_icon:
                ToolUtils.showImgCode(activity, lt_icon);
                break;
            case R.id.lt_code_b:
                // Only the "+86" prefix gets the full ToolUtils.isPhone check. Any other prefix
                // passes on length alone, so any 11-character entry is accepted.
                if (lt_num.getText().toString().equals("+86")) {
                    if (ToolUtils.isPhone(lt_phone.getText().toString())) {
                        mPresenter.getLoginCode(getCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                } else {
                    if (lt_phone.getText().toString().length() == 11) {
                        mPresenter.getLoginCode(getCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }
                break;
            // Checks the phone number with the same rule as the send-code button, and also
            // requires a non-empty SMS code, before asking the server to verify it.
            case R.id.lt_next:
                if (lt_num.getText().toString().equals("+86")) {
                    if (ToolUtils.isPhone(lt_phone.getText().toString())) {
                        if (!TextUtils.isEmpty(lt_code.getText().toString())) {
                            mPresenter.getCodeRight(getRightCodeMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                } else {
                    if (lt_phone.getText().toString().length() == 11) {
                        if (!TextUtils.isEmpty(lt_code.getText().toString())) {
                            mPresenter.getCodeRight(getRightCodeMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }
                break;
            // Checks run in order and stop at the first failure, each showing its own toast:
            // non-empty, then 8 to 20 characters, then ToolUtils.isPassword, then a non-empty
            // confirmation, then an exact match. For example, a 7-character entry is rejected at
            // the length step and never reaches the format check.
            case R.id.lt_config:
                String s = lt_pass.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() >= 8 && s.length() <= 20) {
                        if (ToolUtils.isPassword(s)) {
                            if (!TextUtils.isEmpty(lt_pass_b.getText().toString())) {
                                if (lt_pass_b.getText().toString().equals(lt_pass.getText().toString())) {
                                    // The same mode split as in initView picks the endpoint:
                                    // registration sends getRegistMap, and reset sends getnewMap.
                                    if (index == 1 || index == 3) {
                                        mPresenter.getregistPass(getRegistMap());
                                    } else {
                                        mPresenter.getNetPass(getnewMap());
                                    }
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
            case R.id.lt_xieyi:
                Intent intent = new Intent(activity, AboutActivity.class);
                // Opens AboutActivity with INDEX 4, reusing the key this screen reads its own mode
                // from.
                intent.putExtra(ContantParmer.INDEX, 4);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the area-code list anchored under lt_lay_num. A non-null choice writes its id,
     * converted through ToolUtils.getString, into lt_num, which then decides which phone-number
     * check is used. Cancelling leaves the prefix unchanged.
     */
    private void showArea() {
        PopUtils.newIntence().showPopListPhone(activity, lt_lay_num, ToolUtils.getArea(), new ITypeClick() {
            @Override
            public void onConfig(CommonType type) {
                if (type != null) {
                    lt_num.setText(ToolUtils.getString(type.getId()));
                }
            }

            @Override
            public void onCancle() {
            }
        });
    }

    @Override
    public void getPhoneArea(BaseModel<List<AreaNum>> body) {
        // A failed response does nothing, with no toast, so the user can tap the prefix again to
        // retry.
        if (ToolUtils.isSuccess(body.getCode())) {
            List<AreaNum> data = body.getData();
            Contexts.setAreaList(data);
            showArea();
        }
    }

    /**
     * On success, mode 3 opens LoginActivity for a result with request code 1, and every other
     * mode closes this screen. The server message is shown as a toast whether or not the call
     * succeeded.
     */
    @Override
    public void getregistPass(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
           if(index==3){
               startActivityForResult(new Intent(activity,LoginActivity.class),1);
           }else {
               finish();
           }
        }
        ToastUtils.showLong(activity, body.getMessage());
    }

    /**
     * The registration payload uses the phone as the user name and includes the selected prefix as
     * phonePrefix.
     */
    private Map<String, String> getRegistMap() {
        Map<String, String> map = getMapParameter();
        map.put("userName", lt_phone.getText().toString());
        map.put("passWord", lt_pass.getText().toString());
        map.put("phonePrefix",lt_num.getText().toString());
        return map;
    }

    @Override
    public void getNetPass(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            finish();
        }
        ToastUtils.showLong(activity, body.getMessage());
    }

    /**
     * The reset payload sends no prefix, unlike the registration payload.
     */
    private Map<String, String> getnewMap() {
        Map<String, String> map = getMapParameter();
        map.put("userName", lt_phone.getText().toString());
        map.put("passWord", lt_pass.getText().toString());
        return map;
    }

    /**
     * A verified code hides the first panel and shows the password panel. On failure the toast is
     * the only feedback, and the first panel stays visible.
     */
    @Override
    public void getCodeRight(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            lt_one.setVisibility(View.GONE);
            lt_two.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * type "1" is added only in registration mode, so reset requests send just the phone and code.
     */
    private Map<String, String> getRightCodeMap() {
        Map<String, String> map = getMapParameter();
        map.put("phone", lt_phone.getText().toString());
        map.put("code", lt_code.getText().toString());
        if (index == 1||index==3) {
            map.put("type", "1");
        }
        return map;
    }

    /**
     * The countdown starts only when the send-code request succeeds, so a failed request leaves
     * the button ready for another try.
     */
    @Override
    public void getLonginCode(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Always sends type "1", together with the image code and the selected prefix. The image code
     * is needed to enable the send-code button in the first place.
     */
    private Map<String, String> getCodeMap() {
        Map<String, String> map = getMapParameter();
        map.put("phone", lt_phone.getText().toString());
        map.put("type", "1");
        map.put("imageCode", lt_icon_code.getText().toString());
        map.put("prefix",lt_num.getText().toString());
        return map;
    }

    /**
     * Each watcher reacts to its own field but also reads the current text of its partner field,
     * because a button's state depends on two inputs. send-code needs both phone and image code,
     * next needs both phone and SMS code, and confirm needs both passwords. Whichever field
     * changed last decides the button's state.
     */
    private void shuruListener() {
        // Emoji input is blocked on the two password fields and the image-code field, but not on
        // the phone or SMS-code fields.
        EditUtils.showEditNoEmoji(lt_pass);
        EditUtils.showEditNoEmoji(lt_pass_b);
        EditUtils.showEditNoEmoji(lt_icon_code);

        lt_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables send-code only when the image code and the phone are both non-empty. Any
                // other combination makes it gray and unclickable.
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
                // The phone feeds two buttons, so both are recomputed here. Clearing the phone
                // disables both buttons at once, whatever the other fields contain.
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
                // Enables next only when the SMS code and the phone are both non-empty.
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
                // Enables confirm only when both password fields are non-empty. Length and
                // matching are checked later in onClick.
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
                // Mirrors the lt_pass watcher with the roles swapped, so the typing order does not
                // matter.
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

    /**
     * Any result that carries data, whatever its request or result code, reports LOGIN_SUCCESS to
     * the caller and closes this screen. A result with no data leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(ContantParmer.LOGIN_SUCCESS, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down, so it no longer updates lt_code_b.
        // The null check covers the case where initView never created the timer.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
