/*
 * Shows one return or refund request for either side of an order and lets the user act on it.
 * initView reads the order id and the side type from the intent, binds the views and asks the
 * presenter for the detail. The presenter answers through getProductTuiDetail, which fills the
 * product list and passes the data to showDataBean; that method stores merchantId, refundStatus
 * and istatus and shows the buttons that fit the status and side. onClick opens other screens or
 * runs presenter actions behind confirm dialogs, and every action callback ends the same way: on
 * success it returns result 101 and closes. A 48-hour countdown runs for statuses 0 and 1 and is
 * cancelled in onDestroy.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopDetailAdapter;
import com.alvitra.collection.adapter.ShopTuiData;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ShopDetail;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：退货详情
 */
public class ShopOrderTuiDetailActivity extends MVPActivity implements View.OnClickListener {
    /**
     * id comes from the intent in initView. merchantId, refundStatus and istatus are only assigned
     * in showDataBean, so they stay null until the detail response arrives, and click handlers and
     * getLogistType read them.
     */
    private String id, istatus, merchantId, refundStatus;
    private int type;//1：表示为商家端；2：表示为买家端
    private LinearLayout shopfdetail_hist, shopfdetail_complain, shopfdetail_topLay, shopfdetail_layTop, shopfdetail_laystate,
            shopfdetail_layTime, shopfdetail_layMoney, shopfdetail_layDec, shopfdetail_bot,
            shopfdetail_twoLay;
    private ImageView shopfdetail_storeIcon;
    private TextView shopfdetail_state, shopfdetail_num, shopfdetail_time, shopfdetail_totalmoney, shopfdetail_reasons, shopfdetail_requirement,
            shopfdetail_cancleTui, shopfdetail_result, shopfdetail_resultTime, shopfdetail_resultTimeD, shopfdetail_resultDe, shopfdetail_resultMoney,
            shopfdetail_wuliu, shopfdetail_resultDec, shopfdetail_yes, shopfdetail_no, shopfdetail_dec, shopfdetail_refundtime, shopfdetail_again,
            shopfdetail_del, shopfdetail_config, shopfdetail_configShou, shopfdetail_name, shopfdetail_phone, shopfdetail_are, shopfdetail_storeName, shopfdetail_stateTime;
    /**
     * At most one timer is kept: showTime cancels the old one before it creates a new one, and
     * onDestroy cancels whatever is left.
     */
    private CountDownTimer countDownTimer;
    /**
     * refundTime is the start point that showTime counts down from. completeTime is taken from the
     * first product row and replaces the result time for statuses 7 and 10 on side 1.
     */
    private String refundTime = "", completeTime = "";
    private EditText shopfdetail_storeDec;
    private ScrollView shopfdetail_scroll;
    private MyLinearLayout shopfdetail_storeMy;
    private RecyclerView shopfdetail_recycle;
    private ShopDetailAdapter adapter;
    private LinearLayout shopfdetail_address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopordertuidetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
        id = getIntent().getStringExtra(ContantParmer.ID);
        // If the caller passes no ITYPE extra, the screen acts as side 2, which shows the
        // complaint entry and uses showTypeOne.
        type = getIntent().getIntExtra(ContantParmer.ITYPE, 2);
        shopfdetail_hist = (LinearLayout) findViewById(R.id.shopfdetail_hist);
        shopfdetail_complain = (LinearLayout) findViewById(R.id.shopfdetail_complain);
        shopfdetail_topLay = (LinearLayout) findViewById(R.id.shopfdetail_topLay);
        shopfdetail_bot = (LinearLayout) findViewById(R.id.shopfdetail_bot);
        shopfdetail_state = (TextView) findViewById(R.id.shopfdetail_state);
        shopfdetail_stateTime = (TextView) findViewById(R.id.shopfdetail_stateTime);
        shopfdetail_num = (TextView) findViewById(R.id.shopfdetail_num);
        shopfdetail_time = (TextView) findViewById(R.id.shopfdetail_time);
        shopfdetail_totalmoney = (TextView) findViewById(R.id.shopfdetail_totalmoney);
        shopfdetail_reasons = (TextView) findViewById(R.id.shopfdetail_reasons);
        shopfdetail_requirement = (TextView) findViewById(R.id.shopfdetail_requirement);
        shopfdetail_refundtime = (TextView) findViewById(R.id.shopfdetail_refundtime);
        shopfdetail_again = (TextView) findViewById(R.id.shopfdetail_again);
        shopfdetail_cancleTui = (TextView) findViewById(R.id.shopfdetail_cancleTui);
        shopfdetail_wuliu = (TextView) findViewById(R.id.shopfdetail_wuliu);
        shopfdetail_del = (TextView) findViewById(R.id.shopfdetail_del);
        shopfdetail_configShou = (TextView) findViewById(R.id.shopfdetail_configShou);
        shopfdetail_config = (TextView) findViewById(R.id.shopfdetail_config);
        shopfdetail_yes = (TextView) findViewById(R.id.shopfdetail_yes);
        shopfdetail_no = (TextView) findViewById(R.id.shopfdetail_no);
        shopfdetail_scroll = (ScrollView) findViewById(R.id.shopfdetail_scroll);
        shopfdetail_storeMy = (MyLinearLayout) findViewById(R.id.shopfdetail_storeMy);
        shopfdetail_storeDec = (EditText) findViewById(R.id.shopfdetail_storeDec);
        // Both the ScrollView and the reason EditText must already be found before they are handed
        // to the custom layout here.
        shopfdetail_storeMy.setParentScrollview(shopfdetail_scroll);
        shopfdetail_storeMy.setEditeText(shopfdetail_storeDec);
        shopfdetail_result = (TextView) findViewById(R.id.shopfdetail_result);
        shopfdetail_layTop = (LinearLayout) findViewById(R.id.shopfdetail_layTop);
        shopfdetail_twoLay = (LinearLayout) findViewById(R.id.shopfdetail_twoLay);
        shopfdetail_laystate = (LinearLayout) findViewById(R.id.shopfdetail_laystate);
        shopfdetail_layTime = (LinearLayout) findViewById(R.id.shopfdetail_layTime);
        shopfdetail_layMoney = (LinearLayout) findViewById(R.id.shopfdetail_layMoney);
        shopfdetail_layDec = (LinearLayout) findViewById(R.id.shopfdetail_layDec);
        shopfdetail_resultDec = (TextView) findViewById(R.id.shopfdetail_resultDec);
        shopfdetail_resultTime = (TextView) findViewById(R.id.shopfdetail_resultTime);
        shopfdetail_resultTimeD = (TextView) findViewById(R.id.shopfdetail_resultTimeD);
        shopfdetail_resultDe = (TextView) findViewById(R.id.shopfdetail_resultDe);
        shopfdetail_resultMoney = (TextView) findViewById(R.id.shopfdetail_resultMoney);
        shopfdetail_dec = (TextView) findViewById(R.id.shopfdetail_dec);
        shopfdetail_address = (LinearLayout) findViewById(R.id.shopfdetail_address);
        shopfdetail_name = (TextView) findViewById(R.id.shopfdetail_name);
        shopfdetail_phone = (TextView) findViewById(R.id.shopfdetail_phone);
        shopfdetail_are = (TextView) findViewById(R.id.shopfdetail_are);

        shopfdetail_storeIcon = (ImageView) findViewById(R.id.shopfdetail_storeIcon);
        shopfdetail_storeName = (TextView) findViewById(R.id.shopfdetail_storeName);

        shopfdetail_recycle = (RecyclerView) findViewById(R.id.shopfdetail_recycle);
        // Vertical scrolling is turned off for the product list, so it does not scroll on its own
        // inside the outer ScrollView; the page scrolls as a whole.
        shopfdetail_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The listener overrides nothing, so this screen adds no handling of its own for item
        // clicks.
        adapter = new ShopDetailAdapter(activity, new IItemClickListener() {});
        shopfdetail_recycle.setAdapter(adapter);

        // The reason box set up here is the text that showTui sends as "describe".
        EditUtils.showEditNoEmoji(shopfdetail_storeDec);
        shopfdetail_yes.setOnClickListener(this);
        shopfdetail_no.setOnClickListener(this);
        shopfdetail_again.setOnClickListener(this);
        shopfdetail_cancleTui.setOnClickListener(this);
        shopfdetail_wuliu.setOnClickListener(this);
        shopfdetail_del.setOnClickListener(this);
        shopfdetail_configShou.setOnClickListener(this);
        shopfdetail_hist.setOnClickListener(this);
        shopfdetail_complain.setOnClickListener(this);
        shopfdetail_config.setOnClickListener(this);

        // The complaint entry is hidden for side 1 and shown for any other type value. The detail
        // request that follows fills every status-dependent part of the screen once it returns.
        if (type == 1) {
            shopfdetail_complain.setVisibility(View.GONE);
        } else {
            shopfdetail_complain.setVisibility(View.VISIBLE);
        }
        //一、获取退货详情
        mPresenter.getProductTuiDetail(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopfdetail_hist://商家历史纠纷
                // INDEX 2 and the side type are passed on to the dispute history screen together
                // with the order id.
                Intent intent = new Intent(activity, ConsultPaiActivity.class);
                intent.putExtra(ContantParmer.ID, id);
                intent.putExtra(ContantParmer.INDEX, 2);
                intent.putExtra(ContantParmer.ITYPE, type);
                startActivity(intent);
                break;
            case R.id.shopfdetail_complain://投诉
                // The complaint screen gets the order id, the side type and STATE 2.
                Intent intent1 = new Intent(activity, ComplainPaiActivity.class);
                intent1.putExtra(ContantParmer.ID, id);
                intent1.putExtra(ContantParmer.ITYPE, type);
                intent1.putExtra(ContantParmer.STATE, 2);
                startActivity(intent1);
                break;
            case R.id.shopfdetail_again://再次申请退货
                startTui();
                break;
            case R.id.shopfdetail_cancleTui://取消退款（9代表退款失败，10代表退货失败）
                // The same button reads "cancel refund" or "cancel return" depending on the status
                // set in showTypeOne, but both labels call the same presenter method after
                // confirmation. The result then goes to showData.
                PopUtils.newIntence()
                        .showSimple(activity, shopfdetail_cancleTui, "提示", "是否确认取消退款？", true, new IClick() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfig() {
                                //取消退货
                                mPresenter.getProductCancleTui(id);
                            }
                        });
                break;
            case R.id.shopfdetail_yes://同意退货
                // showTui(1) sends an approval. The reason text is optional in this case.
                showTui(1);
                break;
            case R.id.shopfdetail_no://拒绝退货
                // showTui(2) sends a rejection and refuses to send while the reason box is empty.
                showTui(2);
                break;
            case R.id.shopfdetail_wuliu:
                // ISTATE tells the logistics screen which mode to use; getLogistType derives it
                // from the side and refundStatus.
                Intent intent2 = new Intent(activity, ShopOrderLogisticsActivity.class);
                intent2.putExtra(ContantParmer.ID, id);
                intent2.putExtra(ContantParmer.INDEX, 2);
                intent2.putExtra(ContantParmer.ITYPE, type);
                intent2.putExtra(ContantParmer.ISTATE, getLogistType());
                startActivity(intent2);
                break;
            case R.id.shopfdetail_del:
                PopUtils.newIntence()
                        .showSimple(activity, shopfdetail_del, new IClick() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfig() {
                                // The side type is sent as the string "1" or "2". The result goes
                                // to showData.
                                mPresenter.getProductDel(ToolUtils.getString(id), "" + type);
                            }
                        });
                break;
            case R.id.shopfdetail_configShou:
                // The screen opens with request code 1. onActivityResult closes this screen if the
                // child returns 101 with data.
                Intent intent4 = new Intent(activity, BangLogistcsActivity.class);
                intent4.putExtra(ContantParmer.ORDER_ID, id);
                intent4.putExtra(ContantParmer.SHOPID, merchantId);
                intent4.putExtra(ContantParmer.ITYPE, type);
                startActivityForResult(intent4, 1);
                break;
            case R.id.shopfdetail_config:
                PopUtils.newIntence()
                        .showSimple(activity, shopfdetail_config, "提示", "是否确认收货？", true, new IClick() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfig() {
                                // merchantId must already be loaded from the detail, or an empty
                                // or null value goes through ToolUtils.getString.
                                mPresenter.getShopConfirm(ToolUtils.getString(id), ToolUtils.getString(merchantId));
                            }
                        });
                break;
        }
    }

    //退货
    private void showTui(int i) {
        //1.同意退货    2.拒绝退货
        Map<String, String> map = new HashMap<>();

        // This local shadows the istatus field and holds the typed reason, not a status.
        String istatus = shopfdetail_storeDec.getText().toString();
        map.put("type", i + "");
        map.put("merchant_id", merchantId);
        map.put("order_id", id);
        map.put("describe", istatus);
        // Only a rejection (i == 2) needs a reason. For example, i = 1 with an empty box still
        // sends "describe" as "".
        if (TextUtils.isEmpty(istatus) && i == 2) {
            ToastUtils.showShort(activity, "请输入拒绝原因");
        } else {
            // The endpoint is chosen by status: refundStatus "0" (refund under review) goes to
            // getShopAddRefund, and any other value, including null or empty, goes to
            // getShopTuiHuo. For example, status "1" with i = 2 rejects the return through
            // getShopTuiHuo.
            if (!TextUtils.isEmpty(refundStatus) && refundStatus.equals("0"))
                mPresenter.getShopAddRefund(map);
            else
                mPresenter.getShopTuiHuo(map);
        }
    }

    @Override
    public void getShopAddRefund(BaseModel body) {
        // On success the screen reports 101 to its caller and finishes. The server message is
        // shown as a toast whether or not the call succeeded.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getShopTuiHuo(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getProductDel(BaseModel body) {
        // Deleting, confirming receipt and cancelling all share the same success-or-toast handling
        // in showData.
        showData(body);
    }

    @Override
    public void getShopConfirm(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductCancleTui(BaseModel body) {
        showData(body);
    }

    private void showData(BaseModel body) {
        // finish() does not stop this method, so the toast below still shows the message after a
        // successful call.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private void startTui() {
        Intent intent3 = new Intent(activity, ShopOrderTuiActivity.class);
        // istatus is passed as a String under the ITYPE key here, unlike the int side type that
        // other launches put under the same key.
        intent3.putExtra(ContantParmer.ITYPE, istatus);
        intent3.putExtra(ContantParmer.ID, id);
        startActivityForResult(intent3, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Both child screens start with code 1, and a result of
        // 101 with non-null data from either one is passed up as 101 before this screen closes.
        if (data != null && resultCode == 101) {
            setResult(101, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy so that no tick writes to the state-time
        // view after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getProductTuiDetail(BaseModel<ShopTuiData> body) {
        // When the response succeeds but has no data, nothing changes and no message is shown. A
        // failed response only shows its message.
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopTuiData data = body.getData();
            if (data != null) {
                // The adapter gets the product list before showDataBean reads the same list for
                // completeTime.
                adapter.setData(data.map);
                showDataBean(data);
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private void showDataBean(ShopTuiData data) {
        merchantId = ToolUtils.getString(data.merchantId);
        List<ShopDetail> map = data.map;
        // completeTime keeps its "" default unless ToolUtils.isList accepts the list.
        if (ToolUtils.isList(map)) {
            completeTime = map.get(0).completeTime;
        }

        // An empty return payment number shows as "--" instead of a blank.
        if (!TextUtils.isEmpty(data.returnPayNo))
            shopfdetail_num.setText(ToolUtils.getString(data.returnPayNo));
        else
            shopfdetail_num.setText("--");
        shopfdetail_time.setText(ToolUtils.getString(data.refundTime));
        shopfdetail_totalmoney.setText("¥" + ToolUtils.getString(data.returnMoney + ""));
        shopfdetail_reasons.setText(ToolUtils.getString(data.reason2));
        shopfdetail_requirement.setText(ToolUtils.getString(data.explain));

        // The contact name falls back to the shop name when legalPerson is empty.
        if (TextUtils.isEmpty(data.legalPerson))
            shopfdetail_name.setText(ToolUtils.getString(data.shopName));
        else
            shopfdetail_name.setText(ToolUtils.getString(data.legalPerson));
        shopfdetail_phone.setText(ToolUtils.getString(data.shopPhone));
        shopfdetail_are.setText(ToolUtils.getString(data.shopAddress));
        refundStatus = ToolUtils.getString(data.refundStatus);//退款状态
        istatus = ToolUtils.getString(data.istatus);
        // This label stays when refundStatus matches no case in the side's switch, for example an
        // unlisted status such as "5".
        String istatsu = "退款审核中";
        // Side 1 also fills the shop header and the result panel before the status switch runs.
        if (type == 1) {//商家
            GlideUtils.loadImageCircle(activity, data.shopPhoto, shopfdetail_storeIcon);
            shopfdetail_storeName.setText(ToolUtils.getString(data.shopName));
            shopfdetail_resultTime.setText(ToolUtils.getString(data.refundTime));
            shopfdetail_resultDec.setText(ToolUtils.getString(data.describe, "无"));
            shopfdetail_resultMoney.setText("¥" + ToolUtils.getString(data.returnMoney + ""));

            // For statuses 7 and 10, completeTime replaces the refundTime that was written into
            // the result time above, and the description label changes to the return wording.
            if (refundStatus.equals("7")) {
                shopfdetail_resultTime.setText(completeTime);
                shopfdetail_resultDe.setText("退货描述:");
            } else if (refundStatus.equals("10")) {
                shopfdetail_resultTime.setText(completeTime);
                shopfdetail_resultDe.setText("退货描述:");
            }
            showTypeTwo(istatsu);
        } else {
            showTypeOne(istatsu);
        }

        // Only statuses 0 and 1 start a countdown. Status 0 counts from payTime and status 1
        // counts from refundTime, and both are first normalized with ToolUtils.getDefTime.
        if (!TextUtils.isEmpty(refundStatus)) {
            //退货时间显示
            if (refundStatus.equals("0")) {//0：申请中
                refundTime = ToolUtils.getDefTime(data.payTime);
                showTime();
            } else if (refundStatus.equals("1")) {
                refundTime = ToolUtils.getDefTime(data.refundTime);
                showTime();
            }
        }
    }

    /**
     * 商家端
     */
    private void showTypeTwo(String istatsu) {
        // Assigning to istatsu only changes this method's copy; the chosen label takes effect when
        // it is written to the state view at the end.
        switch (refundStatus) {
            case "0":
                istatsu = "退款审核中";
                // Statuses 0 and 1 both show the approve and reject buttons. Status 1 also
                // relabels them and the description and time captions for a return.
                shopfdetail_yes.setVisibility(View.VISIBLE);
                shopfdetail_no.setVisibility(View.VISIBLE);
                shopfdetail_bot.setVisibility(View.VISIBLE);
                break;
            case "1":
                istatsu = "退货审核中";
                shopfdetail_yes.setText("同意退货");
                shopfdetail_no.setText("拒绝退货");
                shopfdetail_dec.setText("退货描述:");
                shopfdetail_refundtime.setText("退货时间:");
                shopfdetail_yes.setVisibility(View.VISIBLE);
                shopfdetail_no.setVisibility(View.VISIBLE);
                shopfdetail_bot.setVisibility(View.VISIBLE);
                break;
            case "3"://退款成功
                istatsu = "退款成功";
                shopfdetail_result.setText("退款成功");
                shopfdetail_resultTimeD.setText("退款成功时间:");
                // Statuses 3 and 7 show the result panel with time and amount and allow deletion.
                // Statuses 9 and 10 show the result panel with the description block instead.
                shopfdetail_layTop.setVisibility(View.VISIBLE);
                shopfdetail_laystate.setVisibility(View.GONE);
                shopfdetail_layTime.setVisibility(View.VISIBLE);
                shopfdetail_layMoney.setVisibility(View.VISIBLE);
                shopfdetail_del.setVisibility(View.VISIBLE);
                break;
            case "4"://同意退货
                istatsu = "同意退货";
                break;
            case "6"://买家已发货
                istatsu = "买家已发货";
                // Status 6 shows the logistics entry and the confirm-receipt button. Status 4 only
                // changes the label.
                shopfdetail_wuliu.setVisibility(View.VISIBLE);
                shopfdetail_config.setVisibility(View.VISIBLE);
                break;
            case "9":
                istatsu = "退款失败";
                shopfdetail_result.setText("退款失败");
                shopfdetail_resultTimeD.setText("退款失败时间:");
                shopfdetail_layTop.setVisibility(View.VISIBLE);
                shopfdetail_laystate.setVisibility(View.GONE);
                shopfdetail_layDec.setVisibility(View.VISIBLE);
                break;
            case "10":
                istatsu = "退货失败";
                shopfdetail_result.setText("退货失败");
                shopfdetail_resultTimeD.setText("退货失败时间:");
                shopfdetail_layTop.setVisibility(View.VISIBLE);
                shopfdetail_laystate.setVisibility(View.GONE);
                shopfdetail_layDec.setVisibility(View.VISIBLE);
                break;
            case "7":
                istatsu = "退货成功";
                shopfdetail_result.setText("退货成功");
                shopfdetail_resultTimeD.setText("退货成功时间:");
                shopfdetail_layTop.setVisibility(View.VISIBLE);
                shopfdetail_laystate.setVisibility(View.GONE);
                shopfdetail_layTime.setVisibility(View.VISIBLE);
                shopfdetail_layMoney.setVisibility(View.VISIBLE);
                shopfdetail_del.setVisibility(View.VISIBLE);
                break;
        }
        shopfdetail_state.setText(istatsu);
    }

    /**
     * 物流页面类型：已同意退货或买家已发货时为 2，其余为 1
     */
    public int getLogistType() {
        // The value starts at 1 and becomes 2 only on a status match. Side 1 gets 2 for status "4"
        // or "6", and any other side gets 2 only for "6". For example, a side 2 order with status
        // "4" gets 1. An empty refundStatus always leaves 1.
        int isTime = 1;
        if (type == 1) {
            if (TextUtils.isEmpty(refundStatus)) {
                if (!TextUtils.isEmpty(istatus) && istatus.equals("3")) {
                    isTime = 1;
                }
            } else if (refundStatus.equals("4") || refundStatus.equals("6")) {
                isTime = 2;
            }
        } else {
            if (TextUtils.isEmpty(refundStatus)) {
                if (!TextUtils.isEmpty(istatus) && istatus.equals("3")) {
                    isTime = 1;
                }
            } else if (refundStatus.equals("6")) {
                isTime = 2;
            }
        }
        return isTime;
    }

    /**
     * 买家端
     */
    private void showTypeOne(String istatsu) {
        // Each case sets its label and shows that status's buttons. Status 9 and status 10 both
        // offer "apply again" and "cancel", with status 10 using the return wording.
        switch (refundStatus) {
            case "0":
                istatsu = "退款审核中";
                shopfdetail_topLay.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setVisibility(View.VISIBLE);
                break;
            case "1":
                istatsu = "退货审核中";
                shopfdetail_twoLay.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setText("取消退货");
                shopfdetail_refundtime.setText("退货时间:");
                break;
            case "9":
                istatsu = "退款失败";
                shopfdetail_again.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setVisibility(View.VISIBLE);
                break;
            case "10":
                istatsu = "退货失败";
                shopfdetail_again.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setVisibility(View.VISIBLE);
                shopfdetail_cancleTui.setText("取消退货");
                shopfdetail_again.setText("再次申请退货");
                break;
            case "4":
                istatsu = "同意退货";
                shopfdetail_address.setVisibility(View.VISIBLE);
                // Status 4 shows the return address and the button that opens the logistics
                // binding screen with request code 1.
                shopfdetail_configShou.setVisibility(View.VISIBLE);
                break;
            case "6":
                istatsu = "买家已发货";
                shopfdetail_wuliu.setVisibility(View.VISIBLE);
                break;
            case "3":
                istatsu = "退款成功";
                shopfdetail_del.setVisibility(View.VISIBLE);
                break;
            case "7":
                istatsu = "退货成功";
                shopfdetail_del.setVisibility(View.VISIBLE);
                break;
        }
        shopfdetail_state.setText(istatsu);
    }

    /**
     * 计时器，48小时
     */
    private void showTime() {
        // refundTime was already passed through ToolUtils.getDefTime in showDataBean, and is
        // normalized again here before parsing with the "yyyy-MM-dd HH:mm:ss" pattern.
        String defTime = ToolUtils.getDefTime(refundTime);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A timer is only created when ToolUtils.setTimeDCha returns a positive number. Otherwise
        // any timer cancelled above is not replaced.
        long setTimeTwo = ToolUtils.setTimeDCha(defTime, "yyyy-MM-dd HH:mm:ss");
        if (setTimeTwo > 0) {
            // 172800000 ms is 48 × 60 × 60 × 1000. For example, a setTimeDCha result of 36000000
            // (10 hours) leaves 136800000 ms, which is 38 hours.
            long setTime = 172800000L - setTimeTwo;
            // The timer ticks once a second with the time that remains.
            countDownTimer = new CountDownTimer(setTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick rewrites the state-time label with the remaining time formatted by
                    // ToolUtils.getTimeShort.
                    shopfdetail_stateTime.setText("剩余时间：" + ToolUtils.getTimeShort(millisUntilFinished));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }
}
