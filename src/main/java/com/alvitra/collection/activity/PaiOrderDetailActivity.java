/*
 * Shows the detail of one auction order: the recipient address, the goods and amounts, and a
 * status label with action buttons chosen from the order and refund status codes. initView reads
 * the order id and itype from the launching intent, binds the views and listeners, then asks the
 * presenter for the detail. getPaiOrderDetail fills the address and the first list item, keeping
 * that item in orderBean and its refund code in refundStatus for the click handlers. Presenter
 * action callbacks and child screens returning LOGIN_RESULT_CODE or 101 pass a result up and close
 * this screen. One shared CountDownTimer shows the payment deadline and is cancelled on destroy.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiOrderDetail;
import com.alvitra.collection.bean.PaiorderBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

/**
 * <p>订单详情
 */
public class PaiOrderDetailActivity extends MVPActivity implements View.OnClickListener {

    private TextView paiordedetail_name, paiordedetail_phone, paiordedetail_are, paiordedetail_storename;
    private TextView paiordedetail_money, paiordedetail_num, paiordedetail_time, paiordedetail_payType, paiordedetail_logistics;

    private ImageView paiordedetail_icon;
    private TextView paiordedetail_title, paiordedetail_totalmoney, paiordedetail_freight, paiordedetail_commission, paiordedetail_solid, paiordedetail_state, paiordedetail_stateTime;
    private TextView paiordedetail_cancle, paiordedetail_config, paiordedetail_wuliu, paiordedetail_tui, paiordedetail_del, paiordedetail_again;
    private TextView paiordedetail_storeB,paiordedetail_fukuan,paiordedetail_cancleTui,paiordedetail_fahuo;
    /**
     * Set only by showData from the first list element; click handlers read its fields directly,
     * so they depend on a successful detail response having arrived first.
     */
    private PaiorderBean orderBean;

    /**
     * At most one live timer: showTime cancels the previous one before creating another, and
     * onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;

    /**
     * Sent to the presenter for the detail request and forwarded as ORDER_ID to the shipping
     * screen.
     */
    private String id = "";

    /**
     * A value of 1 selects showTYpeOne and any other value selects showTYpeTwo; it is also
     * forwarded to the logistics, shipping, confirm and delete calls.
     */
    private int itype;
    /**
     * Kept as a field so the logistics click can forward it as the STATE extra.
     */
    private String refundStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paiorderdetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        id = getIntent().getStringExtra(ContantParmer.ID);
        // Falls back to 2, so a launch without the extra gets the showTYpeTwo layout.
        itype = getIntent().getIntExtra(ContantParmer.ITYPE,2);

        paiordedetail_name = findViewById(R.id.paiordedetail_name);
        paiordedetail_phone = findViewById(R.id.paiordedetail_phone);
        paiordedetail_are = findViewById(R.id.paiordedetail_are);

        paiordedetail_storename = findViewById(R.id.paiordedetail_storename);
        paiordedetail_storeB = findViewById(R.id.paiordedetail_storeB);
        paiordedetail_icon = findViewById(R.id.paiordedetail_icon);

        paiordedetail_title = findViewById(R.id.paiordedetail_title);
        paiordedetail_money = findViewById(R.id.paiordedetail_money);
        paiordedetail_num = findViewById(R.id.paiordedetail_num);
        paiordedetail_time = findViewById(R.id.paiordedetail_time);
        paiordedetail_payType = findViewById(R.id.paiordedetail_payType);
        paiordedetail_logistics = findViewById(R.id.paiordedetail_logistics);
        paiordedetail_totalmoney = findViewById(R.id.paiordedetail_totalmoney);
        paiordedetail_freight = findViewById(R.id.paiordedetail_freight);
        paiordedetail_commission = findViewById(R.id.paiordedetail_commission);
        paiordedetail_solid = findViewById(R.id.paiordedetail_solid);
        paiordedetail_state = findViewById(R.id.paiordedetail_state);
        paiordedetail_stateTime = findViewById(R.id.paiordedetail_stateTime);

        paiordedetail_cancle = findViewById(R.id.paiordedetail_cancle);
        paiordedetail_config = findViewById(R.id.paiordedetail_config);
        paiordedetail_wuliu = findViewById(R.id.paiordedetail_wuliu);
        paiordedetail_tui = findViewById(R.id.paiordedetail_tui);
        paiordedetail_del = findViewById(R.id.paiordedetail_del);
        paiordedetail_again = findViewById(R.id.paiordedetail_again);
        paiordedetail_fukuan = findViewById(R.id.paiordedetail_fukuan);
        paiordedetail_cancleTui= findViewById(R.id.paiordedetail_cancleTui);
        paiordedetail_fahuo= findViewById(R.id.paiordedetail_fahuo);


        // All ten buttons share this activity as listener; onClick dispatches on the view id.
        paiordedetail_cancle.setOnClickListener(this);
        paiordedetail_config.setOnClickListener(this);
        paiordedetail_wuliu.setOnClickListener(this);
        paiordedetail_tui.setOnClickListener(this);
        paiordedetail_del.setOnClickListener(this);
        paiordedetail_fukuan.setOnClickListener(this);
        paiordedetail_again.setOnClickListener(this);
        paiordedetail_fahuo.setOnClickListener(this);
        paiordedetail_cancleTui.setOnClickListener(this);
        paiordedetail_storeB.setOnClickListener(this);

        // Issued after every view is bound, because the response callback writes straight into
        // them.
        mPresenter.getPaiOrderDetail(id);
    }

    @Override
    public void getPaiOrderDetail(BaseModel<PaiOrderDetail> model) {
        // A non-success code or null data leaves the screen as laid out, with no message shown.
        if (ToolUtils.isSuccess(model.getCode())) {
            PaiOrderDetail data = model.getData();
            if (data != null) {
                //收件人信息
                showAddress(data.address);
                //列表信息
                showData(data.list);
            }
        }
    }

    /**
     * 展示列表信息
     *
     */
    private void showData(List<PaiorderBean> list) {
        // Only the first element is displayed; an empty list leaves every field and orderBean
        // unchanged.
        if (ToolUtils.isList(list)) {
            orderBean = list.get(0);
            if (orderBean != null) {
                GlideUtils.loadImage(activity, orderBean.photo, paiordedetail_icon);
                paiordedetail_storename.setText(ToolUtils.getString(orderBean.shopName));
                paiordedetail_title.setText(ToolUtils.getString(orderBean.goodsName));
                // Concatenating with an empty string turns the numeric field into text before the
                // currency sign is added; the same value fills the total line below.
                paiordedetail_money.setText("¥" + ToolUtils.getString("" + orderBean.auctionMoneytwo));
                paiordedetail_num.setText(ToolUtils.getString(orderBean.orderNum));
                paiordedetail_time.setText(ToolUtils.getString(orderBean.createDate));
                paiordedetail_payType.setText(ToolUtils.getPaytype(orderBean.payType));
                paiordedetail_totalmoney.setText("¥" + ToolUtils.getString("" + orderBean.auctionMoneytwo));
                paiordedetail_freight.setText("+¥" + ToolUtils.getString("" + orderBean.expressMoneytwo));
                paiordedetail_commission.setText("+¥" + ToolUtils.getString("" + orderBean.commissionMoneytwo));
                paiordedetail_solid.setText("¥" + ToolUtils.getString("" + orderBean.moneytwo));

                String orderStatus = ToolUtils.getString(orderBean.orderStatus);
                refundStatus = ToolUtils.getString(orderBean.refundStatus);

                // Any itype other than exactly 1, including the default 2, goes to showTYpeTwo.
                if (itype == 1){
                    showTYpeOne(orderStatus,refundStatus);
                }else{
                    showTYpeTwo(orderStatus,refundStatus);
                }

            }
        }
    }


    /**
     * 类型1
     * @param orderStatus
     * @param refundStatus
     */
    private void showTYpeOne(String orderStatus, String refundStatus) {
        // Only a refundStatus of exactly "0" uses the order-status table; any other value, empty
        // included, goes to the refund table. In this variant the refund table changes only the
        // label, and codes outside "1" to "5" leave it untouched.
        if (!TextUtils.isEmpty(refundStatus)&&refundStatus.equals("0")) {
            switch (orderStatus) {
                case "1":
                    paiordedetail_state.setText("等待付款");
                    showTime(orderBean);
                    break;
                case "2":
                    paiordedetail_state.setText("待发货");
                    paiordedetail_fahuo.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    paiordedetail_state.setText("待收货");
                    paiordedetail_wuliu.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    paiordedetail_state.setText("交易成功");
                    paiordedetail_del.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    paiordedetail_state.setText("交易关闭");
                    paiordedetail_del.setVisibility(View.VISIBLE);
                    break;

            }
        }else{
            // An empty refundStatus reaches this switch and matches no case, so the label keeps
            // its layout text.
            switch(refundStatus){
                case "1":
                    paiordedetail_state.setText("退款审核中");
                    break;
                case "2":
                    paiordedetail_state.setText("待发货");
                    break;
                case "3":
                    paiordedetail_state.setText("待收货");
                    break;
                case "4":
                    paiordedetail_state.setText("退款成功");
                    break;
                case "5":
                    paiordedetail_state.setText("退款失败");
                    break;
            }
        }
    }

    /**
     * 类型2
     * @param orderStatus
     * @param refundStatus
     */
    private void showTYpeTwo(String orderStatus, String refundStatus) {
        // Same split as showTYpeOne, but each state also reveals the buttons this variant can act
        // on.
        if (!TextUtils.isEmpty(refundStatus)&&refundStatus.equals("0")) {
            switch (orderStatus) {
                case "1":
                    paiordedetail_state.setText("等待付款");
                    // Made visible before showTime starts, so the first tick is seen; showTime and
                    // onFinish hide it again when the deadline has passed.
                    paiordedetail_stateTime.setVisibility(View.VISIBLE);
                    paiordedetail_cancle.setVisibility(View.VISIBLE);
                    paiordedetail_fukuan.setVisibility(View.VISIBLE);
                    showTime(orderBean);
                    break;
                case "2":
                    paiordedetail_state.setText("待发货");
                    paiordedetail_tui.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    paiordedetail_state.setText("待收货");
                    paiordedetail_wuliu.setVisibility(View.VISIBLE);
                    paiordedetail_config.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    paiordedetail_state.setText("交易成功");
                    paiordedetail_tui.setVisibility(View.VISIBLE);
                    paiordedetail_del.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    paiordedetail_state.setText("交易关闭");
                    paiordedetail_del.setVisibility(View.VISIBLE);
                    break;

            }
        }else{
            // Refund states can still expose order actions: codes "2" and "3" keep the refund
            // button, and "3" also offers logistics and confirm receipt.
            switch(refundStatus){
                case "1":
                    paiordedetail_state.setText("退款审核中");
                    paiordedetail_cancleTui.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    paiordedetail_state.setText("待发货");
                    paiordedetail_tui.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    paiordedetail_state.setText("待收货");
                    paiordedetail_wuliu.setVisibility(View.VISIBLE);
                    paiordedetail_tui.setVisibility(View.VISIBLE);
                    paiordedetail_config.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    paiordedetail_state.setText("退款成功");
                    paiordedetail_del.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    paiordedetail_state.setText("退款失败");
                    // A failed refund offers both a new application and the cancel-refund action.
                    paiordedetail_again.setVisibility(View.VISIBLE);
                    paiordedetail_cancleTui.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 倒计时时间
     *
     */
    private void showTime(PaiorderBean orderBean) {
        String createDate = orderBean.createDate;
        // createDate is reformatted by getDefTime, then setTimeCha turns it into a millisecond
        // value that is offset by 24 hours below.
        String defTime = ToolUtils.getDefTime(createDate);
        // Cancelled first so a repeated call never leaves two timers writing the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long watchTime = ToolUtils.setTimeCha(defTime);
        //小时数是24小时
        long hour = 24;
        //1小时  === 3600000
        long min = 1000 * 3600;
        // Example: if setTimeCha returns -3,600,000, watchTime is 82,800,000 ms, a 23-hour
        // countdown; a result of -86,400,000 or less gives zero or below and the order shows as
        // closed at once.
        watchTime = watchTime + (hour * min);
        if (watchTime <= 0) {
            paiordedetail_stateTime.setVisibility(View.GONE);
            paiordedetail_state.setText("交易关闭");
        } else {
            // Ticks every 1000 ms, and each tick formats the remaining milliseconds with
            // getTimeShort.
            countDownTimer = new CountDownTimer(watchTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    paiordedetail_stateTime.setText("剩余时间：" + ToolUtils.getTimeShort(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Expiry only changes the local display; no request is sent.
                    paiordedetail_stateTime.setVisibility(View.GONE);
                    paiordedetail_state.setText("交易关闭");
                }
            }.start();
        }
    }


    /**
     * 收件人信息展示
     *
     */
    private void showAddress(PaiOrderDetail.AddressInfo address) {
        // A null address leaves the three recipient fields as laid out.
        if (address != null) {
            paiordedetail_name.setText(ToolUtils.getString(address.receiver));
            paiordedetail_phone.setText(ToolUtils.getString(address.mobile));
            paiordedetail_are.setText(ToolUtils.getString(address.address));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paiordedetail_storeB:
                // Opens KeFuActivity with no extras.
                Intent kefuIntent = new Intent(activity, KeFuActivity.class);
                startActivity(kefuIntent);
                break;
            case R.id.paiordedetail_again:
                //重新申请
                Intent intent2 = new Intent(activity, PaiApplyRefundActivity.class);
                // The bean goes in as an object extra, which putExtra accepts only for a
                // Serializable or Parcelable type.
                intent2.putExtra(ContantParmer.DATA_BEAN, orderBean);
                // Request code 1 is the code onActivityResult checks before passing
                // LOGIN_RESULT_CODE up.
                startActivityForResult(intent2,1);
                break;
            case R.id.paiordedetail_cancleTui:
                //取消退款
                PopUtils.newIntence().showSimple(activity, paiordedetail_cancleTui, "提示", "是否确认取消退款？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                      // The presenter is called only on confirm; onCancle leaves the popup's
                      // dismissal as the only effect.
                      mPresenter.getPaiOrderCancleRefund(ToolUtils.getString(orderBean.auctionRefundId));
                    }
                });
                break;
            case R.id.paiordedetail_wuliu:
                //物流
                Intent intent1 = new Intent(activity, ShopOrderLogisticsActivity.class);
                intent1.putExtra(ContantParmer.ID, orderBean.id);
                // Uses orderBean.id, not the intent id, plus INDEX 1, itype and the stored
                // refundStatus.
                intent1.putExtra(ContantParmer.INDEX,1);
                intent1.putExtra(ContantParmer.ITYPE, itype);
                intent1.putExtra(ContantParmer.STATE,refundStatus);
                startActivity(intent1);
                break;
            case R.id.paiordedetail_fahuo:
                //发货
                Intent logisticsIntent = new Intent(activity, BangLogistcsActivity.class);
                // Uses the id from the launching intent rather than orderBean.id.
                logisticsIntent.putExtra(ContantParmer.ORDER_ID, id);
                logisticsIntent.putExtra(ContantParmer.ITYPE,itype);
                logisticsIntent.putExtra(ContantParmer.INDEX,1);
                startActivityForResult(logisticsIntent,1);
                break;
            case R.id.paiordedetail_tui:
                //申请退款
                Intent intent3 = new Intent(activity, PaiApplyRefundActivity.class);
                intent3.putExtra(ContantParmer.DATA_BEAN, orderBean);
                startActivityForResult(intent3,1);
                break;
            case R.id.paiordedetail_config:
                //确认收货
                PopUtils.newIntence().showSimple(activity, paiordedetail_config, "提示", "是否确认收货？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                    // itype is sent as its decimal string, such as "2".
                    mPresenter.getConfirmGoods(orderBean.id,itype+"");
                    }
                });
                break;
            case R.id.paiordedetail_del:
                //删除订单
                PopUtils.newIntence().showSimple(activity, paiordedetail_del, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getPaiOrderDel(orderBean.id,itype+"");
                    }
                });
                break;
            case R.id.paiordedetail_fukuan:
                //付款
                Intent intent = new Intent(activity, PayOrderActivity.class);
                intent.putExtra(ContantParmer.ORDER_ID, orderBean.id);
                // The final amount moneytwo is passed as text, matching the figure shown as the
                // amount paid.
                intent.putExtra(ContantParmer.ORDER_MONEY, "" + orderBean.moneytwo);
                // INDEX 2 here, where the logistics and shipping screens receive INDEX 1.
                intent.putExtra(ContantParmer.INDEX, 2);
                startActivityForResult(intent,1);
                break;
            case R.id.paiordedetail_cancle:
                //取消订单
                PopUtils.newIntence().showSimple(activity, paiordedetail_cancle, "提示", "是否确定取消订单？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getPaiOrderCancle(orderBean.id);
                    }
                });
                break;
        }
    }


    @Override
    public void getPaiOrderCancleRefund(BaseModel model) {
        // All four action callbacks share the BaseModel overload of showData, chosen by parameter
        // type over the list version.
        showData(model);
    }

    @Override
    public void getPaiOrderDel(BaseModel model) {
        showData(model);
    }

    @Override
    public void getConfirmGoods(BaseModel model) {
        showData(model);
    }

    @Override
    public void getPaiOrderCancle(BaseModel model) {
        showData(model);
    }

    /**
     * On success sets LOGIN_RESULT_CODE so the caller can refresh, and finishes; on failure the
     * screen stays open.
     */
    private void showData(BaseModel model){
        if (ToolUtils.isSuccess(model.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
            finish();
        }
        // Runs in both cases, since finish does not end this method, so the server message is
        // toasted either way.
        ToastUtils.showShort(activity,model.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored, so a child screen must return one
        // for either pass-through below to fire.
        if (data != null) {
            // Request code 1 is used by every startActivityForResult call in this activity.
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE && requestCode == 1) {
                setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
                finish();
            }
            // Code 101 is forwarded unchanged whatever the request code, closing this screen as
            // well.
            if (resultCode == 101){
                setResult(101,new Intent());
                finish();
            }
        }
    }
}
