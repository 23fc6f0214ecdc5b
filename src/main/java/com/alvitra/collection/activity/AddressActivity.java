/*
 * Shows the user's shipping addresses as a paged, pull-to-refresh list and sends the presenter's
 * list, set-default and delete requests. A successful set-default or delete answer resets the
 * inherited PAGE to 1 and reloads. A save reported back from NewAddressActivity or a fresh login
 * does the same through onActivityResult. Every row callback arrives through one
 * IItemClickListener, which getAdapter hands to the adapter. In pick mode a row tap returns that
 * address to the caller instead of opening the editor.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.adapter.AddrsssAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.Address;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 收货地址列表：设为默认、编辑、删除、新增。
 * INDEX 为 1 时是选择模式：点击一条地址把它以 DATA_BEAN 返回给调用页 (LOGIN_RESULT_CODE)。
 */
public class AddressActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * 新增/编辑地址的请求码。1 已被 MVPActivity.onReLogin 的登录页占用。
     */
    private static final int REQUEST_EDIT = 2;

    private AddrsssAdapter adapter;
    private TextView address_add;
    private int index;
    /**
     * Total page count from the latest list answer; onLoadmore sends no request once the next page
     * number would be larger than this.
     */
    private int pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        if (index == 1)
            setTopTitle("选择收货地址");
        else
            setTopTitle("收货地址");
        address_add = findViewById(R.id.address_add);
        address_add.setOnClickListener(this);
        getList();
    }

    /**
     * Asks for the page currently held in the inherited PAGE with SIZE rows, so callers must set
     * PAGE before calling.
     */
    private void getList() {
        // 空的 AddressBean 作请求体：不加筛选条件
        mPresenter.getAddressData(String.valueOf(PAGE), String.valueOf(SIZE), new AddressBean());
    }

    @Override
    public void getAddressData(BaseModel<Address> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Address data = body.getData();
            if (data != null) {
                pages = data.pages;
                // Page 1 replaces the adapter's rows and later pages are appended, so a reload
                // after a delete or default change drops the old rows.
                if (PAGE == 1)
                    adapter.setData(data.list);
                else
                    adapter.setMoreData(data.list);
                // setGone gets true when ToolUtils.isList rejects the returned rows, and false
                // otherwise.
                if (ToolUtils.isList(data.list))
                    setGone(false);
                else
                    setGone(true);
            } else {
                setGone(true);
            }
        } else {
            // A failed later page steps PAGE back so the next load-more asks for the same page
            // again; a failed first page calls setGone(true).
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getAddressDef(BaseModel body) {
        // 默认地址只能有一个，服务端改完后整页重新加载
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        // The server message is shown whether the change succeeded or not.
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getAddressDel(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    protected void onLoadmore() {
        // PAGE is advanced before the check: with pages 3 and PAGE 3 it becomes 4, which is larger
        // than pages, so refreshing is closed and no request is sent.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else
            getList();
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add:
                // No DATA_BEAN is passed here, unlike the edit path in onLookItemLiastener, and
                // both share REQUEST_EDIT so either save reloads the list.
                startActivityForResult(new Intent(activity, NewAddressActivity.class), REQUEST_EDIT);
                break;
        }
    }

    private IItemClickListener listener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            // 只有选择模式才响应整行点击
            if (index == 1) {
                // A null bean for the tapped position leaves the screen open and returns nothing.
                AddressBean bean = adapter.getChoseData(pos);
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra(ContantParmer.DATA_BEAN, bean);
                    // The picked address goes back under LOGIN_RESULT_CODE, the result code the
                    // calling screen checks for.
                    setResult(ContantParmer.LOGIN_RESULT_CODE, intent);
                    finish();
                }
            }
        }

        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // 已是默认地址则不再请求
            if (!adapter.getChoseState(pos)) {
                AddressBean bean = new AddressBean();
                // Only the id and isDefault "1" are filled in; every other field of the request
                // bean is left empty.
                bean.setId(adapter.getDataId(pos));
                bean.setIsDefault("1");
                mPresenter.getAddressDef(bean);
            }
        }

        @Override
        public void onLookItemLiastener(int pos) {
            AddressBean bean = adapter.getChoseData(pos);
            if (bean != null) {
                Intent intent = new Intent(activity, NewAddressActivity.class);
                intent.putExtra(ContantParmer.DATA_BEAN, bean);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        }

        @Override
        public void onDelItemLiastener(int pos) {
            // The id is read before the dialog opens and kept as a final local, so the confirm
            // callback deletes the row that was tapped.
            final String id = adapter.getDataId(pos);
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否删除该收货地址？", true, new IClick() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onConfig() {
                    mPresenter.getAddressDel(id);
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增/编辑保存成功 (LOGIN_RESULT_CODE)，或重新登录成功 (LOGIN_SUCCESS) 后刷新列表
        if (data != null) {
            // LOGIN_SUCCESS reloads whatever the request code is, while LOGIN_RESULT_CODE counts
            // only for REQUEST_EDIT; any result without an Intent is ignored.
            if ((resultCode == ContantParmer.LOGIN_RESULT_CODE && requestCode == REQUEST_EDIT)
                    || resultCode == ContantParmer.LOGIN_SUCCESS) {
                PAGE = 1;
                getList();
            }
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is also kept in a field, because the list answers and the row callbacks call
        // it directly.
        adapter = new AddrsssAdapter(activity, listener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
