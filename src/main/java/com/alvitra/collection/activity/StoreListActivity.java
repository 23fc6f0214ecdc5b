/*
 * Shows a shop's home screen: a header filled from shop data the presenter loads, four tabs backed
 * by fragments in one container, and a share menu. initView reads the shop id from the intent,
 * builds the share payload and the tab fragments from it, and asks the presenter for shop data
 * only when an id was passed. The presenter answers through getStoreData, which fills the header
 * and keeps the data for the introduction tab. A tab change shows one fragment, hides the others,
 * and sets the header rows through showTopLayout.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.fragment.StoreIntroduceFragment;
import com.alvitra.collection.fragment.StoreKefuFragment;
import com.alvitra.collection.fragment.StorePaiFragment;
import com.alvitra.collection.fragment.StoreShopFragment;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺首页
 */

public class StoreListActivity extends MVPActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private TextView store_guan;
    private RadioGroup store_group;
    private LinearLayout store_top;
    private LinearLayout store_top_two;
    private TextView store_top_thr;
    private ImageView store_icon;
    private TextView store_name;
    private TextView store_state;
    private TextView store_paiNum;
    private TextView store_overNum;
    private StoreShopFragment storeShopFragment;
    private StorePaiFragment storePaiFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private StoreIntroduceFragment storeIntroduceFragment;
    private StoreKefuFragment storeKefuFragment;
    /**
     * 1-based number of the selected tab (1 to 4) that showTopLayout reads; it starts at 1 to
     * match the first fragment that initFragment shows.
     */
    private int fragmentIndex = 1;
    private String shopid = "";
    /**
     * Stays null until a successful getStoreData, so picking the third tab before the response
     * arrives passes null to showData.
     */
    private StoreData data;
    private Share share;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storelist;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("店铺首页");
        setRightShareIcon(R.mipmap.fenxiang1);
        // Read before setShare and initFragment, because both the share URL and every fragment
        // bundle are built from this id.
        shopid = getIntent().getStringExtra(ContantParmer.ID);
        store_guan = (TextView) findViewById(R.id.store_guan);
        store_group = (RadioGroup) findViewById(R.id.store_group);
        store_top = (LinearLayout) findViewById(R.id.store_top);
        store_top_two = (LinearLayout) findViewById(R.id.store_top_two);
        store_top_thr = (TextView) findViewById(R.id.store_top_thr);
        store_icon = (ImageView) findViewById(R.id.store_icon);
        store_name = (TextView) findViewById(R.id.store_name);
        store_state = (TextView) findViewById(R.id.store_state);
        store_paiNum = (TextView) findViewById(R.id.store_paiNum);
        store_overNum = (TextView) findViewById(R.id.store_overNum);
        store_guan.setOnClickListener(this);
        store_group.setOnCheckedChangeListener(this);
        setShare();
        initWB();
        initFragment();
        // Without an id no request is sent, and the header keeps whatever the layout shows.
        if (!TextUtils.isEmpty(shopid)) {
            mPresenter.getStoreData(shopid);
        }
    }

    /**
     * Built once with the shop URL; only the type is changed later, when a share channel is
     * picked.
     */
    private void setShare() {
        share = new Share();
        share.setTitle("示例商城");
        share.setUrl("http://m.store.example/shop/shop-detail/"+shopid);
        share.setPic(R.mipmap.share);
    }

    @Override
    protected void clickShareIcon() {
        // The menu is anchored to the shop icon and reports a choice index from 1 to 5; any other
        // index does nothing. Choices 3 to 5 do not set a type, so the share keeps the type left
        // by an earlier WeChat choice.
        PopUtils.newIntence().showSHare(activity, store_icon, new IChoseIndex() {
            @Override
            public void onIndex(int pos) {
                switch (pos) {
                    case 1:
                        share.setType(1);
                        ShareUtil.shareWX(activity, share);
                        break;
                    case 2:
                        share.setType(2);
                        ShareUtil.shareWX(activity, share);
                        break;
                    case 3:
                        ShareUtil.shareQzone(activity, share);
                        break;
                    case 4:
                        ShareUtil.shareQQ(activity, share);
                        break;
                    case 5:
                        ShareUtil.shareWB(activity, shareHandler, share);
                        break;
                }
            }
        });
    }

    @Override
    public void getStoreData(BaseModel<StoreData> body) {
        // On a failure code the header is left unchanged and data keeps its previous value.
        if(ToolUtils.isSuccess(body.getCode())){
            data = body.getData();
            if(data != null){
                GlideUtils.loadImage(activity,data.photo,store_icon);
                store_name.setText(ToolUtils.getString(data.name));
                // The empty-string concatenation turns the numeric count into text before it is
                // formatted.
                store_paiNum.setText(ToolUtils.getString(""+data.auctionGoodsCount));
                store_overNum.setText(ToolUtils.getString(""+data.dealCount));

                // Maps shopType to a label: "2" gives 企业, "1" gives 个人, and any other value,
                // including null or empty, falls through to 自营.
                String shopType = data.shopType;
                if(!TextUtils.isEmpty(shopType) && shopType.equals("2")){
                    store_state.setText("企业");
                }else if(!TextUtils.isEmpty(shopType) && shopType.equals("1")){
                    store_state.setText("个人");
                }else{
                    store_state.setText("自营");
                }
            }
        }
    }

    private void initFragment() {
        // The single bundle carries the shop id to each of the four fragment factories.
        Bundle bundle = new Bundle();
        bundle.putString(ContantParmer.ID, shopid);
        storeShopFragment = StoreShopFragment.newIntence(bundle);
        storePaiFragment = StorePaiFragment.newIntence(bundle);
        storeIntroduceFragment = StoreIntroduceFragment.newIntence(bundle);
        storeKefuFragment = StoreKefuFragment.newIntence(bundle);
        fragments.add(storeShopFragment);
        fragments.add(storePaiFragment);
        fragments.add(storeIntroduceFragment);
        fragments.add(storeKefuFragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // All four fragments share one container and stay attached. Tabs are switched only by show
        // and hide, so each keeps its state.
        // Fragments the manager restored after recreation are reused in place of the new ones.
        storeShopFragment = (StoreShopFragment) findOrAdd(fm, transaction, 0, "store_shop");
        storePaiFragment = (StorePaiFragment) findOrAdd(fm, transaction, 1, "store_pai");
        storeIntroduceFragment = (StoreIntroduceFragment) findOrAdd(fm, transaction, 2, "store_introduce");
        storeKefuFragment = (StoreKefuFragment) findOrAdd(fm, transaction, 3, "store_kefu");
        // Committed before showFragment, which starts its own transaction to set which fragment is
        // visible.
        transaction.commit();
        showFragment(storeShopFragment);
    }

    /**
     * Puts an attached instance in each list slot: a fragment found under the tag replaces the new
     * one at that index; otherwise the new one is added under the tag. The caller casts the
     * result, so each tag must always pair with the same index and fragment type.
     */
    private Fragment findOrAdd(FragmentManager fm, FragmentTransaction transaction, int index, String tag) {
        Fragment restored = fm.findFragmentByTag(tag);
        if (restored == null) {
            transaction.add(R.id.store_frame, fragments.get(index), tag);
        } else {
            fragments.set(index, restored);
        }
        return fragments.get(index);
    }

    /**
     * Compares each fragment in the list with the target, so exactly one entry in the list is
     * shown. commitAllowingStateLoss does not throw if this runs after the state is saved, but the
     * change can then be lost.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f.equals(fragment)) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking store_thr sets index 3, shows the introduction fragment, hands it
        // the loaded shop data, and then shows store_top and store_top_thr. An unknown id leaves
        // fragmentIndex as it was, and its header layout is applied again.
        switch (checkedId) {
            case R.id.store_one:
                fragmentIndex = 1;
                showFragment(storeShopFragment);
                break;
            case R.id.store_two:
                fragmentIndex = 2;
                showFragment(storePaiFragment);
                // Asks the fragment for its list each time this tab is selected, not only the
                // first time.
                storePaiFragment.getList();
                break;
            case R.id.store_thr:
                fragmentIndex = 3;
                showFragment(storeIntroduceFragment);
                storeIntroduceFragment.showData(data);
                break;
            case R.id.store_for:
                fragmentIndex = 4;
                showFragment(storeKefuFragment);
                break;
        }
        showTopLayout(fragmentIndex);
    }

    /**
     * Hides all three header parts first, then shows only those the tab needs. Tabs 1 and 4 leave
     * all three hidden.
     */
    private void showTopLayout(int index) {
        store_top.setVisibility(View.GONE);
        store_top_two.setVisibility(View.GONE);
        store_top_thr.setVisibility(View.GONE);
        switch (index) {
            case 2:
                //拍卖
                store_top.setVisibility(View.VISIBLE);
                store_top_two.setVisibility(View.VISIBLE);
                break;
            case 3:
                //介绍
                store_top.setVisibility(View.VISIBLE);
                store_top_thr.setVisibility(View.VISIBLE);
                break;
        }
    }
}
