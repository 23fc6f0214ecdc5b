/*
 * Lets the user pick between two merchant types, individual or enterprise, and opens
 * StoreUserActivity with INDEX 1 or 2 for the choice. Whatever comes back from that screen, as
 * well as a system back press or the top-bar back, ends this screen with result code 101.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;

public class StoreAuthActivity extends MVPActivity implements View.OnClickListener {


    private LinearLayout store_geti;
    private LinearLayout store_qiye;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storeauth;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商家入驻");
        store_geti = (LinearLayout) findViewById(R.id.store_geti);
        store_qiye = (LinearLayout) findViewById(R.id.store_qiye);
        store_geti.setOnClickListener(this);
        store_qiye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two registered layouts call this, so INDEX is 1 or 2 when StoreUserActivity
        // starts.
        Intent intent = new Intent(activity,StoreUserActivity.class);
        switch (v.getId()) {
            case R.id.store_geti: //1个体，2企业
                intent.putExtra(ContantParmer.INDEX,1);

                break;
            case R.id.store_qiye:
                intent.putExtra(ContantParmer.INDEX,2);

                break;
        }
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's request code, result code and data are ignored; any return is forwarded as
        // 101.
        setResult(101,new Intent());
        finish();

    }

    @Override
    protected void clickBack() {
        setResult(101,new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(101,new Intent());
        finish();

    }


}
