/*
 * Gives activities a shared presenter and default handling for the result callbacks of
 * IActivityView. onCreate builds an ActivityPresenter bound to this activity before the base class
 * setup runs, and onDestroy detaches it after the base teardown. Each get callback takes a
 * BaseModel response and is empty, so a concrete subclass overrides only the responses it handles.
 * The remaining view methods add shared behaviour: a login prompt that opens LoginActivity, a long
 * toast for error text, and a mapping of the load, success and failure states onto the inherited
 * showProgress switch.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvitra.collection.adapter.ShopTuiData;
import com.alvitra.collection.bean.Address;
import com.alvitra.collection.bean.AliPaySignBean;
import com.alvitra.collection.bean.AreList;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.AuthData;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.BillBean;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.bean.ConmmentData;
import com.alvitra.collection.bean.Consult;
import com.alvitra.collection.bean.CouponBean;
import com.alvitra.collection.bean.DataBean;
import com.alvitra.collection.bean.DetailBean;
import com.alvitra.collection.bean.ExpressData;
import com.alvitra.collection.bean.HostBean;
import com.alvitra.collection.bean.InteBean;
import com.alvitra.collection.bean.LiBean;
import com.alvitra.collection.bean.LimetData;
import com.alvitra.collection.bean.LinkData;
import com.alvitra.collection.bean.LogisticsData;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.MavinCommentBean;
import com.alvitra.collection.bean.Mess;
import com.alvitra.collection.bean.MessBean;
import com.alvitra.collection.bean.MessNum;
import com.alvitra.collection.bean.NoteListBean;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.OrderDetail;
import com.alvitra.collection.bean.PaiBanner;
import com.alvitra.collection.bean.PaiDetail;
import com.alvitra.collection.bean.PaiLibList;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.PaiOrderDetail;
import com.alvitra.collection.bean.PaiRefund;
import com.alvitra.collection.bean.Phone;
import com.alvitra.collection.bean.PreData;
import com.alvitra.collection.bean.Product;
import com.alvitra.collection.bean.QianDetail;
import com.alvitra.collection.bean.RecruitData;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.bean.ServiceBean;
import com.alvitra.collection.bean.ShareData;
import com.alvitra.collection.bean.ShopBanner;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopDetailData;
import com.alvitra.collection.bean.ShopMapData;
import com.alvitra.collection.bean.SimilarData;
import com.alvitra.collection.bean.StoreAuth;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.bean.ThrPay;
import com.alvitra.collection.bean.TieDetailBean;
import com.alvitra.collection.bean.TypeMavinBean;
import com.alvitra.collection.bean.User;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Usersign;
import com.alvitra.collection.bean.Version;
import com.alvitra.collection.bean.WeiBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.mvp.view.IActivityView;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;

import java.util.List;

/**
 * Abstract, so it cannot be instantiated itself; each screen extends it and inherits the presenter
 * field and the empty defaults, which keeps a subclass from having to implement the long interface
 * list.
 */
public abstract class MVPActivity extends BaseActivity implements IActivityView {
    /**
     * Set once per activity instance in onCreate and never reassigned here; protected, so
     * subclasses can use it directly. It is null until onCreate runs, so using it from a subclass
     * field initializer or constructor would throw a NullPointerException.
     */
    protected ActivityPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so that any code reached from inside the base class
        // onCreate already sees a non-null presenter; swapping these two lines would leave the
        // field null for that whole call. The presenter receives this activity as its
        // IActivityView.
        mPresenter=new ActivityPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first and the presenter is detached last, so anything the base class
        // does while being destroyed can still reach an attached presenter. mPresenter is non-null
        // here whenever onCreate ran, since it sets the field before anything else.
        super.onDestroy();
        // A subclass that overrides onDestroy must still call super, or this detach step is
        // skipped.
        mPresenter.detachView();
    }

    /**
     * Every get callback from here down to getHomePhoto is an empty default. A subclass overrides
     * just the ones it handles; a response delivered to a method left as is does nothing, with no
     * error or log. Overrides need not call super, because these defaults hold no logic.
     */
    @Override
    public void getLonginCode(BaseModel body) {

    }

    /**
     * Typed parameters such as BaseModel<List<RelicBean>> give an override a model already
     * parameterised for its payload, so reading it needs no cast.
     */
    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {

    }

    @Override
    public void getBanner(BaseModel<List<BannerBean>> body) {

    }

    @Override
    public void getLongin(BaseModel<User> body) {

    }

    @Override
    public void getTypeMavinList(BaseModel<TypeMavinBean> body) {

    }

    @Override
    public void getDataBean(BaseModel<DataBean> body) {

    }

    @Override
    public void getJSjiandin(BaseModel<OrderBean> body) {

    }

    @Override
    public void getXXjiandin(BaseModel<OrderBean> body) {

    }

    @Override
    public void getNoteDetail(BaseModel<TieDetailBean> body) {

    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {

    }

    @Override
    public void getOrderComment(BaseModel<ConmmentData> body) {

    }

    @Override
    public void getPayData(BaseModel<ThrPay> body) {

    }

    /**
     * Callbacks like this one take a raw BaseModel with no type argument; an override that reads a
     * payload from one must cast it, and the compiler cannot check that cast.
     */
    @Override
    public void getQianData(BaseModel body) {

    }

    @Override
    public void getMavinData(BaseModel<MavinBean> body) {

    }

    @Override
    public void getMavinAommentList(BaseModel<MavinCommentBean> body) {

    }

    @Override
    public void getTieComm(BaseModel body) {

    }

    @Override
    public void getMavinComm(BaseModel body) {

    }

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {

    }

    @Override
    public void getCodeRight(BaseModel body) {

    }

    @Override
    public void getNetPass(BaseModel body) {

    }

    @Override
    public void getregistPass(BaseModel body) {

    }

    @Override
    public void getUserUpdata(BaseModel body) {

    }

    @Override
    public void getLogout(BaseModel body) {

    }

    @Override
    public void getServiceData(BaseModel<ServiceBean> body) {

    }

    @Override
    public void getThrOrderDetail(BaseModel<OrderDetail> body) {

    }

    @Override
    public void getUserData(BaseModel<UserInfo> body) {

    }

    @Override
    public void getMessList(BaseModel<MessBean> body) {

    }

    @Override
    public void getMessJDState(BaseModel body) {

    }

    @Override
    public void gethomeNotelist(BaseModel<NoteListBean> body) {

    }

    @Override
    public void getUpdatPass(BaseModel body) {

    }

    @Override
    public void getCouponList(BaseModel<CouponBean> body) {

    }

    @Override
    public void getInteList(BaseModel<InteBean> body) {

    }

    @Override
    public void getUserSignAdd(BaseModel<Usersign> body) {

    }

    @Override
    public void getUserSign(BaseModel<Usersign> body) {

    }

    @Override
    public void getMessXTState(BaseModel body) {

    }

    @Override
    public void getAuthadd(BaseModel body) {

    }

    @Override
    public void getMavinJian(BaseModel body) {

    }

    @Override
    public void getMavinupCancel(BaseModel body) {

    }

    @Override
    public void getDelOrder(BaseModel body) {

    }

    @Override
    public void getMavinComfig(BaseModel body) {

    }

    @Override
    public void getBillList(BaseModel<BillBean> body) {

    }

    /**
     * Shares the User payload type with getLongin, so a subclass handling both login responses can
     * pass them to one common private method.
     */
    @Override
    public void getThreeLogin(BaseModel<User> body) {

    }

    @Override
    public void getLihe(BaseModel<LiBean> body) {

    }

    @Override
    public void getBannerDetail(BaseModel<DetailBean> body) {

    }

    @Override
    public void getOrderupCancel(BaseModel body) {

    }

    @Override
    public void getViolateContract(BaseModel<WeiBean> body) {

    }

    @Override
    public void getOrderuprefund(BaseModel body) {

    }

    @Override
    public void getMavinadd(BaseModel body) {

    }

    @Override
    public void getOpinion(BaseModel body) {

    }

    @Override
    public void getHost(BaseModel<HostBean> body) {

    }

    @Override
    public void getUpdatPhone(BaseModel body) {

    }

    @Override
    public void getResultNum(BaseModel body) {

    }

    @Override
    public void getResult(BaseModel body) {

    }

    @Override
    public void getThrPhone(BaseModel body) {

    }

    /**
     * Five callbacks take BaseModel<ThrPay>: getPayData, getRecharge, getPaiOrderAdd,
     * getProductOrderPay and getAuthPay. Because they are separate methods, a subclass knows which
     * request a ThrPay response belongs to by which one it overrides.
     */
    @Override
    public void getRecharge(BaseModel<ThrPay> body) {

    }

    @Override
    public void getshareData(BaseModel<ShareData> body) {

    }

    @Override
    public void getCard(BaseModel body) {

    }

    @Override
    public void getAliSign(BaseModel<AliPaySignBean> body) {

    }

    @Override
    public void getBindAli(BaseModel body) {

    }

    @Override
    public void getHatAndAli(BaseModel body) {

    }

    @Override
    public void getQian(BaseModel<QianDetail> body) {

    }

    @Override
    public void getoutBindAli(BaseModel body) {

    }

    @Override
    public void getZJSMPhone(BaseModel<Phone> body) {

    }

    @Override
    public void getDelMess(BaseModel body) {

    }

    @Override
    public void getMessDetail(BaseModel<Mess> body) {

    }

    @Override
    public void getPhoneArea(BaseModel<List<AreaNum>> body) {

    }

    @Override
    public void getShopBanner(BaseModel<ShopBanner> body) {

    }

    @Override
    public void getZhenData(BaseModel<ShopData> body) {

    }

    @Override
    public void getJiShiData(BaseModel<ShopData> body) {

    }

    @Override
    public void getPMrecommend(BaseModel<PaiListData> body) {

    }

    @Override
    public void getPMBanner(BaseModel<PaiBanner> body) {

    }

    @Override
    public void getLimetData(BaseModel<LimetData> body) {

    }

    @Override
    public void getMessagenum(BaseModel<MessNum> body) {

    }

    @Override
    public void getRecruitData(BaseModel<RecruitData> body) {

    }

    @Override
    public void getPreData(BaseModel<PreData> body) {

    }

    /**
     * Same PaiListData payload as getPMrecommend, but a separate callback, so a screen showing
     * both lists can fill them independently.
     */
    @Override
    public void getPaiListData(BaseModel<PaiListData> body) {

    }

    @Override
    public void getPaiDetail(BaseModel<PaiDetail> body) {

    }

    @Override
    public void getStoreData(BaseModel<StoreData> body) {

    }

    @Override
    public void getAreData(BaseModel<List<AreList>> body) {

    }

    @Override
    public void getAddressData(BaseModel<Address> body) {

    }

    @Override
    public void getAddressAdd(BaseModel body) {

    }

    @Override
    public void getAddressDel(BaseModel body) {

    }

    @Override
    public void getAddressUpData(BaseModel body) {

    }

    @Override
    public void getAddressDef(BaseModel body) {

    }

    @Override
    public void getBidden(BaseModel body) {

    }

    @Override
    public void getAgentAidding(BaseModel body) {

    }

    @Override
    public void getRemindAdd(BaseModel body) {

    }

    @Override
    public void getPaiOrderDetail(BaseModel<PaiOrderDetail> body) {

    }

    @Override
    public void getPaiOrderRefund(BaseModel body) {

    }

    @Override
    public void getPaiOrderCancleRefund(BaseModel body) {

    }

    @Override
    public void getPaiOrderDel(BaseModel body) {

    }

    @Override
    public void getPaiOrderCancle(BaseModel body) {

    }

    @Override
    public void getLogistics(BaseModel<LogisticsData> body) {

    }

    @Override
    public void getConfirmGoods(BaseModel body) {

    }

    @Override
    public void getPaiOrderAdd(BaseModel<ThrPay> body) {

    }

    @Override
    public void getPaiOrderRefundDetail(BaseModel<PaiRefund> body) {

    }

    @Override
    public void getPaiOrderfindRefund(BaseModel<List<Consult>> body) {

    }

    @Override
    public void getPaiOrderComplaint(BaseModel body) {

    }

    @Override
    public void getProductDetail(BaseModel<Product> body) {

    }

    @Override
    public void getSimilarProduct(BaseModel<SimilarData> body) {

    }

    @Override
    public void getShopCarList(BaseModel<List<CarList>> body) {

    }

    @Override
    public void getProductOrderAdd(BaseModel body) {

    }

    @Override
    public void getProductOrderPay(BaseModel<ThrPay> body) {

    }

    @Override
    public void getJoinCar(BaseModel body) {

    }

    @Override
    public void getUpDataCar(BaseModel body) {

    }

    @Override
    public void getDelCar(BaseModel body) {

    }

    @Override
    public void getProductCancle(BaseModel body) {

    }

    @Override
    public void getProductDel(BaseModel body) {

    }

    @Override
    public void getProductOrderDetail(BaseModel<ShopDetailData> body) {

    }

    /**
     * Same LogisticsData payload as getLogistics; a subclass using both keeps their handling apart
     * by overriding each one.
     */
    @Override
    public void getShopLogistics(BaseModel<LogisticsData> body) {

    }

    @Override
    public void getProductOrderConfig(BaseModel body) {

    }

    @Override
    public void getProductTui(BaseModel body) {

    }

    @Override
    public void getProductCancleTui(BaseModel body) {

    }

    @Override
    public void getProductTuiDetail(BaseModel<ShopTuiData> body) {

    }

    /**
     * Takes the same List<Consult> payload as getPaiOrderfindRefund, so a shared rendering helper
     * can serve both.
     */
    @Override
    public void getProductConsult(BaseModel<List<Consult>> body) {

    }

    @Override
    public void getAuthDetail(BaseModel<AuthData> body) {

    }

    @Override
    public void getAuthAdd(BaseModel<StoreAuth> body) {

    }

    @Override
    public void getAuthStoreAdd(BaseModel body) {

    }

    @Override
    public void getAuthPay(BaseModel<ThrPay> body) {

    }

    @Override
    public void getStoreAuthDetail(BaseModel<AuthData> body) {

    }

    @Override
    public void getShopCarousel(BaseModel<List<Carousel>> body) {

    }

    @Override
    public void getShopProduct(BaseModel<LinkData> body) {

    }

    @Override
    public void getCarouselAdd(BaseModel body) {

    }

    @Override
    public void getCarouselDel(BaseModel body) {

    }

    @Override
    public void getCarouselUpData(BaseModel body) {

    }

    @Override
    public void getProductLibList(BaseModel<LinkData> body) {

    }

    @Override
    public void getProductExamine(BaseModel body) {

    }

    @Override
    public void getProductLibDel(BaseModel body) {

    }

    @Override
    public void getProductLibDown(BaseModel body) {

    }

    @Override
    public void getProductLibDetail(BaseModel<Product> body) {

    }

    @Override
    public void getProductLibDetailSet(BaseModel body) {

    }

    @Override
    public void getPaiLibList(BaseModel<PaiLibList> body) {

    }

    @Override
    public void getPaiLibDel(BaseModel body) {

    }

    @Override
    public void getPaiLibDown(BaseModel body) {

    }

    @Override
    public void getPaiLibUp(BaseModel body) {

    }

    @Override
    public void getPaiLibAdd(BaseModel body) {

    }

    /**
     * Same StoreData payload as getStoreData, delivered through its own callback.
     */
    @Override
    public void getMyStoreData(BaseModel<StoreData> body) {

    }

    @Override
    public void getMyStoreUp(BaseModel body) {

    }

    @Override
    public void getCarNum(BaseModel body) {

    }

    @Override
    public void getBaoMoney(BaseModel body) {

    }

    @Override
    public void getStoreOne(BaseModel body) {

    }

    @Override
    public void getStoreTwo(BaseModel body) {

    }

    @Override
    public void getStaticData(BaseModel<Mess> body) {

    }

    @Override
    public void getShopMap(BaseModel<ShopMapData> body) {

    }

    @Override
    public void getExpressList(BaseModel<ExpressData> body) {

    }

    @Override
    public void getConfirmation(BaseModel body) {

    }

    /**
     * Takes a single BannerBean, unlike getBanner and getHomePhoto, which take a List<BannerBean>;
     * an override must not treat it as a list.
     */
    @Override
    public void getImgfindByType(BaseModel<BannerBean> body) {

    }

    @Override
    public void getShopAddRefund(BaseModel body) {

    }

    @Override
    public void getGoodsAdd(BaseModel body) {

    }

    @Override
    public void getShopConfirm(BaseModel body) {

    }

    @Override
    public void getShopMaiConfirm(BaseModel body) {

    }

    @Override
    public void getShopTuiHuo(BaseModel body) {

    }

    @Override
    public void getPaiTuiHuo(BaseModel body) {

    }

    @Override
    public void getVersion(BaseModel<Version> body) {

    }

    @Override
    public void getHomePhoto(BaseModel<List<BannerBean>> body) {

    }

    /**
     * Shows a login prompt built from literal title and message strings, but only while the
     * inherited activity reference is non-null; when it is null the call returns with no dialog
     * and no navigation.
     */
    @Override
    public void onReLogin(String message) {
        if(activity!=null){
            // IClick supplies both button handlers: cancel takes no further action here, and
            // confirm opens the login screen.
            PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    // The result comes back to onActivityResult with request code 1, so a subclass
                    // reacting to a finished login checks for 1 there; reusing 1 for another
                    // request in the same activity would make the two results indistinguishable.
                    startActivityForResult(new Intent(activity, LoginActivity.class),1);
                }
            });
        }
    }

    @Override
    public void showErro(String erro) {
        // Shows the error text as a long toast, using the inherited activity reference as the
        // context.
        ToastUtils.showLong(activity,erro);
    }

    /**
     * Failure and success both just hide the indicator through showProgress(false) and give no
     * other feedback here, so a failure message has to arrive through showErro or a subclass
     * override.
     */
    @Override
    public void showFialProgress() {
        showProgress(false);
    }

    @Override
    public void showLoadProgress() {
        // Only the load state passes true to turn the indicator on; a load that is never followed
        // by a success or failure call leaves it showing.
        showProgress(true);
    }

    @Override
    public void showSuccessProgress() {
        // Identical to the failure path above; a subclass that wants distinct success feedback
        // overrides this method.
        showProgress(false);
    }
}
