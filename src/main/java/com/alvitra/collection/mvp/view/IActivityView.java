/*
 * Declares the callbacks that hand results to an implementing screen. Each method returns nothing
 * and takes one BaseModel. The BaseModel is parameterized with the payload type where one is
 * declared, and raw otherwise. Extending IBaseView adds the error, progress and re-login hooks. No
 * method has a default body, so an implementer must provide every one of these plus the inherited
 * ones. The interface itself implies no order of calls; which method fires, and when, is decided
 * by whoever holds the implementation.
 */
package com.alvitra.collection.mvp.view;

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

import java.util.List;

/**
 * Several signatures here match IFragmentView exactly, among them getBanner, getUserData,
 * getLimetData, getShopConfirm, getJiShiData and getZhenData. A class implementing both interfaces
 * satisfies each such pair with a single method. Changing a parameter type on only one side turns
 * the pair into two overloads. If only the generic argument differs, it becomes a compile error
 * instead, since both erase to BaseModel.
 */
public interface IActivityView extends IBaseView {
    /**
     * The raw BaseModel gives the implementer no compile-time payload type. Any member typed by
     * BaseModel's generic parameter comes back as its erasure, so reading it needs a cast. The
     * same holds for every other raw parameter below.
     */
    void getregistPass(BaseModel code);

    /**
     * ThrPay payloads also arrive through getAuthPay, getProductOrderPay, getPaiOrderAdd and
     * getRecharge. Code that reads a ThrPay therefore serves five entry points, and changing
     * ThrPay affects all of them.
     */
    void getPayData(BaseModel<ThrPay> model);

    void getOSSparameter(BaseModel<OSSBean> data);

    void getUserUpdata(BaseModel updata);

    /**
     * List payloads, here and in getAreData, getBanner, gethometypelist and getShopCarList, come
     * as BaseModel<List<...>> directly rather than wrapped in a bean.
     */
    void getPhoneArea(BaseModel<List<AreaNum>> baseModel);

    void getUserData(BaseModel<UserInfo> data);

    void getGoodsAdd(BaseModel updata);

    void getJoinCar(BaseModel updata);

    void getProductCancleTui(BaseModel updata);

    void getProductTui(BaseModel updata);

    void getCodeRight(BaseModel updata);

    void getLonginCode(BaseModel updata);

    /**
     * getLongin and getThreeLogin both deliver a User, so one routine can handle the resulting
     * user for either path.
     */
    void getLongin(BaseModel<User> data);

    void getThreeLogin(BaseModel<User> data);

    void getOpinion(BaseModel updata);

    /**
     * OrderBean also arrives through getXXjiandin, so both methods must agree on how that bean is
     * read.
     */
    void getJSjiandin(BaseModel<OrderBean> updata);

    void getShopConfirm(BaseModel updata);

    void getConfirmation(BaseModel updata);

    void getUpdatPhone(BaseModel updata);

    void getPreData(BaseModel<PreData> updata);

    void getUpdatPass(BaseModel updata);

    void getNetPass(BaseModel updata);

    void getBindAli(BaseModel updata);

    void getoutBindAli(BaseModel updata);

    void getAliSign(BaseModel<AliPaySignBean> data);

    void getExpressList(BaseModel<ExpressData> data);

    void getMavinData(BaseModel<MavinBean> updata);

    void getProductOrderDetail(BaseModel<ShopDetailData> updata);

    /**
     * ShopData is shared with getZhenData. Both methods also exist with identical signatures in
     * IFragmentView.
     */
    void getJiShiData(BaseModel<ShopData> updata);

    void getTypeMavinList(BaseModel<TypeMavinBean> updata);

    void getInteList(BaseModel<InteBean> updata);

    void getLihe(BaseModel<LiBean> updata);

    void gethometypelist(BaseModel<List<RelicBean>> updata);

    void getAuthPay(BaseModel<ThrPay> updata);

    void getAuthAdd(BaseModel<StoreAuth> updata);

    /**
     * Mess is also the payload of getMessDetail.
     */
    void getStaticData(BaseModel<Mess> updata);

    void getAuthStoreAdd(BaseModel updata);

    void getAuthadd(BaseModel updata);

    void getMavinadd(BaseModel updata);

    void getAreData(BaseModel<List<AreList>> updata);

    void getShopTuiHuo(BaseModel updata);

    /**
     * AuthData is also delivered by getAuthDetail.
     */
    void getStoreAuthDetail(BaseModel<AuthData> updata);

    void getProductLibDetailSet(BaseModel updata);

    void getMavinComm(BaseModel updata);

    /**
     * A List<BannerBean> is also what getHomePhoto receives. getImgfindByType takes a single
     * BannerBean instead.
     */
    void getBanner(BaseModel<List<BannerBean>> updata);

    void getBannerDetail(BaseModel<DetailBean> updata);

    void getNoteDetail(BaseModel<TieDetailBean> updata);

    void getTieComm(BaseModel updata);

    void getPMBanner(BaseModel<PaiBanner> updata);

    /**
     * PaiListData is shared with getPaiListData, and IFragmentView declares getPMrecommend with
     * this same signature.
     */
    void getPMrecommend(BaseModel<PaiListData> updata);

    void getMavinComfig(BaseModel updata);

    void getMavinupCancel(BaseModel updata);

    void getOrderupCancel(BaseModel updata);

    void getSimilarProduct(BaseModel<SimilarData> updata);

    void getPaiTuiHuo(BaseModel updata);

    void getPaiListData(BaseModel<PaiListData> updata);

    /**
     * LogisticsData also reaches the implementer through getLogistics.
     */
    void getShopLogistics(BaseModel<LogisticsData> updata);

    void getMavinJian(BaseModel updata);

    void getCarouselAdd(BaseModel updata);

    /**
     * Unlike getBanner and getHomePhoto, this method receives one BannerBean, not a list.
     */
    void getImgfindByType(BaseModel<BannerBean> updata);

    void getOrderuprefund(BaseModel updata);

    void getHomePhoto(BaseModel<List<BannerBean>> updata);

    void getCarouselUpData(BaseModel updata);

    void getCarouselDel(BaseModel updata);

    void getMavinAommentList(BaseModel<MavinCommentBean> updata);

    void getMyStoreUp(BaseModel updata);

    void getProductLibDown(BaseModel updata);

    void getProductLibDel(BaseModel updata);

    void getPaiOrderComplaint(BaseModel updata);

    void getPaiOrderRefundDetail(BaseModel<PaiRefund> updata);

    void getOrderComment(BaseModel<ConmmentData> updata);

    /**
     * Product is also the payload of getProductLibDetail, so both can share display logic for the
     * same type.
     */
    void getProductDetail(BaseModel<Product> updata);

    /**
     * A List<Consult> is also what getPaiOrderfindRefund receives.
     */
    void getProductConsult(BaseModel<List<Consult>> updata);

    void getProductOrderAdd(BaseModel updata);

    void getCarNum(BaseModel updata);

    void getProductLibDetail(BaseModel<Product> updata);

    /**
     * LinkData is shared with getProductLibList, which IFragmentView declares identically.
     */
    void getShopProduct(BaseModel<LinkData> updata);

    void getDataBean(BaseModel<DataBean> updata);

    void getServiceData(BaseModel<ServiceBean> updata);

    void getProductExamine(BaseModel updata);

    void getProductOrderPay(BaseModel<ThrPay> updata);

    void getProductOrderConfig(BaseModel updata);

    void getPaiDetail(BaseModel<PaiDetail> updata);

    void getProductCancle(BaseModel updata);

    void getProductDel(BaseModel updata);

    void getPaiOrderCancle(BaseModel updata);

    void getPaiOrderCancleRefund(BaseModel updata);

    void getHatAndAli(BaseModel updata);

    void getPaiOrderDel(BaseModel updata);

    void getDelOrder(BaseModel updata);

    void getPaiOrderDetail(BaseModel<PaiOrderDetail> updata);

    void getPaiOrderfindRefund(BaseModel<List<Consult>> updata);

    void getPaiOrderRefund(BaseModel updata);

    void getPaiOrderAdd(BaseModel<ThrPay> updata);

    void getMessList(BaseModel<MessBean> updata);

    void getMessagenum(BaseModel<MessNum> updata);

    void getViolateContract(BaseModel<WeiBean> updata);

    void getMessDetail(BaseModel<Mess> updata);

    void getDelMess(BaseModel updata);

    void getBaoMoney(BaseModel updata);

    void getCard(BaseModel updata);

    void getMessJDState(BaseModel updata);

    void getMessXTState(BaseModel updata);

    void getLogistics(BaseModel<LogisticsData> updata);

    void getConfirmGoods(BaseModel updata);

    /**
     * Usersign arrives through both getUserSignAdd and getUserSign. getUserSign also appears with
     * the same signature in IFragmentView.
     */
    void getUserSignAdd(BaseModel<Usersign> updata);

    void getUserSign(BaseModel<Usersign> updata);

    void getQian(BaseModel<QianDetail> updata);

    void getResult(BaseModel updata);

    void getShopBanner(BaseModel<ShopBanner> updata);

    /**
     * getMyStoreData and getStoreData both carry StoreData and differ only in which one the caller
     * invokes.
     */
    void getMyStoreData(BaseModel<StoreData> updata);

    void getStoreData(BaseModel<StoreData> updata);

    void getStoreOne(BaseModel updata);

    void getStoreTwo(BaseModel updata);

    void getRecruitData(BaseModel<RecruitData> updata);

    void getLogout(BaseModel updata);

    void getHost(BaseModel<HostBean> updata);

    void getLimetData(BaseModel<LimetData> updata);

    void gethomeNotelist(BaseModel<NoteListBean> updata);

    void getAgentAidding(BaseModel updata);

    void getRecharge(BaseModel<ThrPay> updata);

    void getZhenData(BaseModel<ShopData> updata);

    void getshareData(BaseModel<ShareData> updata);

    void getPaiLibList(BaseModel<PaiLibList> updata);

    void getPaiLibAdd(BaseModel updata);

    void getPaiLibUp(BaseModel updata);

    void getPaiLibDel(BaseModel updata);

    void getPaiLibDown(BaseModel updata);

    void getShopCarList(BaseModel<List<CarList>> updata);

    void getUpDataCar(BaseModel updata);

    void getDelCar(BaseModel updata);

    void getShopAddRefund(BaseModel updata);

    void getAddressData(BaseModel<Address> updata);

    void getAddressDef(BaseModel updata);

    void getAddressDel(BaseModel updata);

    void getAddressAdd(BaseModel updata);

    void getAddressUpData(BaseModel updata);

    void getCouponList(BaseModel<CouponBean> data);

    void getShopMap(BaseModel<ShopMapData> updata);

    void getShopCarousel(BaseModel<List<Carousel>> updata);

    void getVersion(BaseModel<Version> dataBean);

    void getXXjiandin(BaseModel<OrderBean> updata);

    void getShopMaiConfirm(BaseModel updata);

    void getResultType(BaseModel<List<ResultBean>> updata);

    /**
     * This parameter is raw, unlike the neighbouring getResultType, so its payload has no declared
     * type here.
     */
    void getResultNum(BaseModel baseModel);

    void getBidden(BaseModel updata);

    void getAuthDetail(BaseModel<AuthData> updata);

    void getZJSMPhone(BaseModel<Phone> updata);

    void getThrPhone(BaseModel updata);

    void getRemindAdd(BaseModel updata);

    void getBillList(BaseModel<BillBean> updata);

    void getQianData(BaseModel updata);

    /**
     * ShopTuiData is the only payload type imported from the adapter package rather than the bean
     * package.
     */
    void getProductTuiDetail(BaseModel<ShopTuiData> updata);

    void getProductLibList(BaseModel<LinkData> updata);

    /**
     * OrderDetail is distinct from OrderBean and PaiOrderDetail, and each of those types reaches
     * the implementer through its own methods.
     */
    void getThrOrderDetail(BaseModel<OrderDetail> updata);

}
