/*
 * Turns screen actions into asynchronous HTTP requests. Each public method gets a service from
 * HttpUtil.getIntence().create(), calls one request method with its arguments, and enqueues the
 * call with a NomShowCallBack built from the current view and a path-like string. Most methods
 * call showLoadProgress on the view before sending. A few do so only when the caller asks, and
 * some never do. Requests that need a login read the session id from Contexts at the moment of the
 * call. The only shared state is the view reference, which the constructor sets and detachView
 * clears.
 */
package com.alvitra.collection.mvp.presenter;

import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.body.ContainerTypeMavin;
import com.alvitra.collection.body.OrderType;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.body.Refund;
import com.alvitra.collection.http.HttpUtil;
import com.alvitra.collection.http.NomShowCallBack;
import com.alvitra.collection.mvp.view.IFragmentView;
import com.alvitra.collection.utils.Contexts;

import java.util.Map;

/**
 * Every method returns at once with no value; results arrive later through the callback built in
 * that method.
 */
public class FragmentPresenter implements IBasePresenter {

    /**
     * Read by every request method. Methods that call showLoadProgress need it non-null, so none
     * of them may run after detachView.
     */
    private IFragmentView view;

    /**
     * The view is stored as given; passing null makes every method that calls showLoadProgress
     * throw NullPointerException.
     */
    public FragmentPresenter(IFragmentView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Only this field is cleared. Each NomShowCallBack already enqueued received its own copy
        // of the reference when it was built, so clearing the field does not reach those
        // callbacks.
        view = null;
    }

    /**
     * 获取首页轮播
     */
    public void getBannerList() {
        // Sent without a session id and without a progress call.
        HttpUtil.getIntence().create().getBannerList().enqueue(new NomShowCallBack(view, "lunbo/lunBoList"));
    }

    /**
     * 获取首页分类列表
     */
    public void gethometypelist(boolean isShow) {
        // With isShow false the request is still sent; only the progress call is skipped.
        if (isShow)
            view.showLoadProgress();
        HttpUtil.getIntence().create().gethometypelist().enqueue(new NomShowCallBack(view, "relic/class/val/allClassList"));
    }

    /**
     * 获取首页默认推荐列表
     */
    public void gethomeNotelist(Map<String, String> map, Page page) {
        view.showLoadProgress();
        // Unlike getOrderList, this sends the filter map and Page without a session id.
        HttpUtil.getIntence().create().gethomeNotelist(map, page).enqueue(new NomShowCallBack(view, "appraisal/order/search"));
    }

    /**
     * 获取鉴定列表以及无参首页推荐列表
     */
    public void getOrderList(Map<String, String> map, OrderType page) {
        view.showLoadProgress();
        // The session id is read fresh on every call, so a change of login is picked up by the
        // next request.
        HttpUtil.getIntence().create().getOrderList(Contexts.getSessionId(), map, page).enqueue(new NomShowCallBack(view, "appraisal/order"));
    }

    /**
     * 获取签单列表
     */
    public void getQianList(Map<String, String> map,boolean isShow) {
        // Same optional progress rule as gethometypelist, but this request also carries the
        // session id.
        if(isShow)
            view.showLoadProgress();
        HttpUtil.getIntence().create().getQianList(Contexts.getSessionId(), map).enqueue(new NomShowCallBack(view, "appraisal/order/singleList"));
    }

    /**
     * 鉴定师进单接口
     */
    public void getTypeMaviList(Map<String, String> map, ContainerTypeMavin containerTypeMavin) {
        view.showLoadProgress();
        // The map and the ContainerTypeMavin body are passed after the session id, in that order.
        HttpUtil.getIntence().create().getTypeMaviList(Contexts.getSessionId(), map, containerTypeMavin).enqueue(new NomShowCallBack(view, "expert/specialty"));
    }

    /**
     * 获取签单详情订单
     */
    public void getQianData(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getQianData(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "appraisal/order/single"));
    }

    /**
     * 更新订单状态(删除)
     */
    public void getDelOrder(Map<String, String> map) {
        view.showLoadProgress();
        // Takes the whole map as given; nothing here checks which keys it holds.
        HttpUtil.getIntence().create().getDelOrder(Contexts.getSessionId(), map).enqueue(new NomShowCallBack(view, "appraisal/order/delete"));
    }

    /**
     * 获取个人中心信息
     */
    public void getUserData() {
        // No progress call, unlike the sign-in request below it.
        HttpUtil.getIntence().create().getUserData(Contexts.getSessionId()).enqueue(new NomShowCallBack(view, "user/getUserInfo"));
    }

    /**
     * 个人中心签到
     */
    public void getUserSign() {
        view.showLoadProgress();
        // Shows progress first, then sends only the session id.
        HttpUtil.getIntence().create().getUserSign(Contexts.getSessionId()).enqueue(new NomShowCallBack(view, "sign/user/appSign"));
    }

    /**
     * 更新订单状态(用户取消订单)
     */
    public void getMavinupCancel(String id) {
        view.showLoadProgress();
        // Takes only the order id; which status change happens depends on the service method
        // called, not on any argument here.
        HttpUtil.getIntence().create().getMavinupCancel(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "appraisal/order/upAppraisal"));
    }

    /**
     * 更新订单状态（垫资订单状态）
     */
    public void getOrderupCancel(String id) {
        view.showLoadProgress();
        // Same shape as getMavinupCancel, with a different service method and callback string.
        HttpUtil.getIntence().create().getOrderupCancel(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "appraisal/order/upCancel"));
    }

    /**
     * 订单进度（订单详情配置接口）
     */
    public void getMavinComfig(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinComfig(Contexts.getSessionId(), map).enqueue(new NomShowCallBack(view, "appraisal/order/addConfirm"));
    }

    /**
     * 订单申请违约（订单详情）
     */
    public void getViolateContract(String id, String type) {
        view.showLoadProgress();
        // The id and type strings are passed after the session id, in that order.
        HttpUtil.getIntence().create().getViolateContract(Contexts.getSessionId(), id, type).enqueue(new NomShowCallBack(view, "appraisal/order/violateContract"));
    }

    /**
     * 申请退款（订单详情）
     */
    public void getOrderuprefund(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getOrderuprefund(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "appraisal/order/uprefund"));
    }

    /**
     * 获取消息个数
     */
    public void getMessagenum() {
        // Runs silently with no progress call.
        HttpUtil.getIntence().create().getMessagenum(Contexts.getSessionId()).enqueue(new NomShowCallBack(view, "message/getMessageNum"));
    }

    /**
     * 获取首页广告
     */
    public void getHomeBanner() {
        // No session id and no progress call, like getBannerList.
        HttpUtil.getIntence().create().getHomeBanner().enqueue(new NomShowCallBack(view, "home/page/gear/findPageGear"));
    }

    /**
     * 获取拍卖推荐
     */
    public void getPMrecommend(String pageNum, String pageSize) {
        // Page number and size are passed on as strings without any checks.
        HttpUtil.getIntence().create().getPMrecommend(pageNum, pageSize).enqueue(new NomShowCallBack(view, "auction/goods/recommendListSec"));
    }

    /**
     * 获取充当鉴定师数据
     */
    public void getZhenData(Map<String, String> map, Page page) {
        // No progress call, although getJiShiData shows progress and takes the same map and Page.
        HttpUtil.getIntence().create().getZhenData(map, page).enqueue(new NomShowCallBack(view, "product/searchProduct"));
    }

    /**
     * 获取入驻机师数据*/

    public void getJiShiData(Map<String, String> map, Page page) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getJiShiData(map, page).enqueue(new NomShowCallBack(view, "product/searchProductW"));
    }

    /**
     * 获取图鉴数据*/

    public void getHomePhoto() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getHomePhoto().enqueue(new NomShowCallBack(view, "illustration/findAll"));
    }

    /**
     * 获取拍卖订单列表数据*/

    public void getPaiOrder(PaiType paiType, String page) {
        view.showLoadProgress();
        // The page size argument is fixed to "10"; callers supply only the page string.
        HttpUtil.getIntence().create().getPaiOrder(Contexts.getSessionId(), paiType, page, "10").enqueue(new NomShowCallBack(view, "auction/order"));
    }

    /**
     * 申请退款*/

    public void getPaiOrderRefund(String pics, Refund refund) {
        view.showLoadProgress();
        // The pics string and the Refund body are sent together with the session id.
        HttpUtil.getIntence().create().getPaiOrderRefund(Contexts.getSessionId(), pics, refund).enqueue(new NomShowCallBack(view, "auction/refund/add"));
    }

    /**
     * 取消退款*/

    public void getPaiOrderCancleRefund(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderCancleRefund(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "auction/order/cancleRefund"));
    }

    /**
     * 删除订单*/

    public void getPaiOrderDel(String id, String type) {
        view.showLoadProgress();
        // Takes an id and a type, like getConfirmGoods and getProductDel.
        HttpUtil.getIntence().create().getPaiOrderDel(Contexts.getSessionId(), id, type).enqueue(new NomShowCallBack(view, "auction/order/delOrder"));
    }

    /**
     * 取消订单*/

    public void getPaiOrderCancle(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderCancle(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "auction/order/cancelOrder"));
    }

    /**
     * 确认收货*/

    public void getConfirmGoods(String id, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getConfirmGoods(Contexts.getSessionId(), id, type).enqueue(new NomShowCallBack(view, "auction/order/confirmGoods"));
    }

    /**
     * 获取鉴定订单数据*/

    public void getProductList(PaiType paiType, Map<String, String> map) {
        view.showLoadProgress();
        // The PaiType and map are passed after the session id.
        HttpUtil.getIntence().create().getProductList(Contexts.getSessionId(), paiType, map).enqueue(new NomShowCallBack(view, "product/order/getOrderList"));
    }

    /**
     * 鉴定订单取消订单*/

    public void getProductCancle(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductCancle(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "product/order/upCancel"));
    }

    /**
     * 鉴定订单删除订单*/

    public void getProductDel(String id, String type) {
        view.showLoadProgress();
        // The callback string here is the short "product/order", unlike the longer strings of the
        // other product order methods.
        HttpUtil.getIntence().create().getProductDel(Contexts.getSessionId(), id, type).enqueue(new NomShowCallBack(view, "product/order"));
    }

    /**
     * 鉴定订单确认订单*/
    public void getProductOrderConfig(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductOrderConfig(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "product/order/upComplete"));
    }

    /**
     * 退货退款取消接口*/
    public void getProductCancleTui(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductCancleTui(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "return/consult/upRevoke"));
    }

    /**
     * 获取我的物品列表*/

    public void getMyGoods(String page, String size) {
        view.showLoadProgress();

        // A new PaiType made with its no-argument constructor is passed on each call, so callers
        // cannot set it here.
        HttpUtil.getIntence().create().getMyGoods(Contexts.getSessionId(), new PaiType(), page, size).enqueue(new NomShowCallBack(view, "auction/goods/myGoods"));
    }

    /**
     * 获取我的提醒列表*/

    public void getMyRemind(String page, String size) {
        view.showLoadProgress();
        // Same fixed new PaiType as getMyGoods.
        HttpUtil.getIntence().create().getMyRemind(Contexts.getSessionId(), new PaiType(), page, size).enqueue(new NomShowCallBack(view, "auction/remind/myRemind"));
    }

    /**
     * 点击取消提醒*/

    public void getMyRemindDel(String id) {
        view.showLoadProgress();
        // Takes only the reminder id after the session id.
        HttpUtil.getIntence().create().getMyRemindDel(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "auction/remind"));
    }

    /**
     * 获取店铺待拍卖列表*/
    public void getStorePaiList(Map<String, String> map, Page page) {
        view.showLoadProgress();
        // Carries the session id, unlike getZhenData and getJiShiData, which send a map and Page
        // without it.
        HttpUtil.getIntence().create().getStorePaiList(Contexts.getSessionId(), map, page).enqueue(new NomShowCallBack(view, "auction/goods/sellerGoodsList"));
    }

    /**
     * 商店轮播图接口*/
    public void getStoreBannerList(Carousel carousel) {
        // Page "1" and size "10" are fixed, so only the first ten-item request is ever made. The
        // Carousel is passed through unchanged, and no progress is shown.
        HttpUtil.getIntence().create().getStoreBannerList(Contexts.getSessionId(), carousel, "1", "10").enqueue(new NomShowCallBack(view, "shop/carousel"));
    }

    /**
     * 商圈入驻机师*/
    public void getStoreShopList(Page page, Map<String, String> map) {
        view.showLoadProgress();
        // Note the argument order: Page first, then the map.
        HttpUtil.getIntence().create().getStoreShopList(Contexts.getSessionId(), page, map).enqueue(new NomShowCallBack(view, "product/searchShopProduct"));
    }

    /**
     * 商圈充当鉴定师*/
    public void getStoreZhenShopList(Page page, Map<String, String> map) {
        // Calls the same getStoreShopList service method with the same arguments as the method
        // above. Only the callback string differs, and no progress is shown.
        HttpUtil.getIntence().create().getStoreShopList(Contexts.getSessionId(), page, map).enqueue(new NomShowCallBack(view, "product/searchShopProductZHEN"));
    }

    /**
     * 退货协商商家确认*/
    public void getShopConfirm(String order_id, String merchant_id) {
        view.showLoadProgress();
        // order_id and merchant_id follow the session id in that order; swapping them at the call
        // site would send them to the wrong parameters.
        HttpUtil.getIntence().create().getShopConfirm(Contexts.getSessionId(), order_id, merchant_id).enqueue(new NomShowCallBack(view, "return/consult/shopConfirm"));
    }

    /**
     * 商品提交详情等*/
    public void getProductLibList(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibList(Contexts.getSessionId(), map).enqueue(new NomShowCallBack(view, "product/getProductList"));
    }

    /**
     * 商品审核详情等*/
    public void getProductExamine(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductExamine(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "product/examine"));
    }

    /**
     * 拍卖商品提交列表*/
    public void getPaiLibList(PaiType paiType, String pageNum, String pageSize) {
        view.showLoadProgress();
        // Page number and size are strings passed through unchecked, as in getPMrecommend.
        HttpUtil.getIntence().create().getPaiLibList(Contexts.getSessionId(), paiType, pageNum, pageSize).enqueue(new NomShowCallBack(view, "auction/goodsLIB"));
    }

    /**
     * 拍卖商品下架删除*/
    public void getPaiLibDel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibDel(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "auction/goodsDEL"));
    }

    /**
     * 拍卖限时特惠*/
    public void getLimetData(Map<String, String> map) {
        view.showLoadProgress();
        // Sends the map without a session id, though progress is still shown.
        HttpUtil.getIntence().create().getLimetData(map).enqueue(new NomShowCallBack(view, "auction/goods/auctionLimitList"));
    }

    /**
     * 拍卖商品库下架*/
    public void getPaiLibDown(String id) {
        view.showLoadProgress();
        // Takes only the goods id after the session id.
        HttpUtil.getIntence().create().getPaiLibDown(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "auction/goods/dropOff"));
    }

    /**
     * 商品库点击删除*/
    public void getProductLibDel(String id) {
        view.showLoadProgress();
        // The callback string is "productLIB", with no path separator, unlike the other strings
        // here.
        HttpUtil.getIntence().create().getProductLibDel(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "productLIB"));
    }

    /**
     * 商品库点击下架*/
    public void getProductLibDown(String id) {
        view.showLoadProgress();
        // Same shape as getProductLibDel, with a different service method and callback string.
        HttpUtil.getIntence().create().getProductLibDown(Contexts.getSessionId(), id).enqueue(new NomShowCallBack(view, "product/undercarriage"));
    }
}
