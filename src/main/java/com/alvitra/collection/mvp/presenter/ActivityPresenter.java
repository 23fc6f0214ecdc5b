/*
 * Sends every server request one screen needs and routes each reply back to that screen through a
 * single IActivityView. Each public method may first call view.showLoadProgress(), then gets a
 * service object from HttpUtil.getIntence().create(), calls the request method of the same name
 * with its arguments, and enqueues it with a new CustomCallBack that holds the same view and a
 * fixed label string. The only state is the view reference: the constructor sets it and detachView
 * clears it. No method reads a response or returns a value. Requests that act on the signed-in
 * user pass Contexts.getSessionId() first; login, code and public catalog requests do not.
 */
package com.alvitra.collection.mvp.presenter;

import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.bean.Express;
import com.alvitra.collection.bean.Mess;
import com.alvitra.collection.body.Account;
import com.alvitra.collection.body.Auth;
import com.alvitra.collection.body.AuthBody;
import com.alvitra.collection.body.CommentType;
import com.alvitra.collection.body.Complaint;
import com.alvitra.collection.body.ContainerTypeJSOrder;
import com.alvitra.collection.body.ContainerTypeMavin;
import com.alvitra.collection.body.Fast;
import com.alvitra.collection.body.Option;
import com.alvitra.collection.body.OrderType;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.body.ProBody;
import com.alvitra.collection.body.ProductBody;
import com.alvitra.collection.body.Refund;
import com.alvitra.collection.body.Remind;
import com.alvitra.collection.body.UserMess;
import com.alvitra.collection.http.CustomCallBack;
import com.alvitra.collection.http.HttpUtil;
import com.alvitra.collection.mvp.view.IActivityView;
import com.alvitra.collection.utils.Contexts;

import java.util.Map;

/**
 * Implementing IBasePresenter gives the owning screen a way to detach. Every request method
 * returns void and gives the caller nothing back, so the caller learns the outcome only through
 * whatever CustomCallBack passes to the view.
 */
public class ActivityPresenter implements IBasePresenter {
    /**
     * Read at call time by every request method, both to show progress and to hand to the new
     * callback. It must be non-null whenever a request method runs.
     */
    private IActivityView view;

    /**
     * Stores the view as given, with no null check. A null view makes the first showLoadProgress
     * call throw NullPointerException. Methods without a progress step would instead hand null to
     * their callback.
     */
    public ActivityPresenter(IActivityView view) {
        this.view = view;
    }

    /**
     * Clears only this presenter's field. Each CustomCallBack built earlier keeps the reference it
     * was constructed with, so replies already in flight still reach that view. After detaching,
     * any method that calls view.showLoadProgress() throws NullPointerException, so no request
     * method may run after this.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Passes the caller-built map unchanged and without a session id, like getThreeLogin and
     * getregistPass. The map's keys are fixed by the caller and the service method, not checked
     * here.
     */
    public void getLogin(Map<String, String> map) {
        // Progress is shown before the request is handed to the service, so the indicator is
        // already up when the wait starts. Nothing in this class hides it again.
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLogin(map).enqueue(new CustomCallBack<>(view, "user/appLogin"));
    }

    /**
     * Same shape as getLogin: the map goes through as is, with no session id and with progress
     * shown.
     */
    public void getLoginCode(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLoginCode(map).enqueue(new CustomCallBack<>(view, "phone/code/sendCode"));
    }

    /**
     * No progress indicator and no session id, the same as getHomePhoto, getDataBean and
     * getAreData. These reads run without blocking the screen and without needing a login.
     */
    public void getBannerList() {
        HttpUtil.getIntence().create().getBannerList().enqueue(new CustomCallBack<>(view, "lunbo/lunBoList"));
    }

    /**
     * isShow only decides whether the indicator appears. gethometypelist(false) enqueues exactly
     * the same request as gethometypelist(true). The same flag pattern is used by
     * getMavinAommentList, getResultType, getUserData and getVersion.
     */
    public void gethometypelist(boolean isShow) {
        if (isShow) view.showLoadProgress();
        HttpUtil.getIntence().create().gethometypelist().enqueue(new CustomCallBack<>(view, "relic/class/val/allClassList"));
    }

    /**
     * The parameter is called phone but is a map, passed through untouched like getLoginCode's. No
     * field is read or validated here.
     */
    public void getCodeRight(Map<String, String> phone) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCodeRight(phone).enqueue(new CustomCallBack<>(view, "phone/code/validCode"));
    }

    public void getHomePhoto() {
        HttpUtil.getIntence().create().getHomePhoto().enqueue(new CustomCallBack<>(view, "illustration/findAll"));

    }

    /**
     * Sent without a session id, unlike getUpdatPass, which also changes a password but carries
     * the session plus old and new values.
     */
    public void getNetPass(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getNetPass(map).enqueue(new CustomCallBack<>(view, "user/alterPwd"));
    }

    public void getregistPass(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getregistPass(map).enqueue(new CustomCallBack<>(view, "user/appRegist"));

    }

    /**
     * The session id is fetched from Contexts on each call, not cached in the presenter, so a
     * request made after a new login carries the new id. It goes first, ahead of the map and the
     * body, matching the service method's parameter order.
     */
    public void getTypeMaviList(Map<String, String> map, ContainerTypeMavin body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getTypeMaviList(Contexts.getSessionId(), map, body).enqueue(new CustomCallBack<>(view, "expert/specialty"));
    }

    public void getDataBean() {
        HttpUtil.getIntence().create().getDataBean().enqueue(new CustomCallBack<>(view, "platform/data/platData"));
    }

    /**
     * Takes a query map plus a ContainerTypeJSOrder body. getXXjiandin takes the same body type
     * but a plain id string in place of the map.
     */
    public void getJSjiandin(Map<String, String> map, ContainerTypeJSOrder typeJSOrder) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getJSjiandin(Contexts.getSessionId(), map, typeJSOrder).enqueue(new CustomCallBack<>(view, "appraisal/fast/addAppraisalFast"));

    }

    /**
     * id and body are forwarded in that order after the session. An empty id string is sent as is.
     */
    public void getXXjiandin(String id, ContainerTypeJSOrder typeJSOrder) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getXXjiandin(Contexts.getSessionId(), id, typeJSOrder).enqueue(new CustomCallBack<>(view, "appraisal/offline/addAppraisalOffline"));
    }

    public void getNoteDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getNoteDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "appraisal/fast/detail"));
    }

    /**
     * One string, no session and no progress. What the string holds is left to the caller.
     */
    public void getOSSparameter(String file) {
        HttpUtil.getIntence().create().getOSSparameter(file).enqueue(new CustomCallBack<>(view, "upload/single"));

    }

    /**
     * Unlike getTieComm, which also takes an OrderType, this one sends no session id and shows no
     * progress.
     */
    public void getOrderComment(Map<String, String> map, OrderType body) {
        HttpUtil.getIntence().create().getOrderComment(map, body).enqueue(new CustomCallBack<>(view, "order/comment"));

    }

    /**
     * Only the order id goes into a body this method builds itself. service and youId travel as
     * separate arguments. For example, getPayData("A1", s, y) sends an OrderType whose orderId is
     * "A1", with no other field set here.
     */
    public void getPayData(String order, String service, String youId) {
        view.showLoadProgress();
        // A new OrderType on every call, so no value from an earlier payment request can carry
        // into this body.
        OrderType orderType = new OrderType();
        orderType.setOrderId(order);
        HttpUtil.getIntence().create().getPayData(Contexts.getSessionId(), orderType, service, youId).enqueue(new CustomCallBack<>(view, "order/pay/detail/add"));

    }

    public void getQianData(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getQianData(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "appraisal/order/single"));
    }

    public void getMavinData(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinData(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "user/expertDetail"));

    }

    /**
     * Paged by whatever the map holds. With isShow false, a further page can load without the
     * indicator.
     */
    public void getMavinAommentList(Map<String, String> map, boolean isShow) {
        if (isShow) view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinAommentList(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "appraisal/expert/comment/expertComementList"));

    }

    /**
     * The caller builds and fills the OrderType here, whereas getPayData creates its own with only
     * the order id.
     */
    public void getTieComm(OrderType orderType) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getTieComm(Contexts.getSessionId(), orderType).enqueue(new CustomCallBack<>(view, "order/comment/add"));
    }

    public void getMavinComm(CommentType commentType) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinComm(Contexts.getSessionId(), commentType).enqueue(new CustomCallBack<>(view, "appraisal/expert/comment/add"));

    }

    /**
     * The same type string can go to either this method or getResultNum. They differ in the
     * callback label and the service method, and only this one can show progress.
     */
    public void getResultType(String type, boolean isShow) {
        if (isShow) view.showLoadProgress();
        HttpUtil.getIntence().create().getResultType(type).enqueue(new CustomCallBack<>(view, "sys/dict/dictList"));
    }

    /**
     * No progress and no session. It always runs silently, whatever the caller wants.
     */
    public void getResultNum(String type) {
        HttpUtil.getIntence().create().getResultNum(type).enqueue(new CustomCallBack<>(view, "sys/dict/dictListJF"));
    }

    /**
     * The whole UserMess object is sent as the body. Fields the caller leaves unset are not filled
     * in here.
     */
    public void getUserUpdata(UserMess user) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getUserUpdata(Contexts.getSessionId(), user).enqueue(new CustomCallBack<>(view, "user/updateUser"));

    }

    /**
     * Sends the current session id only. Nothing in this method clears the session Contexts holds,
     * so the id stays readable after the request is queued.
     */
    public void getLogout() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLogout(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "user/logout"));

    }

    public void getServiceData(String type) {
        HttpUtil.getIntence().create().getServiceData(type).enqueue(new CustomCallBack<>(view, "service/agreement/getAgreement"));

    }

    /**
     * id and type are both strings placed in that order. Swapping them would still compile and
     * reach the server.
     */
    public void getThrOrderDetail(String id, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getThrOrderDetail(Contexts.getSessionId(), id, type).enqueue(new CustomCallBack<>(view, "appraisal/visite/threeDetails"));
    }

    /**
     * With isShow false, user details can be re-read without the indicator, for example after an
     * update.
     */
    public void getUserData(boolean isShow) {
        if (isShow) view.showLoadProgress();
        HttpUtil.getIntence().create().getUserData(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "user/getUserInfo"));
    }

    /**
     * pageNum and pageSize are strings forwarded unparsed, for example "1" and "20". An empty or
     * non-numeric value reaches the server as is, since nothing here checks range or format.
     */
    public void getMessList(String pageNum, String pageSize, String itype) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMessList(Contexts.getSessionId(), pageNum, pageSize, itype).enqueue(new CustomCallBack<>(view, "message"));
    }

    /**
     * Takes the same Mess body as getMessXTState but uses its own service method and the label
     * "messageJD". A view that acts on labels can therefore tell the two updates apart.
     */
    public void getMessJDState(Mess mess) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMessJDState(Contexts.getSessionId(), mess).enqueue(new CustomCallBack<>(view, "messageJD"));

    }

    public void getMessXTState(Mess mess) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMessXTState(Contexts.getSessionId(), mess).enqueue(new CustomCallBack<>(view, "message/read/add"));
    }

    /**
     * A map plus a Page body, with no session. Searching works the same whether or not a user is
     * signed in.
     */
    public void gethomeNotelist(Map<String, String> map, Page page) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().gethomeNotelist(map, page).enqueue(new CustomCallBack<>(view, "appraisal/order/search"));
    }

    /**
     * Old and new password go as two separate strings. No comparison or emptiness check is made
     * here.
     */
    public void getUpdatPass(String Opwd, String pass) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getUpdatPass(Contexts.getSessionId(), Opwd, pass).enqueue(new CustomCallBack<>(view, "user/alterPwdXG"));

    }

    /**
     * oriId and couponStatus are forwarded in that order. Neither is interpreted here.
     */
    public void getCouponList(String oriId, String couponStatus) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCouponList(Contexts.getSessionId(), oriId, couponStatus).enqueue(new CustomCallBack<>(view, "coupon/user"));
    }

    public void getInteList(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getInteList(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "integral/detail/list"));
    }

    /**
     * Writes the sign-in record with progress. The read in getUserSign shows none, so it can run
     * quietly alongside other loads.
     */
    public void getUserSignAdd() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getUserSignAdd(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "sign/user/add"));
    }

    public void getUserSign() {
        HttpUtil.getIntence().create().getUserSign(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "sign/user/appSign"));
    }

    /**
     * getAuthadd and getMavinadd both take an Auth body, but each calls its own service method
     * under its own label. The same object type can be sent to either.
     */
    public void getAuthadd(Auth auth) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAuthadd(Contexts.getSessionId(), auth).enqueue(new CustomCallBack<>(view, "identity/auth/add"));
    }

    public void getMavinadd(Auth auth) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinadd(Contexts.getSessionId(), auth).enqueue(new CustomCallBack<>(view, "expert/certificate/add"));

    }

    /**
     * The argument order is body first, then map, the reverse of getJSjiandin, and the service
     * call keeps that order.
     */
    public void getMavinJian(Fast fast, Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinJian(Contexts.getSessionId(), fast, map).enqueue(new CustomCallBack<>(view, "order/class/kv/add"));

    }

    public void getMavinupCancel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinupCancel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "appraisal/order/upAppraisal"));

    }

    public void getDelOrder(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getDelOrder(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "appraisal/order/delete"));

    }

    public void getMavinComfig(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMavinComfig(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "appraisal/order/addConfirm"));
    }

    /**
     * An Account body plus string paging, both forwarded unchanged.
     */
    public void getBillList(Account account, String pageNum, String pageSize) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getBillList(Contexts.getSessionId(), account, pageNum, pageSize).enqueue(new CustomCallBack<>(view, "account/record/detailList"));

    }

    /**
     * No session id, the same as the other sign-in calls. The map comes from the caller as is.
     */
    public void getThreeLogin(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getThreeLogin(map).enqueue(new CustomCallBack<>(view, "user/appThirdLogin"));

    }

    public void getLihe(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLihe(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "integral/user/receive"));

    }

    /**
     * Shows progress but sends no session id. The detail is fetched by id alone.
     */
    public void getBannerDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getBannerDetail(id).enqueue(new CustomCallBack<>(view, "jbbox/articleDetail"));
    }

    public void getOrderupCancel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getOrderupCancel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "appraisal/order/upCancel"));
    }

    /**
     * orderid and type are plain strings forwarded in that order after the session id.
     */
    public void getViolateContract(String orderid, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getViolateContract(Contexts.getSessionId(), orderid, type).enqueue(new CustomCallBack<>(view, "appraisal/order/violateContract"));

    }

    public void getOrderuprefund(String orderid) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getOrderuprefund(Contexts.getSessionId(), orderid).enqueue(new CustomCallBack<>(view, "appraisal/order/uprefund"));

    }

    /**
     * The caller gives only the text. The type is always "1" for this method, so no other type can
     * be sent through it. For example, getOpinion("slow") sends an Option with comment "slow" and
     * type "1".
     */
    public void getOpinion(String content) {
        view.showLoadProgress();
        // A new Option is built on every call, so no earlier comment can carry into this request.
        Option option = new Option();
        option.setComment(content);
        option.setType("1");
        HttpUtil.getIntence().create().getOpinion(Contexts.getSessionId(), option).enqueue(new CustomCallBack<>(view, "opinion/add"));

    }


    /**
     * Paging strings only, with no session and no indicator.
     */
    public void getHost(String pageNum, String pageSize) {
        HttpUtil.getIntence().create().getHost(pageNum, pageSize).enqueue(new CustomCallBack<>(view, "hotwords"));
    }

    /**
     * Three String parameters in the order pass, phone, phonePrefix. Swapped arguments still
     * compile, so callers must keep this order.
     */
    public void getUpdatPhone(String pass, String phone,String phonePrefix) {
         /*手机*/
        view.showLoadProgress();
        HttpUtil.getIntence().create().getUpdatPhone(Contexts.getSessionId(), pass, phone, phonePrefix).enqueue(new CustomCallBack<>(view, "user/updatePhone"));
    }

    /**
     * Builds a Fast with only its id set, the same approach getPayData takes with OrderType.
     * getResult("7") sends a Fast whose id is "7".
     */
    public void getResult(String id) {
        view.showLoadProgress();
        Fast fast = new Fast();
        fast.setId(id);
        HttpUtil.getIntence().create().getResult(Contexts.getSessionId(), fast).enqueue(new CustomCallBack<>(view, "appraisal/fast/integral"));
    }

    /**
     * The map goes through as is, together with the current session, which ties the binding to the
     * signed-in user.
     */
    public void getThrPhone(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getThrPhone(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "user/appBindPhone"));

    }

    /**
     * Amount and other recharge fields come from the caller's map. Nothing is added or checked
     * here.
     */
    public void getRecharge(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getRecharge(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "wechatAndAli/appRecharge"));
    }

    public void getshareData() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getshareData(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "user/shareData"));

    }

    public void getCard(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCard(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "expert/certificate/validCodeAndIdCard"));

    }

    public void getAliSign() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAliSign(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "platform/data/aliSign"));
    }

    /**
     * The single string is forwarded with the session. Its value comes from the caller.
     */
    public void getBindAli(String outThridOrderNo) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getBindAli(Contexts.getSessionId(), outThridOrderNo).enqueue(new CustomCallBack<>(view, "user/bindAli"));

    }

    public void getHatAndAli(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getHatAndAli(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "wechatAndAli/transfer"));
    }

    public void getQian(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getQian(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "appraisal/order/getOrder"));

    }

    /**
     * The password string goes straight into the request, with no local check.
     */
    public void getoutBindAli(String pass) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getoutBindAli(Contexts.getSessionId(), pass).enqueue(new CustomCallBack<>(view, "user/outBindAli"));

    }

    /**
     * The version string is passed through with the session id, and no indicator is shown.
     */
    public void getZJSMPhone(String version) {
        HttpUtil.getIntence().create().getZJSMPhone(Contexts.getSessionId(), version).enqueue(new CustomCallBack<>(view, "service/phone/getPhone"));

    }

    /**
     * ids is one string, not a list. Any separator format is the caller's choice, and it travels
     * with itype.
     */
    public void getDelMess(String ids, String itype) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getDelMess(Contexts.getSessionId(), ids, itype).enqueue(new CustomCallBack<>(view, "message/delMessage"));

    }

    public void getMessDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMessDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "message/detail"));

    }

    /**
     * Shows progress but needs no session. The result is the same for any user.
     */
    public void getPhoneArea() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPhoneArea().enqueue(new CustomCallBack<>(view, "phone/area/code"));
    }

    /**
     * Paging strings only, with no session and no progress.
     */
    public void getShopBanner(String pageNum, String pageSize) {
        HttpUtil.getIntence().create().getShopBanner(pageNum, pageSize).enqueue(new CustomCallBack<>(view, "product/carousel"));

    }

    /**
     * getZhenData and getJiShiData take the same arguments. They differ only in service method and
     * label, and only getJiShiData shows progress.
     */
    public void getZhenData(Map<String, String> body, Page page) {
        HttpUtil.getIntence().create().getZhenData(body, page).enqueue(new CustomCallBack<>(view, "product/searchProduct"));

    }

    public void getJiShiData(Map<String, String> body, Page page) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getJiShiData(body, page).enqueue(new CustomCallBack<>(view, "product/searchProductW"));

    }

    public void getPMrecommend(String pageNum, String pageSize) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPMrecommend(pageNum, pageSize).enqueue(new CustomCallBack<>(view, "auction/goods/recommendListSec"));

    }

    /**
     * No arguments, no session and no progress.
     */
    public void getPMBanner() {
        HttpUtil.getIntence().create().getPMBanner().enqueue(new CustomCallBack<>(view, "auction/lunbo"));

    }

    /**
     * Only the caller's map is sent, without the session id.
     */
    public void getLimetData(Map<String, String> body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLimetData(body).enqueue(new CustomCallBack<>(view, "auction/goods/auctionLimitList"));
    }

    public void getRecruitData() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getRecruitData().enqueue(new CustomCallBack<>(view, "collect/expert/firstDetail"));

    }

    /**
     * Reads a count for the current session without the indicator, so it can be refreshed often
     * without interrupting the screen.
     */
    public void getMessagenum() {
        HttpUtil.getIntence().create().getMessagenum(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "message/getMessageNum"));

    }

    /**
     * The id alone selects the item, and no session is sent.
     */
    public void getPreData(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPreData(id).enqueue(new CustomCallBack<>(view, "offline/display"));
    }

    public void getPaiListData(Map<String, String> body, Page page) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiListData(body, page).enqueue(new CustomCallBack<>(view, "auction/goods/search"));
    }

    /**
     * getPaiDetail and getStoreData both take one id and send no session. Only getPaiDetail shows
     * progress.
     */
    public void getPaiDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiDetail(id).enqueue(new CustomCallBack<>(view, "auction/goods"));
    }

    public void getStoreData(String id) {
        HttpUtil.getIntence().create().getStoreData(id).enqueue(new CustomCallBack<>(view, "shop"));

    }

    public void getAreData() {
        HttpUtil.getIntence().create().getAreData().enqueue(new CustomCallBack<>(view, "sys/area/areaList"));
    }

    /**
     * List, add, delete, update and set-default for addresses each call their own service method.
     * Only the list call takes paging strings.
     */
    public void getAddressData(String page, String pageSize, AddressBean address) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAddressData(Contexts.getSessionId(), page, pageSize, address).enqueue(new CustomCallBack<>(view, "address"));

    }

    public void getAddressAdd(AddressBean address) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAddressAdd(Contexts.getSessionId(), address).enqueue(new CustomCallBack<>(view, "address/add"));
    }

    /**
     * The label is "addressDEL" rather than the "address" used by the list call. A view that
     * switches on labels therefore sees the delete as a separate reply.
     */
    public void getAddressDel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAddressDel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "addressDEL"));

    }

    /**
     * The label "addressUPDATA" keeps this reply apart from getAddressAdd's "address/add", even
     * though both send a whole AddressBean.
     */
    public void getAddressUpData(AddressBean address) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAddressUpData(Contexts.getSessionId(), address).enqueue(new CustomCallBack<>(view, "addressUPDATA"));
    }

    public void getAddressDef(AddressBean address) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAddressDef(Contexts.getSessionId(), address).enqueue(new CustomCallBack<>(view, "address/updateDefault"));
    }

    /**
     * Bid details come from the caller's map. The presenter adds only the session id.
     */
    public void getBidden(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getBidden(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "auction/goods/bidden"));
    }

    public void getAgentAidding(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAgentAidding(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "auction/goods/agentAidding"));
    }

    /**
     * The Remind object is sent as built by the caller.
     */
    public void getRemindAdd(Remind info) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getRemindAdd(Contexts.getSessionId(), info).enqueue(new CustomCallBack<>(view, "auction/remind/add"));

    }

    public void getPaiOrderDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/orderID"));
    }

    /**
     * Picture data goes as a separate string ahead of the Refund body. getPaiOrderComplaint and
     * getProductTui use the same string-then-body order.
     */
    public void getPaiOrderRefund(String pics, Refund refund) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderRefund(Contexts.getSessionId(), pics, refund).enqueue(new CustomCallBack<>(view, "auction/refund/add"));
    }

    public void getPaiOrderCancleRefund(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderCancleRefund(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/order/cancleRefund"));
    }

    /**
     * id and type are forwarded in that order. getProductDel has the same shape under its own
     * service method.
     */
    public void getPaiOrderDel(String id, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderDel(Contexts.getSessionId(), id, type).enqueue(new CustomCallBack<>(view, "auction/order/delOrder"));
    }

    public void getPaiOrderCancle(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderCancle(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/order/cancelOrder"));
    }

    /**
     * Takes the same expCode and expNo pair as getShopLogistics but uses a different service
     * method and label. Callers must pick the one that matches the order's source.
     */
    public void getLogistics(String expCode, String expNo) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getLogistics(Contexts.getSessionId(), expCode, expNo).enqueue(new CustomCallBack<>(view, "deliver/goods/getLogistics"));
    }

    public void getShopLogistics(String expCode, String expNo) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopLogistics(Contexts.getSessionId(), expCode, expNo).enqueue(new CustomCallBack<>(view, "product/order/getProductLogistics"));
    }

    public void getConfirmGoods(String id, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getConfirmGoods(Contexts.getSessionId(), id, type).enqueue(new CustomCallBack<>(view, "auction/order/confirmGoods"));
    }

    /**
     * Same signature as getProductOrderPay, a PaiType body plus an aid string, yet each goes to
     * its own service method.
     */
    public void getPaiOrderAdd(PaiType type, String aid) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderAdd(Contexts.getSessionId(), type, aid).enqueue(new CustomCallBack<>(view, "auctionOrder/pay/detail/add"));
    }

    public void getPaiOrderRefundDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderRefundDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/refund"));
    }

    public void getPaiOrderfindRefund(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderfindRefund(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/refund/findRefund"));
    }

    public void getPaiOrderComplaint(String pics, Complaint complaint) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiOrderComplaint(Contexts.getSessionId(), pics, complaint).enqueue(new CustomCallBack<>(view, "complaint/add"));
    }

    public void getProductDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductDetail(id).enqueue(new CustomCallBack<>(view, "product"));
    }

    public void getSimilarProduct(String id, String pageNum, String pageSize) {
        HttpUtil.getIntence().create().getSimilarProduct(id, pageNum, pageSize).enqueue(new CustomCallBack<>(view, "product/similarProduct"));
    }

    /**
     * Shows progress for the full cart. getCarNum reads only the count, with no indicator.
     */
    public void getShopCarList() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopCarList(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "product/selectShoppingCart"));
    }

    /**
     * couponid comes before addressid, both plain strings. Swapped values still compile, so
     * callers must keep the order.
     */
    public void getProductOrderAdd(String couponid, String addressid, ProBody body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductOrderAdd(Contexts.getSessionId(), couponid, addressid, body).enqueue(new CustomCallBack<>(view, "product/order/add"));
    }

    public void getProductOrderPay(PaiType type, String aid) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductOrderPay(Contexts.getSessionId(), type, aid).enqueue(new CustomCallBack<>(view, "product/order/detail/add"));
    }

    /**
     * getJoinCar and getUpDataCar both send a caller-built map. getDelCar takes a single string.
     */
    public void getJoinCar(Map<String, String> body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getJoinCar(Contexts.getSessionId(), body).enqueue(new CustomCallBack<>(view, "product/addShoppingCart"));
    }

    public void getUpDataCar(Map<String, String> body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getUpDataCar(Contexts.getSessionId(), body).enqueue(new CustomCallBack<>(view, "product/updateShoppingCart"));
    }

    public void getDelCar(String body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getDelCar(Contexts.getSessionId(), body).enqueue(new CustomCallBack<>(view, "product/deleteShoppingCart"));
    }

    public void getProductCancle(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductCancle(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/order/upCancel"));
    }

    /**
     * Calls the service method getProductDel under the label "product/order".
     */
    public void getProductDel(String id, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductDel(Contexts.getSessionId(), id, type).enqueue(new CustomCallBack<>(view, "product/order"));
    }

    public void getProductOrderDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductOrderDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/orderD"));
    }

    public void getProductOrderConfig(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductOrderConfig(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/order/upComplete"));
    }

    /**
     * Picture string first, then the Refund body, the same ordering as getPaiOrderRefund.
     */
    public void getProductTui(String pic, Refund info) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductTui(Contexts.getSessionId(), pic, info).enqueue(new CustomCallBack<>(view, "return/consult/add"));
    }

    public void getProductCancleTui(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductCancleTui(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "return/consult/upRevoke"));
    }

    public void getProductTuiDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductTuiDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/order/getReturnDetailApp"));
    }

    public void getProductConsult(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductConsult(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "return/consult/getConsult"));
    }

    public void getAuthDetail() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAuthDetail(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "user/authDetail"));
    }

    /**
     * getAuthAdd and getAuthStoreAdd send the same AuthBody type. So do getStoreOne and
     * getStoreTwo. Which method is called decides where the body goes.
     */
    public void getAuthAdd(AuthBody authBody) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAuthAdd(Contexts.getSessionId(), authBody).enqueue(new CustomCallBack<>(view, "shop/auth/add"));

    }

    public void getAuthStoreAdd(AuthBody authBody) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAuthStoreAdd(Contexts.getSessionId(), authBody).enqueue(new CustomCallBack<>(view, "shop/auth"));

    }

    /**
     * json is an already-serialized string built by the caller. Nothing here parses or validates
     * it before it is sent with type.
     */
    public void getAuthPay(String json, String type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getAuthPay(Contexts.getSessionId(), json, type).enqueue(new CustomCallBack<>(view, "wechatAndAli/appSecurityDeposit"));
    }

    public void getStoreAuthDetail() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getStoreAuthDetail(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "shop/auth/userShopAuth"));

    }

    public void getShopCarousel() {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopCarousel(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "shop/carousel/get"));
    }

    /**
     * page and pageSize are strings forwarded unchanged with the session.
     */
    public void getShopProduct(String page, String pageSize) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopProduct(Contexts.getSessionId(), page, pageSize).enqueue(new CustomCallBack<>(view, "shop/carousel/getProduct"));

    }

    public void getCarouselAdd(Carousel info) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCarouselAdd(Contexts.getSessionId(), info).enqueue(new CustomCallBack<>(view, "shop/carousel/add"));
    }

    /**
     * The label is "shop/carouselDEL", separate from the "shop/carousel" used by
     * getCarouselUpData, so the two replies carry different labels.
     */
    public void getCarouselDel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCarouselDel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "shop/carouselDEL"));

    }

    public void getCarouselUpData(Carousel info) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getCarouselUpData(Contexts.getSessionId(), info).enqueue(new CustomCallBack<>(view, "shop/carousel"));

    }

    /**
     * Filtering and paging come entirely from the caller's map.
     */
    public void getProductLibList(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibList(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "product/getProductList"));

    }

    public void getProductExamine(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductExamine(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/examine"));

    }

    /**
     * The label "productLIB" is distinct from the "product" label of getProductDetail, even though
     * both take one id.
     */
    public void getProductLibDel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibDel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "productLIB"));

    }

    public void getProductLibDown(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibDown(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/undercarriage"));

    }

    public void getProductLibDetail(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibDetail(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "product/get"));

    }

    /**
     * Sends both an id string and a ProductBody. The id is not copied into the body here.
     */
    public void getProductLibDetailSet(String id, ProductBody body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getProductLibDetailSet(Contexts.getSessionId(), id, body).enqueue(new CustomCallBack<>(view, "product/add"));
    }

    /**
     * A PaiType body with paging strings. The same body type is also used by getPaiLibUp,
     * getPaiLibAdd and the two pay methods.
     */
    public void getPaiLibList(PaiType type, String pageNum, String pageSize) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibList(Contexts.getSessionId(), type, pageNum, pageSize).enqueue(new CustomCallBack<>(view, "auction/goodsLIB"));
    }

    public void getPaiLibDel(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibDel(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/goodsDEL"));
    }

    public void getPaiLibDown(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibDown(Contexts.getSessionId(), id).enqueue(new CustomCallBack<>(view, "auction/goods/dropOff"));
    }

    /**
     * getPaiLibUp and getPaiLibAdd both send a caller-built PaiType, each through its own service
     * method.
     */
    public void getPaiLibUp(PaiType type) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibUp(Contexts.getSessionId(), type).enqueue(new CustomCallBack<>(view, "auction/goodsPUT"));
    }

    public void getPaiLibAdd(PaiType paiType) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiLibAdd(Contexts.getSessionId(), paiType).enqueue(new CustomCallBack<>(view, "auction/goods/add"));
    }

    /**
     * Reads the signed-in user's store without an indicator. getMyStoreUp writes changes from a
     * map with one.
     */
    public void getMyStoreData() {
        HttpUtil.getIntence().create().getMyStoreData(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "shop/myShopDetail"));
    }

    public void getMyStoreUp(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getMyStoreUp(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "shop/auth/updateShopAuth"));
    }

    public void getCarNum() {
        HttpUtil.getIntence().create().getCarNum(Contexts.getSessionId()).enqueue(new CustomCallBack<>(view, "product/getShoppingCartCount"));

    }

    /**
     * The password string is forwarded with the session. Nothing is checked locally.
     */
    public void getBaoMoney(String pass) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getBaoMoney(Contexts.getSessionId(), pass).enqueue(new CustomCallBack<>(view, "wechatAndAli/depositTransfer"));
    }

    public void getStoreOne(AuthBody authBody) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getStoreOne(Contexts.getSessionId(), authBody).enqueue(new CustomCallBack<>(view, "shop/auth/refuseFirst"));
    }

    public void getStoreTwo(AuthBody authBody) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getStoreTwo(Contexts.getSessionId(), authBody).enqueue(new CustomCallBack<>(view, "shop/auth/refuseSecond"));
    }

    /**
     * One id, no session. getShopMap has the same shape.
     */
    public void getStaticData(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getStaticData(id).enqueue(new CustomCallBack<>(view, "static/page"));
    }

    public void getShopMap(String id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopMap(id).enqueue(new CustomCallBack<>(view, "gather/product/get"));
    }

    /**
     * The body is always a new, empty Express, so only the paging strings vary between calls.
     * getExpressList("1", "10") sends the default Express with page "1" and size "10".
     */
    public void getExpressList(String pageNum, String pageSize) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getExpressList(Contexts.getSessionId(), new Express(), pageNum, pageSize).enqueue(new CustomCallBack<>(view, "express/com"));
    }

    public void getConfirmation(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getConfirmation(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "product/order/Confirmation"));
    }

    /**
     * Unlike getExpressList, the caller supplies a filled Express here, sent unchanged.
     */
    public void getGoodsAdd(Express info) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getGoodsAdd(Contexts.getSessionId(), info).enqueue(new CustomCallBack<>(view, "deliver/goods/add"));
    }

    /**
     * Only the type string is sent, with no session and no indicator.
     */
    public void getImgfindByType(String type) {
        HttpUtil.getIntence().create().getImgfindByType(type).enqueue(new CustomCallBack<>(view, "illustration/findByType"));
    }

    public void getShopAddRefund(Map<String, String> map) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopAddRefund(Contexts.getSessionId(), map).enqueue(new CustomCallBack<>(view, "return/consult/shopAddRefund"));

    }

    /**
     * order_id and merchant_id are plain strings in that order after the session id.
     */
    public void getShopConfirm(String order_id, String merchant_id) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopConfirm(Contexts.getSessionId(), order_id, merchant_id).enqueue(new CustomCallBack<>(view, "return/consult/shopConfirm"));
    }

    /**
     * getShopMaiConfirm and getShopTuiHuo both send caller-built maps, each through its own
     * service method.
     */
    public void getShopMaiConfirm(Map<String, String> body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopMaiConfirm(Contexts.getSessionId(), body).enqueue(new CustomCallBack<>(view, "return/consult/buyerShipments"));
    }

    public void getShopTuiHuo(Map<String, String> body) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getShopTuiHuo(Contexts.getSessionId(), body).enqueue(new CustomCallBack<>(view, "return/consult/shopAddReturnGoods"));

    }

    /**
     * The Refund body is sent without a separate picture string, unlike getPaiOrderRefund.
     */
    public void getPaiTuiHuo(Refund requst) {
        view.showLoadProgress();
        HttpUtil.getIntence().create().getPaiTuiHuo(Contexts.getSessionId(), requst).enqueue(new CustomCallBack<>(view, "auction/refundPUT"));
    }

    /**
     * The version query always sends "1", whatever the caller wants. isShow only toggles the
     * indicator, so getVersion(false) and getVersion(true) send the same request.
     */
    public void getVersion(boolean isShow) {
        if (isShow) view.showLoadProgress();
        HttpUtil.getIntence().create().getVersion("1").enqueue(new CustomCallBack<>(view, "version/control/version"));
    }
}
