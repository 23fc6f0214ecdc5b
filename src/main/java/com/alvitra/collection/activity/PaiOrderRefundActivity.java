/*
 * Shows the detail of a refund or return request on an auction order and lets either side act on
 * it. initView reads the request id, the order bean and a role type from the intent, binds the
 * views and asks the presenter for the detail. The presenter answers through
 * getPaiOrderRefundDetail, which fills the goods, refund and shop sections; showData then picks
 * the state label and the visible buttons from refundState and orderStatus, with the seller layout
 * used when type is 1. Button clicks either open other screens or, after a confirm popup, call
 * presenter actions. Every action callback goes through showData(BaseModel), which on success
 * returns result 101 and closes the screen. While refundState is "1", a countdown timer is kept
 * and is cancelled on destroy.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiRefund;
import com.alvitra.collection.bean.PaiorderBean;
import com.alvitra.collection.bean.RefundData;
import com.alvitra.collection.body.Refund;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

/**
 * 拍卖订单退货
 */

public class PaiOrderRefundActivity extends MVPActivity implements View.OnClickListener {
    /**
     * Id of the refund request from the intent; used for the detail request, cancel and the
     * agree/refuse call.
     */
    private String id="";
    private ImageView pairefund_icon;
    private TextView pairefund_title;
    private TextView pairefund_money;
    private TextView pairefund_num;
    private TextView pairefund_time;
    private TextView pairefund_totalmoney;
    private TextView pairefund_reasons;
    private TextView pairefund_requirement;
    private TextView pairefund_refundmoney;
    private TextView pairefund_state;
    private TextView pairefund_refundtime;
    private LinearLayout pai_address;
    private TextView pai_name;
    private TextView pai_phone;
    private TextView pai_are;

    private LinearLayout pai_huoLay,pai_moneyLay;
    /**
     * Refund createDate copied in showData, read later by showTime as the start of the countdown.
     */
    private String time;
    private LinearLayout refund_hist;
    private LinearLayout refund_complain;
    /**
     * Filled only from the loaded refund data, so it stays "" until the detail arrives; logistics,
     * confirm, delete, history and complaint all use it.
     */
    private String orderId="";
    private TextView pairefund_fahuo;
    private TextView pairefund_again;
    private TextView pairefund_cancleTui;
    private TextView pairefund_wuliu;
    private TextView pairefund_config;
    private TextView pairefund_del;
    /**
     * Order bean from the intent, only forwarded to the reapply screen; the detail callback's
     * local of the same name does not change it.
     */
    private PaiorderBean data;
    private TextView pairefund_yes;
    private TextView pairefund_no;
    /**
     * 1 selects the seller layout (per the check in showData); any other value, including the
     * default 2 when the extra is absent, selects the other layout.
     */
    private int type;
    private TextView pairefund_dec;
    private ScrollView pairefund_scroll;
    private MyLinearLayout pairefund_storeMy;
    private LinearLayout pairefund_bot;
    private TextView pairefund_timeD;
    private ImageView pairefund_storeIcon;
    private TextView pairefund_storeName;
    private EditText pairefund_storeDec;//商家处理意见
    @Override
    protected int getLayoutId() {
        return R.layout.activity_paiorderrefund;
    }

    /**
     * Extras are read before the detail request, because the callback's layout choice depends on
     * type. Listeners are attached to every button, including hidden ones; visibility is only
     * decided once the detail arrives.
     */
    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
        id = getIntent().getStringExtra(ContantParmer.ID);
        data = (PaiorderBean) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        type = getIntent().getIntExtra(ContantParmer.ITYPE,2);
        pairefund_icon = (ImageView)findViewById(R.id.pairefund_icon);
        pairefund_title = (TextView)findViewById(R.id.pairefund_title);
        pairefund_money = (TextView)findViewById(R.id.pairefund_money);
        pairefund_num = (TextView)findViewById(R.id.pairefund_num);
        pairefund_time = (TextView)findViewById(R.id.pairefund_time);
        pairefund_totalmoney = (TextView)findViewById(R.id.pairefund_totalmoney);
        pairefund_reasons = (TextView)findViewById(R.id.pairefund_reasons);
        pairefund_requirement = (TextView)findViewById(R.id.pairefund_requirement);
        pairefund_refundmoney = (TextView)findViewById(R.id.pairefund_refundmoney);
        pairefund_state = (TextView)findViewById(R.id.pairefund_state);
        pairefund_refundtime = (TextView)findViewById(R.id.pairefund_refundtime);
        pairefund_dec = (TextView) findViewById(R.id.pairefund_decio);
        pairefund_timeD = (TextView) findViewById(R.id.pairefund_timeD);
        pai_address = (LinearLayout)findViewById(R.id.pai_address);
        pai_name = (TextView)findViewById(R.id.pai_name);
        pai_phone = (TextView)findViewById(R.id.pai_phone);
        pai_are = (TextView)findViewById(R.id.pai_are);
        pai_huoLay = (LinearLayout) findViewById(R.id.pai_huoLay);
        pai_moneyLay = (LinearLayout) findViewById(R.id.pai_moneyLay);
        refund_hist = ((LinearLayout)findViewById(R.id.refund_hist));
        refund_complain = ((LinearLayout) findViewById(R.id.refund_complain));
        pairefund_fahuo = (TextView) findViewById(R.id.pairefund_fahuo);
        pairefund_again = (TextView) findViewById(R.id.pairefund_again);
        pairefund_cancleTui = (TextView) findViewById(R.id.pairefund_cancleTui);
        pairefund_wuliu = (TextView) findViewById(R.id.pairefund_wuliu);
        pairefund_config = (TextView) findViewById(R.id.pairefund_config);
        pairefund_del = (TextView) findViewById(R.id.pairefund_del);
        pairefund_yes = (TextView)findViewById(R.id.pairefund_yes);
        pairefund_no = (TextView) findViewById(R.id.pairefund_no);
        pairefund_scroll = (ScrollView) findViewById(R.id.pairefund_scroll);
        pairefund_storeMy = (MyLinearLayout) findViewById(R.id.pairefund_storeMy);
        pairefund_bot = (LinearLayout) findViewById(R.id.pairefund_bot);
        pairefund_storeIcon = (ImageView)findViewById(R.id.pairefund_storeIcon);
        pairefund_storeName = (TextView) findViewById(R.id.pairefund_storeName);
        pairefund_storeDec = (EditText) findViewById(R.id.pairefund_storeDec);
        pairefund_storeMy.setParentScrollview(pairefund_scroll);//设置解决滑动冲突
        pairefund_storeMy.setEditeText(pairefund_storeDec);//显示提示框
        EditUtils.showEditNoEmoji(pairefund_storeDec);
        pairefund_fahuo.setOnClickListener(this);
        pairefund_again.setOnClickListener(this);
        pairefund_cancleTui.setOnClickListener(this);
        pairefund_wuliu.setOnClickListener(this);
        pairefund_config.setOnClickListener(this);
        pairefund_del.setOnClickListener(this);
        pairefund_yes.setOnClickListener(this);
        pairefund_no.setOnClickListener(this);
        refund_hist.setOnClickListener(this);
        refund_complain.setOnClickListener(this);
        // Sent last, after all views are bound, because the callback writes straight into them.
        mPresenter.getPaiOrderRefundDetail(id);
    }

    /**
     * Does nothing on a failed code or null data. showData runs first so that state and button
     * visibility are set before the refund text and shop fields are filled.
     */
    @Override
    public void getPaiOrderRefundDetail(BaseModel<PaiRefund> body) {
        if (ToolUtils.isSuccess(body.getCode())){
            PaiRefund data = body.getData();
            if (data!=null) {
                showData(data);
                showRedundData(data.auctionRefund);
                PaiRefund.Shop bean = data.shop;
                if (bean!=null){
                    GlideUtils.loadImageCircle(activity,bean.photo,pairefund_storeIcon);
                    pairefund_storeName.setText(ToolUtils.getString(bean.name));
                    pai_phone.setText(ToolUtils.getString(bean.phone));
                    pai_are.setText(ToolUtils.getString(bean.address));
                    // The contact name falls back to the shop name when no legal person is given.
                    if (TextUtils.isEmpty(bean.legalPerson)){
                        pai_name.setText(ToolUtils.getString(bean.name));
                    }else{
                        pai_name.setText(ToolUtils.getString(bean.legalPerson));
                    }

                }
            }
        }
    }

    /**
     * Also stores orderId, which the later button actions need; both the total and the refund
     * amount show moneySec with a ¥ prefix.
     */
    private void showRedundData(RefundData bean) {
        if (bean!=null){
             orderId =bean.orderId;
            pairefund_num.setText(ToolUtils.getString(bean.refundNumber));
            pairefund_time.setText(ToolUtils.getString(bean.createDate));
            pairefund_reasons.setText(ToolUtils.getString(bean.reasonsRefunds));
            pairefund_requirement.setText(ToolUtils.getString(bean.explaination));
            pairefund_totalmoney.setText("¥"+ToolUtils.getString(""+bean.moneySec));
            pairefund_refundmoney.setText("¥"+ToolUtils.getString(""+bean.moneySec));

        }
    }

    /**
     * Both come from auctionOrder and stay null if it is missing; orderStatus "4" switches the
     * wording from refund to return throughout the state methods.
     */
    private String refundState,orderStatus;
    /**
     * Records the refund creation time before the role branch, then starts the countdown only for
     * refundState "1", the in-review state.
     */
    private void showData(PaiRefund data) {
        PaiorderBean bean = data.auctionOrder;
        RefundData refund = data.auctionRefund;
        if (refund!=null){
            time  =refund.createDate;
        }
        if (bean!=null){
            GlideUtils.loadImage(activity, ToolUtils.getString(bean.photo),pairefund_icon);
            pairefund_title.setText(ToolUtils.getString(bean.goodsName));
            pairefund_money.setText("¥" + ToolUtils.getString("" + bean.moneytwo));
            refundState = ToolUtils.getString(bean.refundStatus);
            orderStatus = ToolUtils.getString(bean.orderStatus);
        }
        if (type==1){//卖家
            showOneType();
        }else{
            showTwoType();
        }
        if (!TextUtils.isEmpty(refundState) && refundState.equals("1")){
            showTime();
        }
    }

    /**
     * Non-seller view. Any refundState outside "1" to "5", including null, hits no case and keeps
     * the initial label, with no extra buttons shown.
     */
    private void showTwoType() {
        String state = "退款审核中";
        switch (refundState == null ? "" : refundState){
            case "1"://审核中
                // In review: a return shows the goods section and return wording, otherwise the
                // money section; the cancel button is shown in both cases.
                if (orderStatus!=null&& orderStatus.equals("4")){//退货
                pai_huoLay.setVisibility(View.VISIBLE);
                state = "退货审核中";
                pairefund_cancleTui.setText("取消退货");
                    pairefund_timeD.setText("退货时间:");
                }else {
                    pai_moneyLay.setVisibility(View.VISIBLE);
                    pairefund_cancleTui.setText("取消退款");
                    state = "退款审核中";
                }
                pairefund_cancleTui.setVisibility(View.VISIBLE);
                break;
            case "2":
                state = "待发货";//退货信息显示
                // "2" reveals the return address and the ship button, which leads to the logistics
                // binding screen.
                pai_address.setVisibility(View.VISIBLE);
                pairefund_fahuo.setVisibility(View.VISIBLE);
                break;
            case "3":
                state = "待收货";//物流信息
                pairefund_wuliu.setVisibility(View.VISIBLE);
                break;
            case "4":
                if (orderStatus!=null&& orderStatus.equals("4")){
                state = "退货成功";
                }else{
                    state = "退款成功";
                }
                pairefund_del.setVisibility(View.VISIBLE);break;
            // Failed: reapply, delete and cancel are all shown, with button text matched to return
            // or refund.
            case "5":
                if (orderStatus!=null&& orderStatus.equals("4")){
                    state = "退货失败";
                    pairefund_again.setText("再次申请退货");
                    pairefund_cancleTui.setText("取消退货");
                }else{
                    pairefund_cancleTui.setText("取消退款");
                    state = "退款失败";
                }
                pairefund_again.setVisibility(View.VISIBLE);
                pairefund_del.setVisibility(View.VISIBLE);
                pairefund_cancleTui.setVisibility(View.VISIBLE);
                break;
        }
        pairefund_state.setText(state);
    }

    /**
     * Seller view. The initial label "待审核" is only kept when refundState matches no case.
     */
    private void showOneType() {
        String state = "待审核";
        switch (refundState == null ? "" : refundState){
            // In review: the agree/refuse buttons and the bottom bar holding the opinion box are
            // shown; a return also renames the title, labels and buttons.
            case "1"://审核中
                if (orderStatus!= null && orderStatus.equals("4")){
                    state = "退货审核中";
                    setTopTitle("退货详情");
                    pairefund_timeD.setText("退货时间:");
                    pairefund_dec.setText("退货描述:");
                    pairefund_yes.setText("同意退货");
                    pairefund_no.setText("拒绝退货");
                }else {
                    state = "退款审核中";
                }
                pairefund_yes.setVisibility(View.VISIBLE);
                pairefund_no.setVisibility(View.VISIBLE);
                pairefund_bot.setVisibility(View.VISIBLE);
                break;//审核
            // Waiting for the buyer to ship: only the title and label change, and no action button
            // is shown.
            case "2"://发货
                setTopTitle("退货详情");
                state = "待发货";
                break;//等发货
            // Goods on the way back: logistics and confirm-receipt become available.
            case "3":
                state = "待收货";
                setTopTitle("退货详情");
                pairefund_wuliu.setVisibility(View.VISIBLE);//物流
                pairefund_config.setVisibility(View.VISIBLE);//确认收货
                break;//收货
            case "4":
                if (orderStatus!=null&& orderStatus.equals("4")){
                    state = "退货成功";
                    setTopTitle("退货详情");
                }else{
                    state = "退款成功";
                }
                pairefund_del.setVisibility(View.VISIBLE);break;//成功
            case "5":
                if (orderStatus!=null&& orderStatus.equals("4")){
                    state = "退货失败";
                    setTopTitle("退货详情");
                }else{
                    state = "退款失败";
                }
                break;//失败
        }
        pairefund_state.setText(state);
    }
    private CountDownTimer countDownTimer;
    /**
     * Any earlier timer is cancelled first, so repeated calls never leave two timers writing the
     * same view.
     */
    private void showTime() {
        String defTime = ToolUtils.getDefTime(time);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // This local shadows the time field. The returned value is subtracted from the 48-hour
        // span below, so it is used as the elapsed milliseconds.
        long time = ToolUtils.setTimeDCha(defTime,"yyyy-MM-dd HH:mm:ss");
        // No countdown is started unless the value is positive.
        if (time>0){
            // 24*3600*2*1000 = 172,800,000 ms. For example, an elapsed 3,600,000 ms (one hour)
            // leaves 169,200,000 ms, ticked down once per second.
            long tiem = 24*3600*2*1000-time;//两天期限内的剩余时间
            countDownTimer = new CountDownTimer(tiem, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    pairefund_refundtime.setText("剩余时间："+ToolUtils.getTimeShort(millisUntilFinished));
                }
                @Override
                public void onFinish() {
                }
            }.start();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the shipping screen with request code 1; onActivityResult closes this screen
            // when it returns data.
            case R.id.pairefund_fahuo:
                Intent intent = new Intent(activity,BangLogistcsActivity.class);
                intent.putExtra(ContantParmer.ORDER_ID,ToolUtils.getString(orderId));
                intent.putExtra(ContantParmer.ITYPE,type);
                intent.putExtra(ContantParmer.INDEX,1);
                startActivityForResult(intent,1);
                break;//发货到仓库
            case R.id.pairefund_again:
                // Passes the intent's original order bean on to the apply screen, which also uses
                // request code 1.
                Intent intent2 = new Intent(activity,PaiApplyRefundActivity.class);
                intent2.putExtra(ContantParmer.DATA_BEAN,data);
                startActivityForResult(intent2,1);
                break;//再次申请退货
            case R.id.pairefund_cancleTui:
                // The cancel call is only sent after the popup is confirmed, and it uses the
                // refund request id, not orderId.
                PopUtils.newIntence().showSimple(activity, pairefund_cancleTui, "提示", "是否确认取消退款？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getPaiOrderCancleRefund(id);
                    }
                });


                break;//取消退款
            case R.id.pairefund_wuliu:
                Intent intent3 = new Intent(activity, ShopOrderLogisticsActivity.class);
                intent3.putExtra(ContantParmer.ID,orderId);
                intent3.putExtra(ContantParmer.INDEX,1);
                intent3.putExtra(ContantParmer.STATE,refundState);
                intent3.putExtra(ContantParmer.ITYPE,type);
                startActivity(intent3);
                break;//物流信息
            case R.id.pairefund_config:
                // On confirm, sends orderId together with the role type as a string.
                PopUtils.newIntence().showSimple(activity, pairefund_config, "提示", "是否确认收货？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getConfirmGoods(orderId, ""+type);
                    }
                });
                break;//确认收货
            case R.id.pairefund_del:
                // The shorter popup overload, with no title or message passed here.
                PopUtils.newIntence().showSimple(activity, pairefund_del, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getPaiOrderDel(orderId, ""+type);
                    }
                });
                break;//删除订单
            // Both buttons go through showTui, with 1 for agree and 2 for refuse.
            case R.id.pairefund_yes://同意退货或退款
               showTui(1);
                break;//同意退货或退款
            case R.id.pairefund_no://拒绝退款
               showTui(2);
                break;//拒绝退款
            case R.id.refund_hist://协商历史
                Intent intent4 = new Intent(activity, ConsultPaiActivity.class);
                intent4.putExtra(ContantParmer.ID,orderId);
                intent4.putExtra(ContantParmer.INDEX,1);
                intent4.putExtra(ContantParmer.ITYPE,type);
                startActivity(intent4);
                break;
            case R.id.refund_complain://投诉卖家
                Intent intent1 = new Intent(activity,ComplainPaiActivity.class);
                intent1.putExtra(ContantParmer.ID,orderId);
                intent1.putExtra(ContantParmer.ITYPE,type);
                intent1.putExtra(ContantParmer.STATE,1);//表示退款
                startActivity(intent1);
                break;
        }
    }

    /**
     * Refusing needs a non-empty opinion, and the toast wording follows orderStatus. Agreeing is
     * sent even with empty text. The request carries the refund id, the status as a string and the
     * opinion.
     */
    private void showTui(int status) {
        String decio = pairefund_storeDec.getText().toString();
        if (status==2 && TextUtils.isEmpty(decio)){
            if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")){
                ToastUtils.showShort(activity,"请输入退货描述");
            }else{
                ToastUtils.showShort(activity,"请输入退款描述");
            }

        }else{
            Refund refund  = new Refund();
            refund.setId(id);
            refund.setIstatus(""+status);
            refund.setRequirement(decio);
            mPresenter.getPaiTuiHuo(refund);
        }
    }

    /**
     * The agree/refuse, cancel, confirm and delete callbacks all share the same success handling
     * below.
     */
    @Override
    public void getPaiTuiHuo(BaseModel body) {
        showData(body);
    }

    @Override
    public void getPaiOrderCancleRefund(BaseModel body) {
        showData(body);
    }

    @Override
    public void getConfirmGoods(BaseModel body) {
        showData(body);
    }

    @Override
    public void getPaiOrderDel(BaseModel body) {
        showData(body);
    }

    /**
     * On success, returns result 101 and finishes. The server message is toasted on both success
     * and failure.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())){
            setResult(101,new Intent());
            finish();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }

    /**
     * Any child screen that returns data closes this one with 101, whatever the request or result
     * code. When the child returns no data, this screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            setResult(101,new Intent());
            finish();
        }
    }

    /**
     * Cancelling here stops ticks from updating views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
