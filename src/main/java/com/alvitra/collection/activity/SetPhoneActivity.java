/*
 * Walks the user through changing the account phone number in three panels: verify the current
 * number, enter a new number, then a final confirmation panel. Clicks in onClick build requests
 * through getLoginCodeMap and getRightCodeMap and send them to the presenter. The presenter
 * callbacks getLonginCode, getCodeRight, getUpdatPhone and getPhoneArea then start the countdown
 * or move to the next panel. The click handlers share index, phonePrefix and countDownTimerUtils
 * with those callbacks, so each must be set before its request is sent. Every exit path returns
 * the typed new number to the caller.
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
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPhoneActivity extends MVPActivity implements View.OnClickListener {


    /**
     * Panel for verifying the current number; getCodeRight hides it once the server accepts the
     * old SMS code.
     */
    private LinearLayout lay_one;

    /**
     * Panel for entering the new number; getCodeRight shows it and getUpdatPhone hides it again on
     * success.
     */
    private LinearLayout lay_two;

    /**
     * Final panel, shown after the change succeeds, with set_phone holding the new number.
     */
    private LinearLayout lay_thr;

    private LinearLayout set_lay_num;//弹框选择手机号区号

    private TextView set_old_phone;

    private EditText set_old_code;

    private TextView set_old_code_b;

    private TextView set_old_next;


    private TextView set_num; //新手机号区号

    private EditText set_new_phone; //新手机号

    private EditText set_new_code; //新验证码

    private TextView set_new_code_d; //新验证码倒计时

    private TextView set_new_config; //完成


    private TextView set_phone;//手机号

    private TextView set_back; //完成


    /**
     * Shared by both SMS buttons. The click that sends a code request creates it, and
     * getLonginCode starts it only if that request succeeds. Each click replaces it, so the
     * callback starts the timer bound to the button of the latest request.
     */
    private CountDownTimerUtils countDownTimerUtils; //倒计时

    /**
     * getLoginCodeMap reads this to choose which number and image code go into the request, so
     * each SMS button sets it before building that map.
     */
    private int index = 1;  ///1 是验证页 2 是修改页

    /**
     * The number being replaced, passed in by the caller under ContantParmer.PHONE and sent as the
     * phone in step one requests.
     */
    private String phone = "";  //原先手机号


    private EditText set_old_icon_code; //图片编码

    private ImageView set_old_icon; //图片

    private EditText set_new_icon_code; //新图片编码


    private ImageView set_new_icon; //图片

    /**
     * Dialing prefix sent with code requests and with the update. initView replaces the "+86"
     * default with the user's stored prefix, and a pick in the area popup replaces it too. It also
     * selects the validation rule: "+86" uses ToolUtils.isPhone, and any other prefix only
     * requires exactly 11 characters.
     */
    private String phonePrefix = "+86";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setphone;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("修改手机号");

        phone = getIntent().getStringExtra(ContantParmer.PHONE);


        lay_one = findViewById(R.id.lay_one);

        lay_two = findViewById(R.id.lay_two);

        lay_thr = findViewById(R.id.lay_thr);

        set_lay_num = findViewById(R.id.set_lay_num);

        set_old_phone = findViewById(R.id.set_old_phone);

        set_old_code = findViewById(R.id.set_old_code);

        set_old_code_b = findViewById(R.id.set_old_code_b);

        set_old_next = findViewById(R.id.set_old_next);


        set_num = findViewById(R.id.set_num);

        set_new_phone = findViewById(R.id.set_new_phone);

        set_new_code = findViewById(R.id.set_new_code);

        set_new_code_d = findViewById(R.id.set_new_code_d);

        set_new_config = findViewById(R.id.set_new_config);


        set_phone = findViewById(R.id.set_phone);

        set_back = findViewById(R.id.set_back);


        set_old_icon_code = findViewById(R.id.set_old_icon_code);

        set_old_icon = findViewById(R.id.set_old_icon);


        set_new_icon_code = findViewById(R.id.set_new_icon_code);

        set_new_icon = findViewById(R.id.set_new_icon);


        set_old_icon.setOnClickListener(this);

        set_new_icon.setOnClickListener(this);

        set_old_code_b.setOnClickListener(this);

        set_old_next.setOnClickListener(this);

        set_new_code_d.setOnClickListener(this);

        set_new_config.setOnClickListener(this);

        set_back.setOnClickListener(this);

        set_num.setOnClickListener(this);

        // These must follow setOnClickListener, because registering a click listener makes a view
        // clickable again. The TextWatchers in showEditData re-enable these buttons when their
        // inputs are filled.
        set_old_next.setClickable(false);

        set_new_code_d.setClickable(false);

        set_new_config.setClickable(false);

        set_old_code_b.setClickable(false);


        showEditData();


        UserInfo userInfo = Contexts.getUserInfo();
        // Only a non-empty stored prefix overrides the "+86" default; a missing user or a blank
        // prefix keeps it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.phonePrefix)) {

            phonePrefix = userInfo.phonePrefix;

        }

        // Example: prefix "+86" and phone 12345678901 display as "+86  12345678901", with two
        // spaces between them.
        set_old_phone.setText(phonePrefix + "  " + ToolUtils.getString(phone));


        // Load the first image code right away, because the step one SMS button stays disabled
        // until that code is typed.
        ToolUtils.showImgCode(activity, set_old_icon);


    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including those that only refresh an image code.
        ToolUtils.closeSoft(activity);

        switch (v.getId()) {

            case R.id.set_old_icon:  //原先图片编码被点击
                ToolUtils.showImgCode(activity, set_old_icon);

                break;

            case R.id.set_old_code_b:  //点击获取验证码
                // Set before getLoginCodeMap runs, so the request carries the old number and the
                // old image code.
                index = 1;

                // The timer is built now but only started in getLonginCode after the server
                // accepts the request, so a rejected request leaves the button usable.
                countDownTimerUtils = new CountDownTimerUtils(set_old_code_b, 60000, 1000); //倒计时

                // Example: with prefix "+1", any 11-character number passes on length alone, while
                // a "+86" number must satisfy ToolUtils.isPhone.
                if (phonePrefix.equals("+86")) {

                    if (ToolUtils.isPhone(phone)) {
                        mPresenter.getLoginCode(getLoginCodeMap());

                    } else {

                        ToastUtils.showShort(activity, "请输入正确的手机号");

                    }

                } else {


                    if (phone.length() == 11) {
                        mPresenter.getLoginCode(getLoginCodeMap());

                    } else {

                        ToastUtils.showShort(activity, "请输入正确的手机号");

                    }


                }


                break;

            case R.id.set_old_next:  //原先点击下一页

                // Sends the old number and the typed SMS code; getCodeRight moves to the second
                // panel on success.
                mPresenter.getCodeRight(getRightCodeMap());

                break;

            case R.id.set_num:  //手机号号段

                // If ToolUtils.isList accepts the cached area list, the popup opens directly.
                // Otherwise the presenter fetches the list, and getPhoneArea opens the popup when
                // it arrives.
                if (ToolUtils.isList(ToolUtils.getArea())) {

                    showArea();

                } else {

                    mPresenter.getPhoneArea();

                }


                break;


            case R.id.set_new_icon:  //修改图片编码

                ToolUtils.showImgCode(activity, set_new_icon);

                break;


            case R.id.set_new_code_d:   //获取新手机验证码
                // Switches getLoginCodeMap to the new number and the new image code.
                index = 2;

                // The step one countdown may still be running on the other button; cancelling it
                // leaves only one timer ticking.
                if (countDownTimerUtils != null) {
                    countDownTimerUtils.cancel();
                }
                countDownTimerUtils = new CountDownTimerUtils(set_new_code_d, 60000, 1000); //倒计时


                if (phonePrefix.equals("+86")) {
                    if (!TextUtils.isEmpty(set_new_phone.getText().toString())) {

                        if (ToolUtils.isPhone(set_new_phone.getText().toString())) {
                            mPresenter.getLoginCode(getLoginCodeMap());

                        } else {

                            ToastUtils.showShort(activity, "请输入正确的手机号");
                        }

                    } else {

                        ToastUtils.showShort(activity, "请输入手机号");

                    }

                } else {


                    if (!TextUtils.isEmpty(set_new_phone.getText().toString())) {

                        if (set_new_phone.getText().toString().length() == 11) {
                            mPresenter.getLoginCode(getLoginCodeMap());

                        } else {

                            ToastUtils.showShort(activity, "请输入正确的手机号");
                        }

                    } else {

                        ToastUtils.showShort(activity, "请输入手机号");

                    }


                }


                break;


            case R.id.set_new_config: //完成修改

                // Same prefix-dependent rule as the SMS buttons: isPhone for "+86", exact length
                // 11 otherwise. Only the watchers require the SMS code to be non-empty before this
                // click is possible.
                if (phonePrefix.equals("+86") ? ToolUtils.isPhone(set_new_phone.getText().toString()) : set_new_phone.getText().toString().length() == 11) {

                    // getUpdatPhone receives the result and switches to the final panel.
                    mPresenter.getUpdatPhone(set_new_phone.getText().toString(), set_new_code.getText().toString(), phonePrefix);

                } else {

                    ToastUtils.showShort(activity, "请输入正确的手机号码");

                }


                break;


            case R.id.set_back:  //返回并带回新手机号

                // Returns the new number to the caller; clickBack and onBackPressed build the same
                // result, so each exit reports it.
                Intent intent = new Intent();
                intent.putExtra(ContantParmer.PHONE, set_new_phone.getText().toString());
                setResult(ContantParmer.LOGIN_RESULT_CODE, intent);


                finish();


                break;

        }


    }


    /**
     * Shows the area list anchored to set_lay_num. A chosen item's id becomes both the displayed
     * prefix and phonePrefix, so later validation and requests use it. A null selection or a
     * cancel leaves the prefix unchanged.
     */
    private void showArea() {
        PopUtils.newIntence().showPopListPhone(activity, set_lay_num, ToolUtils.getArea(), new ITypeClick() {
            @Override
            public void onConfig(CommonType type) {
                if (type != null) {

                    set_num.setText(ToolUtils.getString(type.getId()));

                    phonePrefix = ToolUtils.getString(type.getId());

                }
            }

            @Override
            public void onCancle() {

            }
        });

    }


    /**
     * Callback for the area list request. On success it stores the list through
     * Contexts.setAreaList and opens the popup; on failure nothing is shown.
     */
    @Override
    public void getPhoneArea(BaseModel<List<AreaNum>> body) {

        if (ToolUtils.isSuccess(body.getCode())) {

            List<AreaNum> data = body.getData();

            Contexts.setAreaList(data);

            showArea();

        }


    }

    @Override
    protected void clickBack() {

        // The extra holds whatever is in the new number field, which is empty if the user leaves
        // before step two.
        Intent intent = new Intent();
        intent.putExtra(ContantParmer.PHONE, set_new_phone.getText().toString());
        setResult(ContantParmer.LOGIN_RESULT_CODE, intent);


        super.clickBack();
    }


    /**
     * Sets the same result as set_back, then calls finish directly instead of the base handler.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra(ContantParmer.PHONE, set_new_phone.getText().toString());
        setResult(ContantParmer.LOGIN_RESULT_CODE, intent);

        finish();


    }

    /**
     * Update callback: success reveals the final panel with the new number. Failure shows the
     * server message and keeps the second panel open for another try.
     */
    @Override
    public void getUpdatPhone(BaseModel body) {

        if (ToolUtils.isSuccess(body.getCode())) {

            lay_two.setVisibility(View.GONE);

            lay_thr.setVisibility(View.VISIBLE);

            set_phone.setText(set_new_phone.getText().toString());


        } else {

            ToastUtils.showShort(activity, body.getMessage());

        }

    }


    /**
     * Old code check callback: success swaps to the second panel and loads a fresh image code for
     * it, since its SMS button needs one.
     */
    @Override
    public void getCodeRight(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {

            lay_one.setVisibility(View.GONE);

            lay_two.setVisibility(View.VISIBLE);

            ToolUtils.showImgCode(activity, set_new_icon);


        } else {

            ToastUtils.showLong(activity, body.getMessage());

        }

    }

    /**
     * 检查验证码是否正确
     */
    private Map<String, String> getRightCodeMap() {

        // Starts from the parameters returned by getMapParameter and adds the old number plus the
        // SMS code typed in step one.
        HashMap<String, String> stringStringHashMap = getMapParameter();

        stringStringHashMap.put("phone", phone);

        stringStringHashMap.put("code", set_old_code.getText().toString());


        return stringStringHashMap;

    }


    /**
     * Builds the SMS code request. Index 1 sends the old number with the first image code; any
     * other value sends the new number with the second image code. Both add type "1" and the
     * current phonePrefix, so the prefix must be chosen before the button is pressed.
     */
    private Map<String, String> getLoginCodeMap() {

        HashMap<String, String> stringStringHashMap = getMapParameter();

        if (index == 1) {

            stringStringHashMap.put("phone", phone);

            stringStringHashMap.put("imageCode", set_old_icon_code.getText().toString());

        } else {

            stringStringHashMap.put("imageCode", set_new_icon_code.getText().toString());

            stringStringHashMap.put("phone", set_new_phone.getText().toString());


        }

        stringStringHashMap.put("type", "1");

        stringStringHashMap.put("prefix", phonePrefix);


        return stringStringHashMap;
    }


    /**
     * Code request callback: on success it starts the countdown prepared by the click that sent
     * the request. The server message is shown in both cases.
     */
    @Override
    public void getLonginCode(BaseModel body) {

        if (ToolUtils.isSuccess(body.getCode())) {

            countDownTimerUtils.start();

        }

        ToastUtils.showShort(activity, body.getMessage());


    }


    /**
     * Stops the countdown so it does not keep updating its button after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }


    private List<CommonType> getData() {

        List<CommonType> list = new ArrayList<>();

        list.add(new CommonType("中国", "86"));

        list.add(new CommonType("美国", "1"));

        list.add(new CommonType("加拿大", "2"));

        list.add(new CommonType("澳大利亚", "323"));

        list.add(new CommonType("中国", "86"));

        list.add(new CommonType("美国", "1"));

        list.add(new CommonType("加拿大", "2"));

        list.add(new CommonType("澳大利亚", "323"));


        return list;


    }


    /**
     * Wires the enabling rules: each action button turns yellow and clickable only when all its
     * inputs are non-empty, and gray and unclickable otherwise.
     */
    private void showEditData() {

        EditUtils.showEditNoEmoji(set_old_icon_code);

        EditUtils.showEditNoEmoji(set_new_icon_code);


        // The first SMS button needs only the old image code, since the old number is fixed.
        set_old_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString())) {

                    set_old_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));

                    set_old_code_b.setClickable(true);

                } else {

                    set_old_code_b.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_old_code_b.setClickable(false);

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The next button requires only a non-empty old SMS code.
        set_old_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString())) {

                    set_old_next.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));

                    set_old_next.setClickable(true);

                } else {

                    set_old_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_old_next.setClickable(false);


                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Confirm needs both the new SMS code and the new number; the new phone watcher repeats
        // this check from the other side.
        set_new_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!TextUtils.isEmpty(s.toString())) {

                    if (!TextUtils.isEmpty(set_new_phone.getText().toString())) {

                        set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                        set_new_config.setClickable(true);

                    } else {

                        set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                        set_new_config.setClickable(false);

                    }


                } else {

                    set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_new_config.setClickable(false);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The new SMS button needs both the new image code and the new number.
        set_new_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!TextUtils.isEmpty(s.toString())) {

                    if (!TextUtils.isEmpty(set_new_phone.getText().toString())) {

                        set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                        set_new_code_d.setClickable(true);

                    } else {

                        set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                        set_new_code_d.setClickable(false);

                    }


                } else {

                    set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_new_code_d.setClickable(false);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Changing the new number re-checks both buttons that depend on it, because the other
        // fields' watchers fire only when those fields change. Clearing the number disables both
        // at once.
        set_new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!TextUtils.isEmpty(s.toString())) {

                    if (!TextUtils.isEmpty(set_new_code.getText().toString())) {

                        set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                        set_new_config.setClickable(true);


                    } else {

                        set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                        set_new_config.setClickable(false);


                    }

                    if (!TextUtils.isEmpty(set_new_icon_code.getText().toString())) {

                        set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                        set_new_code_d.setClickable(true);

                    } else {

                        set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                        set_new_code_d.setClickable(false);

                    }


                } else {

                    set_new_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_new_config.setClickable(false);


                    set_new_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    set_new_code_d.setClickable(false);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

}
