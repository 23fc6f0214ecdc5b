/*
 * Retrofit callback that passes a successful response body to one IFragmentView method, chosen by
 * the type string given at construction. onSuccess reads the body. When the body is non-null,
 * showData compares type against a fixed set of keys, most of them endpoint paths, and calls the
 * matching view method with the whole model. Each key maps to exactly one view method, and the
 * model is not changed here. The same view is also handed to BaseCallBack, which keeps whatever
 * handling it does itself.
 */
package com.alvitra.collection.http;

import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.mvp.view.IFragmentView;

import retrofit2.Response;

public class NomShowCallBack<T extends BaseModel> extends BaseCallBack<T> {
    /**
     * Kept here as well as passed to super, so showData can call the view's specific methods
     * directly.
     */
    private IFragmentView view;
    /**
     * Routing key, fixed for the life of the callback, so each kind of request needs its own
     * callback instance.
     */
    private String type;

    public NomShowCallBack(IFragmentView view, String type) {
        super(view);
        this.view=view;
        this.type=type;
    }
    @Override
    public void onSuccess(Response<T> response) {
        T model = response.body();
        // A null body, which Retrofit returns for unsuccessful responses, ends here without
        // touching the view.
        if (model != null) {
            showData(model);
        }
    }
    private void showData(T model) {
        // A null type would throw NullPointerException here, because a String switch calls
        // hashCode. A non-null type that matches no case does nothing. Example: type
        // "user/getUserInfo" with a non-null model calls only view.getUserData(model).
        switch (type){
            // Keys are compared as whole strings, exactly and case-sensitively. So
            // "appraisal/order" and "appraisal/order/search" are separate cases, going to
            // getOrderList and gethomeNotelist.
            case "relic/class/val/allClassList":
                view.gethometypelist(model);
                break;
            case "appraisal/order/search":
                view.gethomeNotelist(model);
                break;
            case "appraisal/order":
                view.getOrderList(model);
                break;
            case "expert/specialty":
                view.getTypeMaviList(model);
                break;
            case "appraisal/order/singleList":
                view.getQianList(model);
                break;
            case "appraisal/order/single":
                view.getQianData(model);
                break;
            case "user/getUserInfo":
                view.getUserData(model);
                break;
            case "sign/user/appSign":
                view.getUserSign(model);
                break;
            case "appraisal/order/upAppraisal":
                view.getMavinupCancel(model);
                break;
            case "appraisal/order/addConfirm":
                view.getMavinComfig(model);
                break;
            case "appraisal/order/upCancel":
                view.getOrderupCancel(model);
                break;
            case "appraisal/order/violateContract":
                view.getViolateContract(model);
                break;
            case "appraisal/order/uprefund":
                view.getOrderuprefund(model);
                break;
            case "message/getMessageNum":
                view.getMessagenum(model);
                break;
            case "appraisal/order/delete":
                view.getDelOrder(model);
                break;
            case "product/getProductList":
                view.getProductLibList(model);
                break;
            case "product/undercarriage":
                view.getProductLibDown(model);
                break;
            // "productLIB", "auction/goodsDEL" and "auction/goodsLIB" are not request paths, so
            // callers must pass these labels exactly as written here.
            case "productLIB":
                view.getProductLibDel(model);
                break;
            case "product/examine":
                view.getProductExamine(model);
                break;
            case "auction/goods/dropOff":
                view.getPaiLibDown(model);
                break;
            case "auction/goodsDEL":
                view.getPaiLibDel(model);
                break;
            case "auction/goodsLIB":
                view.getPaiLibList(model);
                break;
            case "lunbo/lunBoList":
                view.getBanner(model);
                break;
            case "home/page/gear/findPageGear":
                view.getHomeBanner(model);
                break;
            case "illustration/findAll":
                view.getHomePhoto(model);
                break;
            case "auction/order":
                view.getPaiOrder(model);
                break;
            case "auction/refund/add":
                view.getPaiOrderRefund(model);
                break;
            case "auction/order/cancleRefund":
                view.getPaiOrderCancleRefund(model);
                break;
            case "auction/order/delOrder":
                view.getPaiOrderDel(model);
                break;
            case "auction/order/cancelOrder":
                view.getPaiOrderCancle(model);
                break;
            case "auction/order/confirmGoods":
                view.getConfirmGoods(model);
                break;
            case "product/order/getOrderList":
                view.getProductList(model);
                break;
            case "product/order/upCancel":
                view.getProductCancle(model);
                break;
            case "product/order/upComplete":
                view.getProductOrderConfig(model);
                break;
            // "product/order" on its own routes to getProductDel, not to the order-list handler
            // used for "product/order/getOrderList".
            case "product/order":
                view.getProductDel(model);
                break;
            case "return/consult/upRevoke":
                view.getProductCancleTui(model);
                break;
            case "auction/goods/auctionLimitList":
                view.getLimetData(model);
                break;
            case "auction/goods/myGoods":
                view.getMyGoods(model);
                break;
            case "auction/remind/myRemind":
                view.getMyRemind(model);
                break;
            case "auction/remind":
                view.getMyRemindDel(model);
                break;
            case "auction/goods/sellerGoodsList":
                view.getStorePaiList(model);
                break;
            case "shop/carousel":
                view.getStoreBannerList(model);
                break;
            case "product/searchShopProduct":
                view.getStoreShopList(model);
                break;
            case "product/searchShopProductZHEN":
                view.getStoreZhenShopList(model);
                break;
            case "return/consult/shopConfirm":
                view.getShopConfirm(model);
                break;
            case "auction/goods/recommendListSec":
                view.getPMrecommend(model);
                break;
            // "product/searchProduct" and "product/searchProductW" differ only by the last letter
            // yet go to different view methods, getZhenData and getJiShiData.
            case "product/searchProduct":
                view.getZhenData(model);
                break;
            case "product/searchProductW":
                view.getJiShiData(model);
                break;
        }
    }
}
