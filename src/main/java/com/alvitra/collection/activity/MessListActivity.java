/*
 * Lists one category of messages, chosen by the INDEX inside the DATA bundle of the launching
 * Intent, with paging, pull-to-refresh, single delete and clear-all. Requests go to the presenter,
 * and its answers return through getMessList, getDelMess, getMessXTState and getMessJDState.
 * Tapping an unread row first marks it read; the state callback then reloads page 1 and opens the
 * screen that matches the row's message type. A read row opens that screen at once. Because the
 * callbacks arrive later, the tapped and deleted positions are kept in fields between request and
 * answer.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alvitra.collection.adapter.MessListAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Mess;
import com.alvitra.collection.bean.MessBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class MessListActivity extends BaseListActivity {

    /**
     * Assigned only in getAdapter, which is why clickSearch allows for it still being null.
     */
    private MessListAdapter adapter;

    private int index;

    /**
     * Total page count from the last successful list answer; onLoadmore stops once PAGE goes past
     * it.
     */
    private int pages;

    /**
     * Set by clear-all so that getDelMess reloads the list instead of removing one row. Nothing
     * shown here sets it back to false, so after a clear-all, later single deletes also reload
     * page 1.
     */
    private boolean isAll;

    /**
     * delPos is the row waiting for delete confirmation and postion is the last tapped row; both
     * are read in later presenter callbacks.
     */
    private int delPos,postion=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messlist;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setRight("清空");
        topSearch.setTextColor(ToolUtils.showColor(activity, R.color.text3));
        // The Intent must carry a DATA bundle, or getInt is called on null. A bundle without INDEX
        // yields 0, the system list.
        index = getIntent().getBundleExtra(ContantParmer.DATA).getInt(ContantParmer.INDEX);
        if(index==0)
            setTopTitle("系统消息");
        else if(index==1)
            setTopTitle("鉴定消息");
        else if(index==2)
            setTopTitle("拍卖消息");
        else
            setTopTitle("商城消息");
        getList();
    }

    @Override
    protected void clickSearch() {
        // The clear-all dialog opens when there is no adapter yet or when ToolUtils.isList accepts
        // its data; otherwise a toast reports nothing to delete. Confirming sets isAll before the
        // request, which sends an empty message id along with the category.
        if(adapter==null||ToolUtils.isList(adapter.getData()))
        PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否清空所有消息？", true, new IClick() {
            @Override
            public void onCancle() {
            }
            @Override
            public void onConfig() {
                isAll = true;
                mPresenter.getDelMess("",index+"");
            }
        });
        else
            ToastUtils.showShort(activity,"没有可删除的消息");
    }

    private void getList() {
        // Sends the current PAGE, SIZE and category as strings. Callers adjust PAGE before calling
        // this.
        mPresenter.getMessList(String.valueOf(PAGE), String.valueOf(SIZE), String.valueOf(index));
    }

    @Override
    public void getMessList(BaseModel<MessBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            MessBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                // Page 1 replaces the adapter data and later pages append to it, so a refresh must
                // reset PAGE to 1 first. The empty view follows only the latest answer: a later
                // page whose list isList rejects also calls setGone(true).
                if (PAGE == 1)
                    adapter.setData(data.list);
                else
                    adapter.setMOreData(data.list);
                if (ToolUtils.isList(data.list)) {
                    Log.d("111111mess", data.list.toString());
                    setGone(false);
                } else
                    setGone(true);
            } else {
                setGone(true);
            }
        } else {
            // On failure the counter steps back, undoing onLoadmore's increment so that the same
            // page is retried next time. For example, a failed PAGE 3 returns to 2. A failed first
            // page shows the empty state instead.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    protected void onLoadmore() {
        // PAGE is raised before the bound check and stays raised when the check fails. With pages
        // 3 and PAGE 3, a load-more sets PAGE to 4, finds it above 3, closes the refresh and shows
        // the no-data toast without sending a request.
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

    private IItemClickListener listener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // The position is stored before any mark-read request so that the state callback opens
            // the same row.
            postion = pos;
            // Category 0 marks a message read through getMessXTState, using a Mess that carries
            // messageId. Categories 1 to 3 use getMessJDState with a Mess that carries id and
            // readed "1". A read system message with type "1" opens PreferentialActivity; any
            // other type opens MessDetailActivity with only the id.
            if(index==0){
               if(!adapter.getDataState(pos))
                   mPresenter.getMessXTState(getBean(adapter.getDataId(pos)));
               else{
                   if(adapter.getOrderMessType(pos).equals("1"))
                       startActivity(new Intent(activity, PreferentialActivity.class));
                   else {
                       Intent intent = new Intent(activity, MessDetailActivity.class);
                       intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
                       startActivity(intent);
                   }
               }
            }
            else if(index==1){
                if(!adapter.getDataState(pos))
                    mPresenter.getMessJDState(getMessBean(adapter.getDataId(pos)));
                else
                    showOrderType(pos);
            }else if(index==2){
                if(!adapter.getDataState(pos))
                    mPresenter.getMessJDState(getMessBean(adapter.getDataId(pos)));
                else
                    showPaiTYpe(pos);
            }else if(index==3){
                if(!adapter.getDataState(pos))
                    mPresenter.getMessJDState(getMessBean(adapter.getDataId(pos)));
                else
                    showShopTYpe(pos);
            }
        }

        @Override
        public void onDelItemLiastener(int pos) {
            // The position is kept and the id read before the dialog opens, so the confirmed
            // request deletes the tapped message and getDelMess later removes the row at delPos.
            delPos = pos;
            final String dataId = adapter.getDataId(pos);
            PopUtils.newIntence().showSimple(activity, recycle,new IClick() {
                @Override
                public void onCancle() {
                }
                @Override
                public void onConfig() {
                    mPresenter.getDelMess(dataId,index+"");
                }
            });
        }
    };

    private void showOrderType(int pos) {
        String orderMessType = adapter.getOrderMessType(pos);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // Types "4" and "5" open QianOrderDetailActivity. Any other type, including empty, opens
        // OrderDetailActivity. Both receive the order id, and the order type as INDEX.
        if (!TextUtils.isEmpty(orderMessType)&&(orderMessType.equals("5")||orderMessType.equals("4"))) {
            intent = new Intent(activity, QianOrderDetailActivity.class);
        }
        intent.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
        intent.putExtra(ContantParmer.INDEX, adapter.getOrdertype(pos));
        startActivity(intent);
    }

    private void showPaiTYpe(int pos) {
        String orderMessType = adapter.getOrderMessType(pos);
        Intent ii = null;
        // A switch on a String throws NullPointerException for null, so the type must not be null
        // here. Types 9 and 12 both open the refund screen, 10 opens the order list with the user
        // type as INDEX, 11 opens the order detail, and 13 and 19 open the item detail with only
        // the id. Any other type opens nothing.
        switch (orderMessType){
            case "9":
                    ii = new Intent(activity, PaiOrderRefundActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;
            case "10":
                    ii = new Intent(activity, PaiOrderActivity.class);
                    ii.putExtra(ContantParmer.INDEX,adapter.getUserType(pos));
                break;
            case "11":
                    ii = new Intent(activity, PaiOrderDetailActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;
            case "12":
                    ii = new Intent(activity, PaiOrderRefundActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;
            case "13":
            case "19":
                ii = new Intent(activity, PaiDetailActivity.class);
                ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                break;
        }
        if(ii!=null)
            startActivity(ii);
    }

    private void showShopTYpe(int pos) {
        String orderMessType = adapter.getOrderMessType(pos);
        Intent ii = null;
        // Follows the same pattern for mall messages: 14 opens the product detail, 15 opens
        // ShopLibActivity without extras, 16 opens the order detail, and 17 and 18 open the same
        // refund-detail screen. Unknown types open nothing, and a null type throws here too.
        switch (orderMessType){
            case "14":
                    ii = new Intent(activity, ShopDetailActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                break;
            case "15":
                    ii = new Intent(activity, ShopLibActivity.class);
                    break;
            case "16":
                    ii = new Intent(activity, ShopOrderDetailActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;
            case "17":
                    ii = new Intent(activity, ShopOrderTuiDetailActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;
            case "18":
                    ii = new Intent(activity, ShopOrderTuiDetailActivity.class);
                    ii.putExtra(ContantParmer.ID, adapter.getOrderId(pos));
                    ii.putExtra(ContantParmer.ITYPE, adapter.getUserType(pos));
                    break;

        }
        if(ii!=null)
            startActivity(ii);
    }

    @Override
    public void getDelMess(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Clear-all reloads from page 1, while a single delete only drops the row at delPos.
            // The server message is toasted whether or not the call succeeded.
            if (isAll) {
                PAGE = 1;
                getList();
            } else {
                adapter.remorve(delPos);
            }
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * System messages are marked read by messageId, whereas getMessBean sets id for the other
     * categories.
     */
    private Mess getBean(String dataId) {
        Mess mess = new Mess();
        mess.setMessageId(dataId);
        return mess;
    }

    @Override
    public void getMessXTState(BaseModel body) {
        if(ToolUtils.isSuccess(body.getCode())) {
            // After the read mark succeeds, page 1 is requested again, and the row at postion
            // opens the same screen a read row would.
            PAGE = 1;
            getList();
            if (adapter.getOrderMessType(postion).equals("1"))
                startActivity(new Intent(activity, PreferentialActivity.class));
            else {
                Intent intent = new Intent(activity, MessDetailActivity.class);
                intent.putExtra(ContantParmer.ID, adapter.getDataId(postion));
                startActivity(intent);
            }
        }else
            ToastUtils.showLong(activity, body.getMessage());
    }

    @Override
    public void getMessJDState(BaseModel body) {
        if(ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
            // Opens the destination for the tapped row in this category, just as the click
            // listener does for a read row.
            if(index==1)
                showOrderType(postion);
            else if(index==2)
                showPaiTYpe(postion);
            else if(index==3)
                showShopTYpe(postion);
        }else
            ToastUtils.showLong(activity, body.getMessage());
    }

    private Mess getMessBean(String dataId) {
        Mess mess = new Mess();
        mess.setId(dataId);
        mess.setReaded("1");
        return mess;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The click listener is handed to the adapter at creation; this is the only place the
        // adapter field is assigned.
        adapter = new MessListAdapter(activity,listener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onBackPressed() {
        // Returning LOGIN_SUCCESS with a non-null empty Intent satisfies
        // MessActivity.onActivityResult, so the hub reloads its counts. This method finishes
        // directly instead of calling super.
        setResult(ContantParmer.LOGIN_SUCCESS,new Intent());
        finish();
    }

    @Override
    protected void clickBack() {
        // Sets the same result before the base back handling, so both ways out report the same
        // result.
        setResult(ContantParmer.LOGIN_SUCCESS,new Intent());
        super.clickBack();
    }
}
