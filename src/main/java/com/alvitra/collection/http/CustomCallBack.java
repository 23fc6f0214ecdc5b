/*
 * Routes the body of a successful Retrofit response to one page callback, chosen by the
 * request-type string given when the callback was built. The constructor hands the view to the
 * base callback and keeps both the view and the type. onSuccess unwraps the body and, when it is
 * present, passes it to showData, whose switch picks exactly one IActivityView method for that
 * type. The view and type are never reassigned, so each instance serves one kind of request, and
 * each request type needs its own instance.
 */
package com.alvitra.collection.http;

import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.mvp.view.IActivityView;

import retrofit2.Response;

/**
 * 按请求类型把结果分发给页面
 */

public class CustomCallBack<T extends BaseModel> extends BaseCallBack<T> {
    /**
     * Same view object that is passed to the base class, kept here so showData can call the result
     * methods on it; it is assigned once and never replaced.
     */
    private IActivityView view;
    /**
     * Request key that showData compares against the Contents constants and the literal keys; it
     * decides which single view method receives the result. It must not be null, because a switch
     * on a null String throws NullPointerException when the first success arrives.
     */
    private String type;

    /**
     * Pairs a page with the key of the request it issued: for example, new CustomCallBack<>(view,
     * Contents.ADDRESSLIST) sends the body of that request to getAddressData. The base is given
     * the view first, then both values are stored; neither is checked here.
     */
    public CustomCallBack(IActivityView view, String type) {
        super(view);
        this.view = view;
        this.type = type;
    }

    /**
     * Overrides the success hook of BaseCallBack; no other outcome is handled in this class.
     */
    @Override
    public void onSuccess(Response<T> response) {
        // The body is widened from T to BaseModel because every view method in the switch is
        // called with a BaseModel; no field specific to T is read here.
        BaseModel data = response.body();
        // A response without a body produces no view call at all, so the page gets neither data
        // nor a null that it would have to check.
        if (data != null) {
            showData(data);
        }
    }

    /**
     * Maps the stored type to one view method and passes the result unchanged. Each case breaks
     * after its call, so only one method runs. Java requires case labels to be distinct
     * compile-time constants, so the Contents values and the literal strings must all differ from
     * one another or the class will not compile.
     */
    private void showData(BaseModel result) {
        switch (type) {
            // Matching is exact and case-sensitive, as with String.equals, so a type that differs
            // only in letter case reaches default and is dropped.
            case Contents.MESSAGEDETAIL:/*消息列表详情*/
                view.getMessDetail(result);
                break;
            case Contents.ZJSMGETPHONE:
                view.getZJSMPhone(result);
                break;
            case Contents.GETMESSAGENUM:/*小红点*/
                view.getMessagenum(result);
                break;
            case Contents.PHONEAREACODE:/*国家区号*/
                view.getPhoneArea(result);
                break;
            case Contents.MESSAGEREAD:/*消息标记已读*/
                view.getMessXTState(result);
                break;
            case Contents.DELMESSAGE:/*删除消息*/
                view.getDelMess(result);
                break;
            case Contents.MESSAGE:/*用户消息列表刷新*/
                view.getMessList(result);
                break;
            case Contents.PLATFORMALISIGN:/*阿里加密秘钥*/
                view.getAliSign(result);
                break;
            case Contents.IDENTITYAUTHADD:/*添加实名认证*/
                view.getAuthadd(result);
                break;
            case Contents.APPRAISALSINGLE:/*获取我的鉴定信息*/
                view.getQianData(result);
                break;
            case Contents.OUTBINDALI:/*解绑支付宝*/
                view.getoutBindAli(result);
                break;
            case Contents.ORDERUPREFUND:/*申请退款*/
                view.getOrderuprefund(result);
                break;
            case Contents.GETCERSION:/*版本信息*/
                view.getVersion(result);
                break;
            case Contents.USERBINDALI:/*绑定支付宝*/
                view.getBindAli(result);
                break;
            case Contents.PLATFORMPLATDATA:/*平台资料*/
                view.getDataBean(result);
                break;
            case Contents.AUCTIONCONFIRMGOODS:/*确认收货*/
                view.getConfirmGoods(result);
                break;
            case Contents.HOTWORDS:/*热词刷新*/
                view.getHost(result);
                break;
            case Contents.JIFEILIEBIAO:/*积分明细列表*/
                view.getInteList(result);
                break;
            // This key and Contents.DEPOSITTRANSFER carry the same label but call different
            // methods, getHatAndAli here and getBaoMoney there. The page therefore sees the result
            // on the method tied to the key it started the request with.
            case Contents.WECHATANDALI:/*转账*/
                view.getHatAndAli(result);
                break;
            case Contents.VALIDCODEANDIDCARD:/*实名认证验证ID信息*/
                view.getCard(result);
                break;
            case Contents.BANDPHONETHREE  :/*绑定新手机*/
                view.getThrPhone(result);
                break;
            case Contents.RETURNCONSULTGETCONSULT  : /*退款退货/商家协商记录*/
                view.getProductConsult(result);
                break;
            // Cart add, list, update and delete each have their own constant key and their own
            // method, so cart actions on one screen are told apart only by the type each callback
            // was built with.
            case Contents.ADDSHOPPINGCART   : /*加入购物车*/
                view.getJoinCar(result);
                break;
            case Contents.SELECTSHOPPINGCART   : /*获取购物车列表*/
                view.getShopCarList(result);
                break;
            case Contents.UPDATESHOPPINGCART   : /* 修改订单数量*/
                view.getUpDataCar(result);
                break;
            case Contents.DELETESHOPPINGCART: /*删除当前商品*/
                view.getDelCar(result);
                break;
            case Contents.CONSULTADD   :
                view.getProductTui(result);
                break;
            case Contents.PRODUCTORDERADD   : /*商品提交订单*/
                view.getProductOrderAdd(result);
                break;
            case Contents.GETPRODUCTLOGISTICS   : /*物流信息*/
                view.getShopLogistics(result);
                break;
            case Contents.PRODUCTORDERUPCANCEL: /*商品订单详情取消订单*/
                view.getProductCancle(result);
                break;
            case Contents.PRODUCTUNDERCARRIAGE: /*作品下架*/
                view.getProductLibDown(result);
                break;
            case Contents.AUCTIONCANCLEREFUND: /*不同意退款*/
                view.getPaiOrderCancleRefund(result);
                break;
            case Contents.AUCTIONORDERADD: /*获取订单号*/
                view.getPaiOrderAdd(result);
                break;
            case Contents.TIEZAPPRAISALDETAIL: /*根据订单ID查询详情*/
                view.getNoteDetail(result);
                break;
            case Contents.PRODUCTGET: /*获取作品库详情*/
                view.getProductLibDetail(result);
                break;
            case Contents.USERUPDATEPHONE:/*修改手机号*/
                view.getUpdatPhone(result);
                break;
            // Keys written as literals are matched just like the constants, so the caller must
            // pass this exact text. For example, "productLIB" reaches getProductLibDel, while any
            // other spelling falls to default and is ignored.
            case "productLIB":/*删除商品*/
                view.getProductLibDel(result);
                break;
            case Contents.AUCTIONGOODSDROPOFF:/*拍卖品库下架*/
                view.getPaiLibDown(result);
                break;
            // The literal auction goods keys each map to their own method, so list, delete and put
            // results on the same page stay apart as long as each request uses its own callback
            // instance.
            case "auction/goodsLIB":/*拍卖品库展示*/
                view.getPaiLibList(result);
                break;
            case "auction/goodsDEL":/*拍卖品库删除*/
                view.getPaiLibDel(result);
                break;
            case "auction/goodsPUT":/*拍卖品库上架*/
                view.getPaiLibUp(result);
                break;
            case Contents.AUCTIONGOODSADD:/*拍卖品库添加*/
                view.getPaiLibAdd(result);
                break;
            case Contents.SHOPMYSHOPDETAIL:/*我的店铺*/
                view.getMyStoreData(result);
                break;
            case Contents.ADDRESSUPDATEDEFAULT:/*修改收货地址默认*/
                view.getAddressDef(result);
                break;
            // Address update and delete use separate literal keys so the same page can tell their
            // results apart: "addressUPDATA" goes to getAddressUpData and "addressDEL" goes to
            // getAddressDel.
            case "addressUPDATA":/*修改收货地址*/
                view.getAddressUpData(result);
                break;
            case "addressDEL":/*删除收货地址*/
                view.getAddressDel(result);
                break;
            case Contents.ADDRESSLISTADD:/*添加收货地址*/
                view.getAddressAdd(result);
                break;
            case Contents.ADDRESSLIST:/*获取收货地址列表*/
                view.getAddressData(result);
                break;
            case Contents.AREAAREALIST:/*获取省市区数据*/
                view.getAreData(result);
                break;
            case Contents.SHOPCAROUSELGET:/*获取我店铺轮播图*/
                view.getShopCarousel(result);
                break;
            // Carousel delete uses a literal key, while add, get and update use constants; all
            // four route to different methods.
            case "shop/carouselDEL":/*删除商铺轮播图*/
                view.getCarouselDel(result);
                break;
            case Contents.SHOPCAROUSELADD:/*增加商铺轮播图*/
                view.getCarouselAdd(result);
                break;
            case Contents.CAROUSELGETPRODUCT:/*获取我商铺轮播图*/
                view.getShopProduct(result);
                break;
            case Contents.SHOPCAROUSEL:/*修改商铺轮播图*/
                view.getCarouselUpData(result);
                break;
            case Contents.SHOPAUTHUSERSHOPAUTH:/*店铺详情*/
                view.getStoreAuthDetail(result);
                break;
            // This key and Contents.SHOPAUTH below share a label yet call getShopMap and
            // getAuthStoreAdd respectively; the key, not the label, decides the target.
            case Contents.GATHERPRODUCTGET:/*获取地球店铺*/
                view.getShopMap(result);
                break;
            case Contents.SHOPAUTHPT:/*阿里支付界面*/
                view.getAuthPay(result);
                break;
            case Contents.SHOPAUTH:/*获取地球店铺*/
                view.getAuthStoreAdd(result);
                break;
            case Contents.AUTHDETAIL:/*身份认证信息*/
                view.getAuthDetail(result);
                break;
            case Contents.SHOPAUTHADD:/*保存认证信息*/
                view.getAuthAdd(result);
                break;
            case Contents.AUCTIONFINDREFUND:/*获取退款理由*/
                view.getPaiOrderfindRefund(result);
                break;
            case Contents.COMPLAINTADD:/*投诉*/
                view.getPaiOrderComplaint(result);
                break;
            case Contents.ORDERVIOLATECONTRACT:
                view.getViolateContract(result);
                break;
            case Contents.APPRAISALORDERUPAPPRAISAL:/*鉴定交易完成*/
                view.getMavinupCancel(result);
                break;
            case Contents.USERGETUSERINFO:/*用户个人信息*/
                view.getUserData(result);
                break;
            case Contents.THREEDETAILS:/*上门鉴定订单详情*/
                view.getThrOrderDetail(result);
                break;
            case Contents.SHOPUPDATESHOPAUTH:/*修改店铺认证*/
                view.getMyStoreUp(result);
                break;
            case Contents.APPRECHARGE:/*充值*/
                view.getRecharge(result);
                break;
            case Contents.DEPOSITTRANSFER:/*转账*/
                view.getBaoMoney(result);
                break;
            case Contents.GETSHOPPINGCARTCOUNT:/*获取用户购物车数量*/
                view.getCarNum(result);
                break;
            case Contents.SHOPAUTHREFUSEFIRST:/*拒绝身份认证第一阶段*/
                view.getStoreOne(result);
                break;
            case Contents.ORDERDETAILADD:/*支付*/
                view.getPayData(result);
                break;
            case Contents.SHOPAUTHREFUSESECOND:/*拒绝身份认证第二阶段*/
                view.getStoreTwo(result);
                break;
            case Contents.ALTERPWD:/*修改密码*/
                view.getNetPass(result);
                break;
            case Contents.DELIVERGOODSADD:/*添加物流信息*/
                view.getGoodsAdd(result);
                break;
            case Contents.CONSULTSHOPCONFIRM:/*同意作品退款*/
                view.getShopConfirm(result);
                break;
            case Contents.CONSULTSHOPADDREFUND:/*商铺拒绝退款*/
                view.getShopAddRefund(result);
                break;
            case Contents.PRODUCTCONFIRMATION:
                view.getConfirmation(result);
                break;
            case Contents.CONSULTSHOPADDRETURNGOODS:/*商铺拒绝退货*/
                view.getShopTuiHuo(result);
                break;
            case Contents.CONSULTUPREVOKE:/*撤销申请*/
                view.getProductCancleTui(result);
                break;
            // There are two password keys: Contents.ALTERPWD calls getNetPass and the literal
            // "user/alterPwdXG" calls getUpdatPass. A page listening on one of these methods must
            // start the request with the matching key.
            case "user/alterPwdXG":/*修改密码*/
                view.getUpdatPass(result);
                break;
            case Contents.PRODUCTORDERDETAILADD:
                view.getProductOrderPay(result);
                break;
            case Contents.REMINDADD:/*设置开拍前提醒*/
                view.getRemindAdd(result);
                break;
            case Contents.AUCTIONGOODSBIDDEN:/*同意竞买人权限*/
                view.getBidden(result);
                break;
            case Contents.AUCTIONGOODSAGENTAIDDING:/*添加代理人出价*/
                view.getAgentAidding(result);
                break;
            // Cases without an inline label dispatch the same way: Contents.AUCTIONLUNBO calls
            // getPMBanner with the body as it is.
            case Contents.AUCTIONLUNBO:
                view.getPMBanner(result);
                break;
            case Contents.APPRAISALEXPERCOMMENTADD:/*添加评论与感受*/
                view.getMavinComm(result);
                break;
            case Contents.EXPERTSPECIALTY:/*专家详情*/
                view.getMavinData(result);
                break;
            case Contents.USERSHAREDATA:/*分享统计*/
                view.getshareData(result);
                break;
            case Contents.HOMETIEZHI:
                view.gethomeNotelist(result);
                break;
            case Contents.DDICTICTLIST:/*退款原因等列表信息，每个详情不同*/
                view.getResultType(result);
                break;
            case Contents.EXPERTCOMEMENTLIST:/*专家评价列表*/
                view.getMavinAommentList(result);
                break;
            case Contents.MAVINSPECIALTY:
                view.getTypeMavinList(result);
                break;
            case Contents.ORDERCLASSKVADD:/*添加信息*/
                view.getMavinJian(result);
                break;
            case Contents.CERTIFICATEADD:/*专家认证需要上传的信息*/
                view.getMavinadd(result);
                break;
            case Contents.APPRAISALORDERDELETE:/*删除订单*/
                view.getDelOrder(result);
                break;
            case Contents.APPRAISALORDERUPCANCEL:/*取消鉴定*/
                view.getOrderupCancel(result);
                break;
            case Contents.APPRAISALORDERADDCONFIRM:
                view.getMavinComfig(result);
                break;
            case Contents.XXADDAPPRAISALOFFLINE:/*线下鉴定提交*/
                view.getXXjiandin(result);
                break;
            case Contents.ACCOUNTRECORDDETAILLIST:/*资金明细列表*/
                view.getBillList(result);
                break;
            case Contents.FASTINTEGRAL:/*积分*/
                view.getResult(result);
                break;
            case Contents.INTEGRALUSERRECEIVE:
                view.getLihe(result);
                break;
            case Contents.USERTHIRDPARTYLOGIN:/*获取第三方登陆信息*/
                view.getThreeLogin(result);
                break;
            case Contents.JBBOXARTICLEDETAIL:/*查看详情*/
                view.getBannerDetail(result);
                break;
            case Contents.USERLOGOUT:/*退出登录*/
                view.getLogout(result);
                break;
            case Contents.REGISTPASSWORD:/*注册*/
                view.getregistPass(result);
                break;
            case Contents.VALIDCODE:/*验证验证码*/
                view.getCodeRight(result);
                break;
            case Contents.LOGINCONDE:/*快捷登陆code*/
                view.getLonginCode(result);
                break;
            case Contents.LOGINCAPPLOGIN:/*app快捷登陆*/
                view.getLongin(result);
                break;
            case Contents.ILLUSTRATIONFINDALL:/*首页照片*/
                view.getHomePhoto(result);
                break;
            case Contents.HOMEALLCLASSLIST:/*首页所有类型*/
                view.gethometypelist(result);
                break;
            case Contents.OFFLINEDISPLAY:
                view.getPreData(result);
                break;
            case Contents.SHANGPUXINGXISHOP:/*商铺信息*/
                view.getStoreData(result);
                break;
            case Contents.PAIGOODSSEARCH:/*拍卖品列表*/
                view.getPaiListData(result);
                break;
            case Contents.AUCTIONGOODS:/*拍卖品详情*/
                view.getPaiDetail(result);
                break;
            case Contents.AUCTIONREFUNDDETAIL:/*拍品退款详情*/
                view.getPaiOrderRefundDetail(result);
                break;
            case Contents.AUCTIONREFUNDADD:/*提交退款申请*/
                view.getPaiOrderRefund(result);
                break;
            case Contents.AUCTIONDELORDER:/*删除订单*/
                view.getPaiOrderDel(result);
                break;
            case Contents.AUCTIONCANCELORDER:/*取消订单*/
                view.getPaiOrderCancle(result);
                break;
            // This literal and Contents.PRODUCTSEARCHPRODUCT are distinct keys that feed
            // getJiShiData and getZhenData, so one page can receive two result sets through
            // separate callbacks.
            case "product/searchProductW":
                view.getJiShiData(result);
                break;
            case Contents.PRODUCTSEARCHPRODUCT:
                view.getZhenData(result);
                break;
            case Contents.PRODUCTCAROUSEL:
                view.getShopBanner(result);
                break;
            case Contents.PRODUCTEXAMINE:
                view.getProductExamine(result);
                break;
            case Contents.GETPRODUCTLIBLIST:
                view.getProductLibList(result);
                break;
            // Contents.OSSPARAMS delivers its result to getOSSparameter like any other case; no
            // field of the body is checked here, so any content checks are left to the view.
            case Contents.OSSPARAMS:
                view.getOSSparameter(result);
                break;
            case Contents.ILLUSTRATIONFINDBYTYPE:
                view.getImgfindByType(result);
                break;
            case Contents.PRODUCTSET:
                view.getProductLibDetailSet(result);
                break;
            case Contents.PRODUCTORDERUPCOMPLETE:
                view.getProductOrderConfig(result);
                break;
            // The literal "product/orderD" reaches getProductOrderDetail, while
            // Contents.PRODUCTORDER calls getProductDel. Passing the wrong key would deliver the
            // result to the other handler.
            case "product/orderD":
                view.getProductOrderDetail(result);
                break;
            case Contents.PRODUCTORDER:/*删除商品订单*/
                view.getProductDel(result);
                break;
            case Contents.STATICPAGE:/*静态页面*/
                view.getStaticData(result);
                break;
            // Literal key that calls getPaiTuiHuo. Because no Contents constant is used, changing
            // this text also means changing every caller that passes it.
            case "auction/refundPUT":
                view.getPaiTuiHuo(result);
                break;
            case Contents.CONSULTBUYERSHIPMENTS:/*买家发货*/
                view.getShopMaiConfirm(result);
                break;
            case Contents.EXPRESSCOM:/*所有快递名称*/
                view.getExpressList(result);
                break;
            case Contents.GETRETURNDETAILAPP:/*作品退款/退货详情*/
                view.getProductTuiDetail(result);
                break;
            case Contents.SIMILARPRODUCT:/*相似商品*/
                view.getSimilarProduct(result);
                break;
            case Contents.PRODUCT:/*商品详情*/
                view.getProductDetail(result);
                break;
            case Contents.GETLOGISTICS:/*物流信息*/
                view.getLogistics(result);
                break;
            case "auction/orderID":/*拍卖订单详情*/
                view.getPaiOrderDetail(result);
                break;
            case Contents.EXPERTFIRSTDETAIL:
                view.getRecruitData(result);
                break;
            case Contents.AUCTIONAUCTIONLIMITLIST:/*限时拍*/
                view.getLimetData(result);
                break;
            case Contents.PMGOODSRECOMMENDLISTSEC:/*拍卖品推荐*/
                view.getPMrecommend(result);
                break;
            case Contents.ADVERTISEMENTLIST:/*广告轮播*/
                view.getBanner(result);
                break;
            case Contents.JSADDAPPRAISALFAST:/*极速鉴定提交*/
                view.getJSjiandin(result);
                break;
            case Contents.ORDERCOMMENT:/*问答详情*/
                view.getOrderComment(result);
                break;
            case Contents.ORDERCOMMENTADD:/*问答提交*/
                view.getTieComm(result);
                break;
            case Contents.USERUPDATEUSER:/*修改个人信息*/
                view.getUserUpdata(result);
                break;
            case Contents.GETAGREEMENTMESS:/*服务协议信息*/
                view.getServiceData(result);
                break;
            // "messageJD" is separate from Contents.MESSAGEREAD, which calls getMessXTState; this
            // key calls getMessJDState instead.
            case "messageJD":
                view.getMessJDState(result);
                break;
            case Contents.COUPONUSER:/*优惠券列表*/
                view.getCouponList(result);
                break;
            case Contents.SIGNUSERAPPADD:/*签到*/
                view.getUserSignAdd(result);
                break;
            case Contents.SIGNUSERAPPSIGN:/*签到信息*/
                view.getUserSign(result);
                break;
            case Contents.OPINIONADD:/*意见反馈*/
                view.getOpinion(result);
                break;
            // This literal and Contents.DDICTICTLIST are distinct keys calling getResultNum and
            // getResultType, so two such requests on one page land on different methods.
            case "sys/dict/dictListJF":
                view.getResultNum(result);
                break;
            case Contents.ORDERGETORDER:/*鉴定订单详情*/
                view.getQian(result);
                break;
            // An unknown key, or one whose case has been removed, is ignored without error: the
            // body is dropped and the page is never told.
            default:
                break;
        }
    }
}
