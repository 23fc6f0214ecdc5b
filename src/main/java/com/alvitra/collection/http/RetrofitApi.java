/*
 * Declares the Retrofit service interface behind the app's HTTP calls. Each method maps one
 * endpoint path, relative to the base URL of the Retrofit instance that implements it, onto a Call
 * whose response is decoded into BaseModel, either with a typed payload or raw. Methods that act
 * for a signed-in user take the Authorization header value as their first argument, named role, so
 * callers must pass it on every call; nothing here stores it. Arguments reach the server by
 * annotation: @Query and @QueryMap become query-string parameters, @Path fills the {id}
 * placeholder, and @Body objects are serialized by the Retrofit instance's converter. No request
 * is sent until the returned Call is executed or enqueued, and each Call runs only once.
 */
package com.alvitra.collection.http;

import com.alvitra.collection.adapter.ShopTuiData;
import com.alvitra.collection.bean.Address;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.AliPaySignBean;
import com.alvitra.collection.bean.AreList;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.AuctionData;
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
import com.alvitra.collection.bean.Express;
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
import com.alvitra.collection.bean.OrderDataBean;
import com.alvitra.collection.bean.OrderDetail;
import com.alvitra.collection.bean.PaiBanner;
import com.alvitra.collection.bean.PaiDetail;
import com.alvitra.collection.bean.PaiLibList;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.PaiOrderData;
import com.alvitra.collection.bean.PaiOrderDetail;
import com.alvitra.collection.bean.PaiRefund;
import com.alvitra.collection.bean.Phone;
import com.alvitra.collection.bean.PreData;
import com.alvitra.collection.bean.Product;
import com.alvitra.collection.bean.QianData;
import com.alvitra.collection.bean.QianDetail;
import com.alvitra.collection.bean.RecruitData;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.RemindData;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.bean.ServiceBean;
import com.alvitra.collection.bean.ShareData;
import com.alvitra.collection.bean.ShopBanner;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopDetailData;
import com.alvitra.collection.bean.ShopMapData;
import com.alvitra.collection.bean.ShopOrder;
import com.alvitra.collection.bean.SimilarData;
import com.alvitra.collection.bean.StoreAuth;
import com.alvitra.collection.bean.StoreBanner;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.bean.ThrPay;
import com.alvitra.collection.bean.TieDetailBean;
import com.alvitra.collection.bean.TypeMavinBean;
import com.alvitra.collection.bean.User;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Usersign;
import com.alvitra.collection.bean.Version;
import com.alvitra.collection.bean.WeiBean;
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

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from these annotations. Every method here carries
 * exactly one HTTP-method annotation and returns Call, which Retrofit requires. Parameter order in
 * a signature does not change the request, because each argument is placed by its annotation, not
 * by its position.
 */
public interface RetrofitApi {

    /**
     * Sends every credential field through the query map, so the map's keys must match the
     * server's parameter names. A null key or value in the map makes Retrofit throw when the call
     * is built, rather than send a partial request. No Authorization header is involved.
     */
    @GET("user/appLogin")
    Call<BaseModel<User>> getLogin(@QueryMap Map<String, String> params);

    /**
     * Shares the user/alterPwd path with getNetPass. This variant adds the Authorization header
     * and uses the named userName and passWord parameters. A null userName or passWord is left out
     * of the query string rather than causing a failure.
     */
    @GET("user/alterPwd")
    Call<BaseModel> getUpdatPass(@Header("Authorization") String role, @Query("userName") String userName,
                                 @Query("passWord") String passWord);

    /**
     * The header is the only input. If role is null, Retrofit drops the header and the request
     * goes out without it.
     */
    @GET("user/logout")
    Call<BaseModel> getLogout(@Header("Authorization") String role);

    /**
     * Has the same query-map shape as getLogin, on the appThirdLogin endpoint, and decodes into
     * the same BaseModel<User> type.
     */
    @GET("user/appThirdLogin")
    Call<BaseModel<User>> getThreeLogin(@QueryMap Map<String, String> params);

    /**
     * The raw BaseModel result declares no typed payload, so callers can rely only on BaseModel's
     * own fields.
     */
    @GET("phone/code/validCode")
    Call<BaseModel> getCodeRight(@QueryMap Map<String, String> params);

    /**
     * Like getCodeRight, this call takes all of its parameters from the map. The two differ only
     * in path, sendCode here and validCode there.
     */
    @GET("phone/code/sendCode")
    Call<BaseModel> getLoginCode(@QueryMap Map<String, String> params);

    //手机区号
    @POST("phone/area/code")
    Call<BaseModel<List<AreaNum>>> getPhoneArea();

    /**
     * Combines the header with a query map that carries every other field. An empty map sends a
     * bare GET that carries only the header.
     */
    @GET("expert/certificate/validCodeAndIdCard")
    Call<BaseModel> getCard(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * The Auth object travels as the request body through the converter, and a null auth throws
     * before anything is sent. getMavinadd posts the same Auth type to expert/certificate/add.
     */
    @POST("identity/auth/add")
    Call<BaseModel> getAuthadd(@Header("Authorization") String role, @Body Auth auth);

    /**
     * Hits the same path as getUpdatPass but sends no header, and every field comes from the map.
     */
    @GET("user/alterPwd")
    Call<BaseModel> getNetPass(@QueryMap Map<String, String> params);

    /**
     * Takes three named query parameters. Any that is null is skipped, so an unset phonePrefix
     * does not appear in the URL at all.
     */
    @GET("user/updatePhone")
    Call<BaseModel> getUpdatPhone(@Header("Authorization") String role, @Query("userName") String userName,
                                  @Query("code") String code, @Query("phonePrefix") String phonePrefix);

    /**
     * Sends no header, like the other user/app* calls, and takes its parameters only from the map.
     */
    @GET("user/appRegist")
    Call<BaseModel> getregistPass(@QueryMap Map<String, String> params);

    /**
     * Combines the Authorization header with a query map on user/appBindPhone.
     */
    @GET("user/appBindPhone")
    Call<BaseModel> getThrPhone(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * A header-only GET whose data decodes into ShareData.
     */
    @GET("user/shareData")
    Call<BaseModel<ShareData>> getshareData(@Header("Authorization") String role);

    //版本信息
    @POST("version/control/version")
    Call<BaseModel<Version>> getVersion(@Query("type") String type);

    //维权
    @GET("appraisal/order/violateContract")
    Call<BaseModel<WeiBean>> getViolateContract(@Header("Authorization") String role, @Query("id") String id, @Query("type") String type);

    //首页轮播图
    @POST("home/page/gear/findPageGear")
    Call<BaseModel<List<BannerBean>>> getHomeBanner();

    //订单详情
    @GET("appraisal/visite/threeDetails")
    Call<BaseModel<OrderDetail>> getThrOrderDetail(@Header("Authorization") String role, @Query("id") String id, @Query("type") String type);

    //鉴宝师轮播图
    @GET("lunbo/lunBoList")
    Call<BaseModel<List<BannerBean>>> getBannerList();

    //资讯详情
    @GET("jbbox/articleDetail")
    Call<BaseModel<DetailBean>> getBannerDetail(@Query("id") String id);

    //提交线上鉴定订单
    @POST("appraisal/fast/addAppraisalFast")
    Call<BaseModel<OrderBean>> getJSjiandin(@Header("Authorization") String role, @QueryMap Map<String, String> params, @Body ContainerTypeJSOrder type);

    //提交线下鉴定订单
    @POST("appraisal/offline/addAppraisalOffline")
    Call<BaseModel<OrderBean>> getXXjiandin(@Header("Authorization") String role, @Query("expertId") String expertId, @Body ContainerTypeJSOrder type);

    /**
     * A POST with no body. Its only input is dirName in the query string, and the reply decodes
     * into OSSBean.
     */
    @POST("upload/single")
    Call<BaseModel<OSSBean>> getOSSparameter(@Query("dirName") String dirName);

    /**
     * Takes the header plus a query map. Any paging or filter keys must be put into the map by the
     * caller.
     */
    @GET("appraisal/expert/comment/expertComementList")
    Call<BaseModel<MavinCommentBean>> getMavinAommentList(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //评价鉴宝师
    @POST("appraisal/expert/comment/add")
    Call<BaseModel> getMavinComm(@Header("Authorization") String role, @Body CommentType type);

    //鉴宝师详情
    @GET("user/expertDetail")
    Call<BaseModel<MavinBean>> getMavinData(@Header("Authorization") String role, @Query("expertId") String expertId);

    /**
     * One POST carries both a Fast body, serialized by the converter, and extra fields from the
     * query map in the URL. A null fast throws, while an empty map adds nothing to the URL.
     */
    @POST("order/class/kv/add")
    Call<BaseModel> getMavinJian(@Header("Authorization") String role, @Body Fast fast, @QueryMap Map<String, String> params);

    //宫格资讯图集
    @GET("illustration/findByType")
    Call<BaseModel<BannerBean>> getImgfindByType(@Query("type") String type);

    //全部图集
    @GET("illustration/findAll")
    Call<BaseModel<List<BannerBean>>> getHomePhoto();

    //问题反馈
    @POST("opinion/add")
    Call<BaseModel> getOpinion(@Header("Authorization") String role, @Body Option option);

    //鉴宝师专家认证
    @POST("expert/certificate/add")
    Call<BaseModel> getMavinadd(@Header("Authorization") String role, @Body Auth content);

    /**
     * Takes the header plus a query map on appraisal/order/addConfirm. The untyped BaseModel
     * result declares no payload class.
     */
    @GET("appraisal/order/addConfirm")
    Call<BaseModel> getMavinComfig(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //鉴宝类型接口
    @POST("expert/specialty")
    Call<BaseModel<TypeMavinBean>> getTypeMaviList(@Header("Authorization") String role, @QueryMap Map<String, String> params, @Body ContainerTypeMavin type);

    //搜索热词
    @POST("hotwords")
    Call<BaseModel<HostBean>> getHost(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    //确认退款详情**
    @GET("return/consult/shopConfirm")
    Call<BaseModel> getShopConfirm(@Header("Authorization") String role, @Query("order_id") String id, @Query("merchant_id") String merchant_id);

    //商品售后退货
    @GET("return/consult/shopAddRefund")
    Call<BaseModel> getShopAddRefund(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //确认发货**
    @POST("return/consult/buyerShipments")
    Call<BaseModel> getShopMaiConfirm(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //确认退货
    @GET("return/consult/shopAddReturnGoods")
    Call<BaseModel> getShopTuiHuo(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //服务协议
    @GET("service/agreement/getAgreement")
    Call<BaseModel<ServiceBean>> getServiceData(@Query("type") String type);

    //电子合同
    @GET("appraisal/order/single")
    Call<BaseModel> getQianData(@Header("Authorization") String role, @Query("orderId") String orderId);

    //合同列表
    @GET("appraisal/order/singleList")
    Call<BaseModel<QianData>> getQianList(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * The id is URL-encoded into the {id} segment, so a value containing a slash stays a single
     * segment. For example, "12" yields product/12. A null id throws IllegalArgumentException. No
     * header is sent. getProductLibDel uses the same path with DELETE.
     */
    @GET("product/{id}")
    Call<BaseModel<Product>> getProductDetail(@Path("id") String id);

    /**
     * The raw BaseModel declares no typed data. Anything the endpoint returns beyond BaseModel's
     * own fields is not mapped to a declared class.
     */
    @GET("product/getShoppingCartCount")
    Call<BaseModel> getCarNum(@Header("Authorization") String role);

    /**
     * Unlike getProductDetail, this call reaches product/get with the id as the query parameter
     * named id and adds the header. The Java name productId does not matter; only the annotation
     * value does.
     */
    @GET("product/get")
    Call<BaseModel<Product>> getProductLibDetail(@Header("Authorization") String role, @Query("id") String productId);

    /**
     * Takes the header plus a query map and decodes into LinkData, the same type getShopProduct
     * returns.
     */
    @GET("product/getProductList")
    Call<BaseModel<LinkData>> getProductLibList(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //商品拍卖首页轮播图
    @POST("auction/lunbo")
    Call<BaseModel<PaiBanner>> getPMBanner();

    //商品拍卖年份列表
    @GET("auction/goods/auctionLimitList")
    Call<BaseModel<LimetData>> getLimetData(@QueryMap Map<String, String> params);

    //商品拍卖（推荐拍品）
    @GET("auction/goods/recommendListSec")
    Call<BaseModel<PaiListData>> getPMrecommend(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * A POST that sends all its data in the URL through the map and has no body.
     */
    @POST("auction/goods/agentAidding")
    Call<BaseModel> getAgentAidding(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * Has the same shape as getAgentAidding: a header, a query map, a POST with no body and an
     * untyped result.
     */
    @POST("auction/goods/bidden")
    Call<BaseModel> getBidden(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * All ids go into one query value named list. The parameter is a single String, not a
     * collection, so the caller must combine them first. For example, passing "a" yields
     * product/deleteShoppingCart?list=a.
     */
    @GET("product/deleteShoppingCart")
    Call<BaseModel> getDelCar(@Header("Authorization") String role, @Query("list") String ids);

    /**
     * The data decodes into a List of CarList, and the header is the only input.
     */
    @GET("product/selectShoppingCart")
    Call<BaseModel<List<CarList>>> getShopCarList(@Header("Authorization") String role);

    /**
     * Takes the header plus a map on product/updateShoppingCart.
     */
    @GET("product/updateShoppingCart")
    Call<BaseModel> getUpDataCar(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //拍品详情
    @GET("auction/goods/{id}")
    Call<BaseModel<PaiDetail>> getPaiDetail(@Path("id") String id);

    //拍品提醒
    @POST("auction/remind/add")
    Call<BaseModel> getRemindAdd(@Header("Authorization") String role, @Body Remind remind);

    //我的提醒
    @POST("auction/remind/myRemind")
    Call<BaseModel<RemindData>> getMyRemind(@Header("Authorization") String role, @Body PaiType paiType, @Query("pageNum") String
            pageNum, @Query("pageSize") String pageSize);

    //删除提醒
    @DELETE("auction/remind/{id}")
    Call<BaseModel> getMyRemindDel(@Header("Authorization") String role, @Path("id") String id);

    /**
     * Takes the header plus a query map. A null key or value in the map throws before sending.
     */
    @GET("product/addShoppingCart")
    Call<BaseModel> getJoinCar(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * Carries a PaiType body and a query map on product/order/getOrderList and decodes into
     * ShopOrder.
     */
    @POST("product/order/getOrderList")
    Call<BaseModel<ShopOrder>> getProductList(@Header("Authorization") String role, @Body PaiType type, @QueryMap Map<String, String> params);

    //线上寄售
    @POST("product/add")
    Call<BaseModel> getProductLibDetailSet(@Header("Authorization") String role, @Query("pics") String pics, @Body ProductBody body);

    /**
     * Takes no arguments and sends no header.
     */
    @GET("collect/expert/firstDetail")
    Call<BaseModel<RecruitData>> getRecruitData();

    /**
     * Takes the header and one id query parameter and returns an untyped result. The same shape
     * recurs in getOrderupCancel, getMavinupCancel, getProductOrderConfig, getProductLibDown,
     * getProductCancle, getOrderuprefund and getPaiLibDown, so in each pair the path is the only
     * difference.
     */
    @GET("product/examine")
    Call<BaseModel> getProductExamine(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Targets appraisal/order/upCancel. getProductCancle sends the identical shape to
     * product/order/upCancel.
     */
    @GET("appraisal/order/upCancel")
    Call<BaseModel> getOrderupCancel(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Returns a TieDetailBean for the given id, using the header.
     */
    @GET("appraisal/fast/detail")
    Call<BaseModel<TieDetailBean>> getNoteDetail(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Has the same id-only shape as getOrderupCancel, on appraisal/order/upAppraisal.
     */
    @GET("appraisal/order/upAppraisal")
    Call<BaseModel> getMavinupCancel(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Takes the header plus a query map and returns an untyped result.
     */
    @GET("product/order/Confirmation")
    Call<BaseModel> getConfirmation(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * A DELETE with the id in the path and type as a query parameter. No body is sent, so
     * everything travels in the URL. For example, id "7" and type "1" yield
     * product/order/7?type=1.
     */
    @DELETE("product/order/{id}")
    Call<BaseModel> getProductDel(@Header("Authorization") String role, @Path("id") String id, @Query("type") String type);

    /**
     * Id-only call on product/order/upComplete.
     */
    @GET("product/order/upComplete")
    Call<BaseModel> getProductOrderConfig(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Id-only call on product/undercarriage.
     */
    @GET("product/undercarriage")
    Call<BaseModel> getProductLibDown(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Uses the same product/{id} path as getProductDetail, but with DELETE and the header.
     */
    @DELETE("product/{id}")
    Call<BaseModel> getProductLibDel(@Header("Authorization") String role, @Path("id") String id);

    /**
     * Id-only call on product/order/upCancel.
     */
    @GET("product/order/upCancel")
    Call<BaseModel> getProductCancle(@Header("Authorization") String role, @Query("id") String id);

    /**
     * POSTs a PaiType body to auction/goods/add. getPaiLibUp sends the same type with PUT to
     * auction/goods, and getPaiLibList POSTs it there.
     */
    @POST("auction/goods/add")
    Call<BaseModel> getPaiLibAdd(@Header("Authorization") String role, @Body PaiType paiType);

    /**
     * A DELETE on auction/goods/{id}. getPaiDetail GETs that same path without a header.
     */
    @DELETE("auction/goods/{id}")
    Call<BaseModel> getPaiLibDel(@Header("Authorization") String role, @Path("id") String id);

    //商品拍卖所有商品列表
    @POST("auction/goods/search")
    Call<BaseModel<PaiListData>> getPaiListData(@QueryMap Map<String, String> params, @Body Page page);

    /**
     * Shares the auction/goods path with getPaiLibUp and differs only by HTTP method: POST here
     * returns a PaiLibList, while PUT there returns an untyped result. Paging values are strings
     * sent as given; for example, "1" and "10" become ?pageNum=1&pageSize=10, and a null one is
     * omitted.
     */
    @POST("auction/goods")
    Call<BaseModel<PaiLibList>> getPaiLibList(@Header("Authorization") String role, @Body PaiType paiType, @Query("pageNum") String
            pageNum, @Query("pageSize") String pageSize);

    /**
     * A PUT carrying only the header and a PaiType body.
     */
    @PUT("auction/goods")
    Call<BaseModel> getPaiLibUp(@Header("Authorization") String role, @Body PaiType paiType);

    /**
     * couponId and addressId are query parameters, while the order content travels in the ProBody
     * body. A null couponId is left out of the URL rather than sent empty.
     */
    @POST("product/order/add")
    Call<BaseModel> getProductOrderAdd(@Header("Authorization") String role, @Query("couponId") String couponId, @Query("addressId") String addressId,
                                       @Body ProBody body);

    /**
     * Uses the same body-plus-paging layout as getPaiLibList, on auction/goods/myGoods, and
     * decodes into AuctionData.
     */
    @POST("auction/goods/myGoods")
    Call<BaseModel<AuctionData>> getMyGoods(@Header("Authorization") String role, @Body PaiType paiType, @Query("pageNum") String
            pageNum, @Query("pageSize") String pageSize);

    /**
     * Sends id and type as query parameters along with the header.
     */
    @GET("auction/order/confirmGoods")
    Call<BaseModel> getConfirmGoods(@Header("Authorization") String role, @Query("id") String id, @Query("type") String type);

    //请求中的合同
    @GET("appraisal/order/getOrder")
    Call<BaseModel<QianDetail>> getQian(@Header("Authorization") String role, @Query("id") String id);

    //升级获得赠送成长值
    @POST("appraisal/fast/integral")
    Call<BaseModel> getResult(@Header("Authorization") String role, @Body Fast fast);

    /**
     * Decodes into ShopTuiData, which is imported from the adapter package rather than the bean
     * package.
     */
    @GET("product/order/getReturnDetailApp")
    Call<BaseModel<ShopTuiData>> getProductTuiDetail(@Header("Authorization") String role, @Query("id") String id);

    /**
     * Id-only call on appraisal/order/uprefund.
     */
    @GET("appraisal/order/uprefund")
    Call<BaseModel> getOrderuprefund(@Header("Authorization") String role, @Query("id") String id);

    //商品搜索
    @POST("product/searchProduct")
    Call<BaseModel<ShopData>> getZhenData(@QueryMap Map<String, String> params, @Body Page page);

    //商品搜索
    @POST("product/searchProduct")
    Call<BaseModel<ShopData>> getJiShiData(@QueryMap Map<String, String> params, @Body Page page);

    /**
     * Sends no header. The data decodes into a List of RelicBean.
     */
    @GET("relic/class/val/allClassList")
    Call<BaseModel<List<RelicBean>>> gethometypelist();

    /**
     * Takes a path id and sends no header. getMyStoreData returns the same StoreData type but
     * sends only the header, with no id.
     */
    @GET("shop/{id}")
    Call<BaseModel<StoreData>> getStoreData(@Path("id") String id);

    /**
     * A header-only GET that returns AliPaySignBean.
     */
    @GET("platform/data/aliSign")
    Call<BaseModel<AliPaySignBean>> getAliSign(@Header("Authorization") String role);

    //店铺轮播图列表
    @GET("shop/carousel/get")
    Call<BaseModel<List<Carousel>>> getShopCarousel(@Header("Authorization") String role);

    //查询类型
    @GET("sys/dict/dictList")
    Call<BaseModel> getResultNum(@Query("type") String type);

    //查询类型
    @GET("sys/dict/dictList")
    Call<BaseModel<List<ResultBean>>> getResultType(@Query("type") String type);

    //我的拍品列表
    @POST("auction/order")
    Call<BaseModel<PaiOrderData>> getPaiOrder(@Header("Authorization") String role, @Body PaiType paiType, @Query("pageNum") String
            pageNum, @Query("pageSize") String pageSize);

    //拍品订单详情
    @GET("auction/order/{id}")
    Call<BaseModel<PaiOrderDetail>> getPaiOrderDetail(@Header("Authorization") String role, @Path("id") String id);

    //商品拍卖取消订单
    @GET("auction/order/cancelOrder")
    Call<BaseModel> getPaiOrderCancle(@Header("Authorization") String role, @Query("id") String id);

    //查询售后商品列表
    @GET("return/consult/getConsult")
    Call<BaseModel<List<Consult>>> getProductConsult(@Header("Authorization") String role, @Query("order_id") String id);

    //用户审核：取消售后服务
    @GET("return/consult/upRevoke")
    Call<BaseModel> getProductCancleTui(@Header("Authorization") String role, @Query("id") String id);

    //商品售后申请
    @POST("return/consult/add")
    Call<BaseModel> getProductTui(@Header("Authorization") String role, @Query("pics") String pics, @Body Refund refund);

    /**
     * pics is sent as a single query string while the Complaint goes in the body. getProductTui
     * and getPaiOrderRefund also pass pics this way.
     */
    @POST("complaint/add")
    Call<BaseModel> getPaiOrderComplaint(@Header("Authorization") String role, @Query("pics") String pics, @Body Complaint comp);

    //商品拍卖退货申请接口
    @POST("auction/refund/add")
    Call<BaseModel> getPaiOrderRefund(@Header("Authorization") String role, @Query("pics") String pics, @Body Refund refund);

    //查询用户商品退货状态
    @POST("auction/refund/findRefund")
    Call<BaseModel<List<Consult>>> getPaiOrderfindRefund(@Header("Authorization") String role, @Query("id") String id);

    //查询用户商品退货商品及订单详情
    @GET("auction/refund/{id}")
    Call<BaseModel<PaiRefund>> getPaiOrderRefundDetail(@Header("Authorization") String role, @Path("id") String id);

    /**
     * A PUT with a Refund body on auction/refund. getPaiOrderRefund posts the same Refund type to
     * auction/refund/add.
     */
    @PUT("auction/refund")
    Call<BaseModel> getPaiTuiHuo(@Header("Authorization") String role, @Body Refund body);

    /**
     * Posts an OrderType body to order/comment/add. getOrderComment posts an OrderType to
     * order/comment without a header.
     */
    @POST("order/comment/add")
    Call<BaseModel> getTieComm(@Header("Authorization") String role, @Body OrderType orderType);

    /**
     * A DELETE with id and type as query parameters, not in the path as getProductDel does.
     */
    @DELETE("auction/order/delOrder")
    Call<BaseModel> getPaiOrderDel(@Header("Authorization") String role, @Query("id") String id, @Query("type") String type);

    //线上取消退货
    @GET("auction/order/cancleRefund")
    Call<BaseModel> getPaiOrderCancleRefund(@Header("Authorization") String role, @Query("id") String id);

    /**
     * A GET on product/order/{id}. getProductDel sends DELETE to this same path with an extra type
     * query parameter.
     */
    @GET("product/order/{id}")
    Call<BaseModel<ShopDetailData>> getProductOrderDetail(@Header("Authorization") String role, @Path("id") String id);

    /**
     * Sends no header, combining a query map with an OrderType body.
     */
    @POST("order/comment")
    Call<BaseModel<ConmmentData>> getOrderComment(@QueryMap Map<String, String> params, @Body OrderType orderType);

    //微信支付宝支付接口
    @POST("order/pay/detail/add")
    Call<BaseModel<ThrPay>> getPayData(@Header("Authorization") String role, @Body OrderType orderType, @Query("type") String type, @Query
            ("couponId") String couponId);

    //微信支付宝支付接口
    @POST("auctionOrder/pay/detail/add")
    Call<BaseModel<ThrPay>> getPaiOrderAdd(@Header("Authorization") String role, @Body PaiType orderType, @Query("type") String type);

    //商城支付接口
    @POST("product/order/detail/add")
    Call<BaseModel<ThrPay>> getProductOrderPay(@Header("Authorization") String role, @Body PaiType orderType, @Query("type") String type);

    /**
     * A GET on appraisal/order/delete that takes the header plus a map and returns an untyped
     * result.
     */
    @GET("appraisal/order/delete")
    Call<BaseModel> getDelOrder(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //所有订单列表
    @POST("appraisal/order")
    Call<BaseModel<OrderDataBean>> getOrderList(@Header("Authorization") String role, @QueryMap Map<String, String> params, @Body OrderType
            orderType);

    /**
     * Id-only call on auction/goods/dropOff.
     */
    @GET("auction/goods/dropOff")
    Call<BaseModel> getPaiLibDown(@Header("Authorization") String role, @Query("id") String id);

    //查询商品
    @POST("product/similarProduct")
    Call<BaseModel<SimilarData>> getSimilarProduct(@Query("classId") String classId, @Query("pageNum") String pageNum, @Query("pageSize") String
            pageSize);

    /**
     * Takes the header plus paging strings and decodes into LinkData.
     */
    @GET("shop/carousel/getProduct")
    Call<BaseModel<LinkData>> getShopProduct(@Header("Authorization") String role, @Query("pageNum") String pageNum, @Query("pageSize") String
            pageSize);

    /**
     * Sends no header and takes only paging strings. A null pageNum or pageSize is omitted.
     */
    @GET("product/carousel")
    Call<BaseModel<ShopBanner>> getShopBanner(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * Sends id as a query parameter, with no header.
     */
    @GET("gather/product/get")
    Call<BaseModel<ShopMapData>> getShopMap(@Query("id") String id);

    //查询地址
    @POST("address")
    Call<BaseModel<Address>> getAddressData(@Header("Authorization") String role, @Query("pageNum") String pageNum, @Query("pageSize") String
            pageSize, @Body AddressBean addressBean);

    //添加地址
    @POST("address/add")
    Call<BaseModel> getAddressAdd(@Header("Authorization") String role, @Body AddressBean addressBean);

    //删除地址
    @DELETE("address/{id}")
    Call<BaseModel> getAddressDel(@Header("Authorization") String role, @Path("id") String id);

    //设置默认地址
    @PUT("address/updateDefault")
    Call<BaseModel> getAddressDef(@Header("Authorization") String role, @Body AddressBean addressBean);

    //编辑地址
    @PUT("address")
    Call<BaseModel> getAddressUpData(@Header("Authorization") String role, @Body AddressBean addressBean);

    //用户个人信息
    @GET("user/getUserInfo")
    Call<BaseModel<UserInfo>> getUserData(@Header("Authorization") String role);

    //签到
    @POST("sign/user/appSign")
    Call<BaseModel<Usersign>> getUserSign(@Header("Authorization") String role);

    //用户签到结果
    @GET("sign/user/add")
    Call<BaseModel<Usersign>> getUserSignAdd(@Header("Authorization") String role);

    //修改个人信息
    @POST("user/updateUser")
    Call<BaseModel> getUserUpdata(@Header("Authorization") String role, @Body UserMess mess);

    //检查商户状态
    @GET("shop/auth/userShopAuth")
    Call<BaseModel<AuthData>> getStoreAuthDetail(@Header("Authorization") String role);

    //商户十分钟内第一次拒绝
    @PUT("shop/auth/refuseFirst")
    Call<BaseModel> getStoreOne(@Header("Authorization") String role, @Body AuthBody body);

    //商户十分钟内第二次拒绝
    @PUT("shop/auth/refuseSecond")
    Call<BaseModel> getStoreTwo(@Header("Authorization") String role, @Body AuthBody body);

    /**
     * Takes the header and the itype query parameter and decodes into LiBean.
     */
    @GET("integral/user/receive")
    Call<BaseModel<LiBean>> getLihe(@Header("Authorization") String role, @Query("itype") String itype);

    //轮播图添加
    @POST("shop/carousel/add")
    Call<BaseModel> getCarouselAdd(@Header("Authorization") String role, @Body Carousel body);

    //轮播图删除
    @DELETE("shop/carousel/{id}")
    Call<BaseModel> getCarouselDel(@Header("Authorization") String role, @Path("id") String id);

    //轮播图更新
    @PUT("shop/carousel")
    Call<BaseModel> getCarouselUpData(@Header("Authorization") String role, @Body Carousel body);

    //检查商户是否认证
    @GET("user/authDetail")
    Call<BaseModel<AuthData>> getAuthDetail(@Header("Authorization") String role);

    //修改商户信息
    @PUT("shop/auth")
    Call<BaseModel> getAuthStoreAdd(@Header("Authorization") String role, @Body AuthBody body);

    //新增商户认证
    @POST("shop/auth/add")
    Call<BaseModel<StoreAuth>> getAuthAdd(@Header("Authorization") String role, @Body AuthBody body);

    //店铺轮播图列表
    @POST("shop/carousel")
    Call<BaseModel<StoreBanner>> getStoreBannerList(@Header("Authorization") String role, @Body Carousel carousel, @Query("pageNum") String pageNum,
                                                    @Query("pageSize") String pageSize);

    //我的店铺
    @GET("shop/myShopDetail")
    Call<BaseModel<StoreData>> getMyStoreData(@Header("Authorization") String role);

    /**
     * A GET on shop/auth/updateShopAuth with every field carried in the map.
     */
    @GET("shop/auth/updateShopAuth")
    Call<BaseModel> getMyStoreUp(@Header("Authorization") String role, @QueryMap Map<String, String> params);


    //所有商品
    @POST("product/searchShopProduct")
    Call<BaseModel<ShopData>> getStoreShopList(@Header("Authorization") String role, @Body Page page, @QueryMap Map<String, String> params);

    //商品拍卖所有商品列表
    @POST("auction/goods/sellerGoodsList")
    Call<BaseModel<PaiListData>> getStorePaiList(@Header("Authorization") String role, @QueryMap Map<String, String> params, @Body Page page);

    //用户卖家填写物流单号
    @POST("deliver/goods/add")
    Call<BaseModel> getGoodsAdd(@Header("Authorization") String role, @Body Express express);

    //商铺物流列表
    @POST("express/com")
    Call<BaseModel<ExpressData>> getExpressList(@Header("Authorization") String role, @Body Express express, @Query("pageNum") String pageNum,
                                                @Query("pageSize") String pageSize);

    //查询物流信息
    @GET("deliver/goods/getLogistics")
    Call<BaseModel<LogisticsData>> getLogistics(@Header("Authorization") String role, @Query("orderId") String orderId, @Query("type") String
            type);

    //商城查询物流信息
    @GET("product/order/getProductLogistics")
    Call<BaseModel<LogisticsData>> getShopLogistics(@Header("Authorization") String role, @Query("order_id") String orderId, @Query("type") String
            type);

    /**
     * Takes targetId and payType query parameters. The result is a ThrPay, the same type returned
     * by getPayData, getPaiOrderAdd, getProductOrderPay and getRecharge.
     */
    @GET("wechatAndAli/appSecurityDeposit")
    Call<BaseModel<ThrPay>> getAuthPay(@Header("Authorization") String role, @Query("targetId") String targetId, @Query("payType") String payType);

    //查询消息功能
    @POST("message")
    Call<BaseModel<MessBean>> getMessList(@Header("Authorization") String role, @Query("pageNum") String pageNum, @Query("pageSize") String
            pageSize, @Query("itype") String type);

    //查询消息类型
    @POST("message/getMessageNum")
    Call<BaseModel<MessNum>> getMessagenum(@Header("Authorization") String role);

    //系统消息已读状态
    @POST("message/read/add")
    Call<BaseModel> getMessXTState(@Header("Authorization") String role, @Body Mess mess);

    //静态页面
    @GET("static/page/{id}")
    Call<BaseModel<Mess>> getStaticData(@Path("id") String id);

    //通过id查询消息
    @GET("message/detail")
    Call<BaseModel<Mess>> getMessDetail(@Header("Authorization") String role, @Query("id") String id);

    //交换消息状态
    @PUT("message")
    Call<BaseModel> getMessJDState(@Header("Authorization") String role, @Body Mess mess);

    //删除消息
    @POST("message/delMessage")
    Call<BaseModel> getDelMess(@Header("Authorization") String role, @Query("id") String id, @Query("itype") String itype);

    /**
     * Takes no arguments and returns a List of AreList.
     */
    @GET("sys/area/areaList")
    Call<BaseModel<List<AreList>>> getAreData();

    /**
     * Sends passWord as a query parameter along with the header.
     */
    @GET("wechatAndAli/depositTransfer")
    Call<BaseModel> getBaoMoney(@Header("Authorization") String role, @Query("passWord") String passWord);

    /**
     * Sends authCode as a query parameter along with the header.
     */
    @GET("user/bindAli")
    Call<BaseModel> getBindAli(@Header("Authorization") String role, @Query("authCode") String authCode);

    /**
     * Has the same passWord parameter shape as getBaoMoney, on user/outBindAli.
     */
    @GET("user/outBindAli")
    Call<BaseModel> getoutBindAli(@Header("Authorization") String role, @Query("passWord") String passWord);

    /**
     * Takes the header plus a type query parameter and decodes into Phone.
     */
    @GET("service/phone/getPhone")
    Call<BaseModel<Phone>> getZJSMPhone(@Header("Authorization") String role, @Query("type") String type);

    //专家鉴宝广场
    @POST("appraisal/order/search")
    Call<BaseModel<NoteListBean>> gethomeNotelist(@QueryMap Map<String, String> params, @Body Page page);

    /**
     * A POST with no body. The header and the map carry all of the input.
     */
    @POST("integral/detail/list")
    Call<BaseModel<InteBean>> getInteList(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    //星币变化
    @POST("account/record/detailList")
    Call<BaseModel<BillBean>> getBillList(@Header("Authorization") String role, @Body Account body, @Query("pageNum") String pageNum, @Query("pageSize")
            String pageSize);

    //优惠券列表
    @POST("coupon/user")
    Call<BaseModel<CouponBean>> getCouponList(@Header("Authorization") String role, @Query("pageNum") String pageNum, @Query("pageSize") String
            pageSize);

    //三方账户充值
    @GET("wechatAndAli/appRecharge")
    Call<BaseModel<ThrPay>> getRecharge(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * Takes the header plus a map on wechatAndAli/transfer and returns an untyped result.
     */
    @GET("wechatAndAli/transfer")
    Call<BaseModel> getHatAndAli(@Header("Authorization") String role, @QueryMap Map<String, String> params);

    /**
     * Takes no arguments and no header, and decodes into DataBean.
     */
    @POST("platform/data/platData")
    Call<BaseModel<DataBean>> getDataBean();

    /**
     * Takes a path id on offline/display/{id}, sends no header and decodes into PreData. A null id
     * throws before sending.
     */
    @GET("offline/display/{id}")
    Call<BaseModel<PreData>> getPreData(@Path("id") String id);
}
