/*
 * Shows a message hub with four clickable rows and four count badges. On start it asks the
 * presenter for counts only when a session id exists; otherwise it offers a login dialog. A
 * LOGIN_SUCCESS result that carries data brings it back to fetch the counts. The presenter answers
 * through getMessagenum, which fills or hides each badge. Each row opens MessListActivity through
 * isLogin with an INDEX from 0 to 3.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.MessNum;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToolUtils;

public class MessActivity extends MVPActivity implements View.OnClickListener {

    private LinearLayout mes_one;

    private LinearLayout mes_two;

    private LinearLayout mes_thr;

    private LinearLayout mes_for;

    private TextView mes_sys;

    private TextView mes_ord;

    private TextView mes_shop;

    private TextView mes_pai;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mess;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("消息");
        mes_one = (LinearLayout) findViewById(R.id.mes_one);
        mes_two =  (LinearLayout)findViewById(R.id.mes_two);
        mes_thr = (LinearLayout) findViewById(R.id.mes_thr);
        mes_for =  (LinearLayout)findViewById(R.id.mes_for);
        mes_sys = (TextView) findViewById(R.id.mes_sys);
        mes_ord = (TextView) findViewById(R.id.mes_ord);
        mes_pai = (TextView) findViewById(R.id.mes_pai);
        mes_shop = (TextView) findViewById(R.id.mes_shop);

        mes_one.setOnClickListener(this);
        mes_two.setOnClickListener(this);
        mes_thr.setOnClickListener(this);
        mes_for.setOnClickListener(this);
        getMessNum();
    }

    /**
     * Counts are requested only for a non-empty session id. Without one, a dialog is shown:
     * confirming starts LoginActivity for a result with request code 1, and cancelling does
     * nothing, so the badges stay as laid out.
     */
    public void getMessNum() {
        if (!TextUtils.isEmpty(Contexts.getSessionId()))
            mPresenter.getMessagenum();
        else {
            PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onConfig() {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                }
            });
        }
    }

    /**
     * The request code is not checked. Any result that carries LOGIN_SUCCESS and a non-null Intent
     * reloads the counts, and MessListActivity's back handling returns exactly that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == ContantParmer.LOGIN_SUCCESS)
            getMessNum();
    }

    @Override
    public void getMessagenum(BaseModel<MessNum> body) {
        // A failure code or null data leaves the badges unchanged and shows no message.
        if (ToolUtils.isSuccess(body.getCode())) {
            MessNum data = body.getData();
            if (data != null) {
                int orderNum = data.getOrderNum();
                int sysNum = data.getSysNum();
                int productNum = data.getProductNum();
                int auctionNum = data.getAuctionNum();
                mes_ord.setText(ToolUtils.getTotNum(orderNum));
                mes_sys.setText(ToolUtils.getTotNum(sysNum));
                mes_shop.setText(ToolUtils.getTotNum(productNum));
                mes_pai.setText(ToolUtils.getTotNum(auctionNum));

                // A badge is shown only for a count above zero, so zero or a negative count hides
                // it. For example, orderNum 3 shows the getTotNum text in mes_ord, while orderNum
                // 0 hides mes_ord.
                if(orderNum<=0)
                    mes_ord.setVisibility(View.GONE);
                else
                    mes_ord.setVisibility(View.VISIBLE);

                if(sysNum<=0)
                    mes_sys.setVisibility(View.GONE);
                else
                    mes_sys.setVisibility(View.VISIBLE);
                if(productNum<=0)
                    mes_shop.setVisibility(View.GONE);
                else
                    mes_shop.setVisibility(View.VISIBLE);
                if(auctionNum<=0)
                    mes_pai.setVisibility(View.GONE);
                else
                    mes_pai.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed INDEX: mes_one 0, mes_two 1, mes_thr 2, mes_for 3.
        // MessListActivity picks its title and the category it requests from this value, with 0
        // for system messages and 3 for mall messages.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.mes_one:
                bundle.putInt(ContantParmer.INDEX, 0);
                break;
            case R.id.mes_two:
                bundle.putInt(ContantParmer.INDEX, 1);
                break;
            case R.id.mes_thr:
                bundle.putInt(ContantParmer.INDEX, 2);
                break;
            case R.id.mes_for:
                bundle.putInt(ContantParmer.INDEX, 3);
                break;
        }
        isLogin(MessListActivity.class,bundle);
    }


}
