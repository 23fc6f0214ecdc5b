/*
 * Manages the shop's carousel images. It fetches the list into a RecyclerView with refresh turned
 * off, lets the user add, edit or delete entries, and fetches the list again after a change.
 * Adding and editing both open ShopSetLunBoAcitivty with request code 1. A result that carries
 * data and LOGIN_RESULT_CODE triggers a new getShopCarousel call. Deleting goes through a confirm
 * popup and getCarouselDel, and a successful delete also fetches the list again. The adapter field
 * is set in getAdapter and read by the click handlers.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopSetAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

/**
 * 店铺设置
 */
public class ShopHomeSetActivity extends BaseListActivity implements View.OnClickListener {
    private ShopSetAdapter adapter;
    private TextView shopset_click;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shophomeset;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setNofresh();
        setTopTitle("店铺设置");
        shopset_click = (TextView) findViewById(R.id.shopset_click);
        shopset_click.setOnClickListener(this);
        mPresenter.getShopCarousel();

    }

    @Override
    public void getShopCarousel(BaseModel<List<Carousel>> body) {
        // The adapter receives the returned list even when it is empty. setGone gets true when the
        // list is empty or the request failed, and false only when the list has items.
        if (ToolUtils.isSuccess(body.getCode())) {
            List<Carousel> data = body.getData();
            adapter.setData(data);
            if (ToolUtils.isList(data)) {
                setGone(false);
            } else {
                setGone(true);
            }
        } else {
            setGone(true);
            ToastUtils.showShort(activity, body.getMessage());
        }

    }


    @Override
    public void onClick(View v) {
        // Does nothing until getAdapter has created the adapter. At most five images are allowed:
        // with five or more entries a toast is shown and no screen opens, while with four the add
        // screen opens.
        if (adapter != null) {
            List<Carousel> data = adapter.getData();
            if (ToolUtils.isList(data) && data.size() >= 5) {
                ToastUtils.showShort(activity, "最多上传5张轮播图");
                return;
            }
            startActivityForResult(new Intent(activity, ShopSetLunBoAcitivty.class), 1);
        }
    }


    @Override
    public void getCarouselDel(BaseModel body) {
        // Only a successful delete fetches the list again; the server message is shown in both
        // cases.
        if (ToolUtils.isSuccess(body.getCode())) {
            //刷新
            mPresenter.getShopCarousel();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a result from either the add screen or the edit
        // screen causes a new fetch, as long as it carries data and LOGIN_RESULT_CODE.
        if (null != data && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            mPresenter.getShopCarousel();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new ShopSetAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Item callbacks handed to ShopSetAdapter: delete asks for confirmation first, and a plain tap
     * opens the edit screen with the chosen entry.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onDelItemLiastener(int pos) {
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    // Only the confirm button sends the delete, using the id of the entry at pos;
                    // cancel does nothing.
                    mPresenter.getCarouselDel(adapter.getChoseData(pos).id);
                }
            });
        }

        @Override
        public void onChoseItemLiastener(View v, int pos) {
            Intent intent = new Intent(activity, ShopSetLunBoAcitivty.class);
            // Unlike the add button, which starts the same screen with nothing attached, this
            // start passes the chosen entry under DATA_BEAN.
            intent.putExtra(ContantParmer.DATA_BEAN, adapter.getChoseData(pos));
            startActivityForResult(intent, 1);
        }
    };

}
