/*
 * Lets a user who signed in through a third-party account bind a phone number to it. initView
 * picks one of three account-type messages from the INDEX extra, wires the views and loads an
 * image code. Area codes, SMS codes and the bind call all go through mPresenter, and their results
 * come back in getPhoneArea, getLonginCode and getThrPhone. Text watchers keep the two action
 * buttons enabled only while the fields each one needs are non-empty, and the countdown starts
 * only after a code request succeeds. Leaving by either back route clears the saved SESSIONID and
 * ITYPE values.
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
import com.alvitra.collection.utils.StorageUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandPhoneActivity extends MVPActivity implements View.OnClickListener {

    /**
     * Holds the selected area prefix as text. That text decides which phone check applies and is
     * sent as prefix and phonePrefix.
     */
    private TextView band_num;
    private LinearLayout band_lay_num;
    private TextView band_type;
    private EditText band_phone;
    private EditText band_code;
    private EditText band_icon_code;
    private TextView band_code_d;
    private TextView band_config;
    private ImageView band_icon;

    /**
     * Created in initView, started only by a successful getLonginCode and cancelled in onDestroy.
     */
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bandphone;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("第三方登录");
        // A missing INDEX defaults to 1, so the first account message is shown. Any value other
        // than 1 or 2 gets the third message.
        int index = getIntent().getIntExtra(ContantParmer.INDEX, 1);

        band_lay_num = (LinearLayout) findViewById(R.id.band_lay_num);
        band_num = (TextView) findViewById(R.id.band_num);
        band_type = (TextView) findViewById(R.id.band_type);
        band_phone = (EditText) findViewById(R.id.band_phone);
        band_code = (EditText) findViewById(R.id.band_code);
        band_icon_code = (EditText) findViewById(R.id.band_icon_code);
        band_icon = (ImageView) findViewById(R.id.band_icon);
        band_code_d = (TextView) findViewById(R.id.band_code_d);
        band_config = (TextView) findViewById(R.id.band_config);

        if (index == 1) {
            band_type.setText("你正在使用QQ账号，可直接绑定手机号登录");
        } else if (index == 2) {
            band_type.setText("你正在使用微信账号，可直接绑定手机号登录");
        } else {
            band_type.setText("你正在使用微博账号，可直接绑定手机号登录");
        }

        band_code_d.setOnClickListener(this);
        band_config.setOnClickListener(this);
        band_num.setOnClickListener(this);
        band_icon.setOnClickListener(this);

        // Runs for 60000 ms in 1000 ms steps, which is 60 ticks.
        countDownTimerUtils = new CountDownTimerUtils(band_code_d, 60000, 1000);

        // These calls must come after the setOnClickListener calls above, because registering a
        // listener makes a view clickable again. Only the text watchers turn the buttons back on.
        band_code_d.setClickable(false);
        band_config.setClickable(false);

        showEdit();
        // Loads the first image code into band_icon. Tapping band_icon loads a new one the same
        // way.
        ToolUtils.showImgCode(activity, band_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.band_num:
                // The area list is requested only when ToolUtils.getArea() is not a non-empty
                // list. Otherwise the popup opens at once; after a request, getPhoneArea opens it.
                if (!ToolUtils.isList(ToolUtils.getArea())) {
                    mPresenter.getPhoneArea();
                } else {
                    showArea();
                }
                break;
            case R.id.band_icon:
                ToolUtils.showImgCode(activity, band_icon);
                break;
            case R.id.band_code_d:
                // With prefix "+86" the number must pass ToolUtils.isPhone. Any other prefix only
                // needs exactly 11 characters, so "+1" with "12345678901" passes.
                if (band_num.getText().toString().equals("+86")) {
                    if (ToolUtils.isPhone(band_phone.getText().toString())) {
                        mPresenter.getLoginCode(getLoginCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                } else {
                    if (band_phone.getText().toString().length() == 11) {
                        mPresenter.getLoginCode(getLoginCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }
                break;
            case R.id.band_config:
                // Applies the same phone rule as the code request, then also requires a non-empty
                // SMS code before getThrPhone is called.
                if (band_num.getText().toString().equals("+86")) {
                    if (ToolUtils.isPhone(band_phone.getText().toString())) {
                        if (!TextUtils.isEmpty(band_code.getText().toString())) {
                            mPresenter.getThrPhone(getMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                } else {
                    if (band_phone.getText().toString().length() == 11) {
                        if (!TextUtils.isEmpty(band_code.getText().toString())) {
                            mPresenter.getThrPhone(getMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }

                break;
        }
    }

    private void showArea() {
        // The popup is anchored to band_lay_num. A chosen type writes its id into band_num, while
        // a null choice or a cancel leaves the prefix unchanged.
        PopUtils.newIntence().showPopListPhone(activity, band_lay_num, ToolUtils.getArea(), new ITypeClick() {
            @Override
            public void onConfig(CommonType type) {
                if (type != null) {
                    band_num.setText(ToolUtils.getString(type.getId()));
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }

    @Override
    public void getPhoneArea(BaseModel<List<AreaNum>> body) {
        // On failure nothing is shown and the popup does not open.
        if (ToolUtils.isSuccess(body.getCode())) {
            List<AreaNum> data = body.getData();
            // Stores the list through Contexts.setAreaList before showArea, which takes its popup
            // data from ToolUtils.getArea().
            Contexts.setAreaList(data);
            showArea();
        }
    }

    /**
     * Builds the body for the bind call from the phone, the SMS code and the current prefix text.
     */
    private Map<String, String> getMap() {
        Map<String, String> mpa = new HashMap<>();
        mpa.put("userName", band_phone.getText().toString());
        mpa.put("code", band_code.getText().toString());
        mpa.put("phonePrefix", band_num.getText().toString());
        return mpa;
    }

    @Override
    public void getThrPhone(BaseModel body) {
        // On success it returns LOGIN_SUCCESS with an empty Intent and finishes. The server
        // message is toasted in both cases.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_SUCCESS, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getLonginCode(BaseModel body) {
        // Only a successful request starts the countdown. A failed one just shows the server
        // message.
        if (ToolUtils.isSuccess(body.getCode())) {
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Starts from the base class's getMapParameter() and adds the phone, the fixed type "1", the
     * typed image code and the prefix.
     */
    private Map<String, String> getLoginCodeMap() {
        HashMap<String, String> mapParameter = getMapParameter();
        mapParameter.put("phone", band_phone.getText().toString());
        mapParameter.put("type", "1");
        mapParameter.put("imageCode", band_icon_code.getText().toString());
        mapParameter.put("prefix", band_num.getText().toString());

        return mapParameter;
    }

    /**
     * Each watcher reads the other fields' current text, so the field edited last decides the
     * button state. band_code_d needs both phone and image code to be non-empty, and band_config
     * needs both phone and SMS code.
     */
    private void showEdit() {
        EditUtils.showEditNoEmoji(band_icon_code);
        band_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the image code always disables band_code_d and gives it the grey
                // background.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(band_phone.getText().toString())) {
                        band_code_d.setClickable(true);
                        band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        band_code_d.setClickable(false);
                        band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    band_code_d.setClickable(false);
                    band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        band_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both buttons depend on the phone field, so this watcher recomputes both. An
                // empty phone disables both.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(band_code.getText().toString())) {
                        band_config.setClickable(true);
                        band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        band_config.setClickable(false);
                        band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                    if (!TextUtils.isEmpty(band_icon_code.getText().toString())) {
                        band_code_d.setClickable(true);
                        band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        band_code_d.setClickable(false);
                        band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    band_code_d.setClickable(false);
                    band_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    band_config.setClickable(false);
                    band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        band_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher checks only the phone and the SMS code. The image code does not
                // affect band_config.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(band_phone.getText().toString())) {
                        band_config.setClickable(true);
                        band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        band_config.setClickable(false);
                        band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    band_config.setClickable(false);
                    band_config.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both back routes clear the SESSIONID and ITYPE settings and the matching Contexts values
     * before finishing, so leaving without binding does not keep them.
     */
    @Override
    protected void clickBack() {
        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, "");
        StorageUtil.saveSetting(activity, ContantParmer.ITYPE, "");
        Contexts.setSessionId("");
        Contexts.setItype("");
        finish();
    }

    /**
     * Ends with finish() itself instead of the default back handling, after the same clearing as
     * clickBack.
     */
    @Override
    public void onBackPressed() {
        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, "");
        StorageUtil.saveSetting(activity, ContantParmer.ITYPE, "");
        Contexts.setSessionId("");
        Contexts.setItype("");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks once the activity is destroyed. The null check covers a
        // destroy that happens before initView ran.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
