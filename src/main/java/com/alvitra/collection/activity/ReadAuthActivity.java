/*
 * Displays a read-only real-name summary built from a UserInfo passed serialized inside the DATA
 * bundle. It shows the real name, or the nickname when the real name is empty, a circular avatar
 * that falls back to a default image on error, and a masked ID number. Nothing is filled in when
 * the bundle or the bean is missing.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideCircleTransform;
import com.alvitra.collection.utils.ToolUtils;

public class ReadAuthActivity extends MVPActivity {
    private ImageView read_icon;
    private TextView read_name;
    private TextView read_card;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_readauth;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("实名认证");
        Bundle bundle = getIntent().getBundleExtra(ContantParmer.DATA);
        read_icon = (ImageView) findViewById(R.id.read_icon);
        read_name = (TextView) findViewById(R.id.read_name);
        read_card = (TextView) findViewById(R.id.read_card);
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable(ContantParmer.DATA_BEAN);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.realName)) {
                    read_name.setText(userInfo.realName);
                } else {
                    read_name.setText(ToolUtils.getString(userInfo.nickname));
                }
                Glide.with(activity).load(userInfo.photo).error(R.mipmap.morentouxiang)
                        .transform(new GlideCircleTransform(activity)).into(read_icon);
                // A missing or empty number shows a fixed row of eighteen asterisks.
                if (!TextUtils.isEmpty(userInfo.cardNum)) {
                    read_card.setText(getCared(userInfo.cardNum));
                } else {
                    read_card.setText("******************");
                }
            }
        }
    }

    /**
     * Keeps the first and last characters and turns each one between into an asterisk, so the
     * length is kept: "A1234B" becomes "A****B". A one-character input is returned unchanged, and
     * a two-character input keeps both characters. The only caller passes non-empty strings.
     */
    private String getCared(String card) {
        StringBuilder str = new StringBuilder();
        char[] chars = card.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i == 0 || i == chars.length - 1) {
                str.append(chars[i]);
            } else {
                str.append("*");
            }
        }
        return str.toString();
    }

}
