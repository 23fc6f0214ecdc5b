/*
 * Declares a second set of result callbacks, again each taking one BaseModel, raw or typed by
 * payload, and inheriting the IBaseView hooks. Many signatures duplicate ones in IActivityView.
 * Some payload types appear only here: AuctionData, RemindData, QianData, PaiOrderData, ShopOrder,
 * StoreBanner and OrderDataBean. Implementers must supply every method, since none has a default
 * body.
 */
package com.alvitra.collection.mvp.view;

import com.alvitra.collection.bean.AuctionData;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.LimetData;
import com.alvitra.collection.bean.LinkData;
import com.alvitra.collection.bean.MessNum;
import com.alvitra.collection.bean.NoteListBean;
import com.alvitra.collection.bean.OrderDataBean;
import com.alvitra.collection.bean.PaiLibList;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.PaiOrderData;
import com.alvitra.collection.bean.QianData;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.RemindData;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopOrder;
import com.alvitra.collection.bean.StoreBanner;
import com.alvitra.collection.bean.TypeMavinBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Usersign;
import com.alvitra.collection.bean.WeiBean;

import java.util.List;

public interface IFragmentView extends IBaseView {

    /**
     * getBanner, getHomeBanner and getHomePhoto all receive a List<BannerBean>, so one handler can
     * serve all three.
     */
    void getBanner(BaseModel<List<BannerBean>> baseModelList);

    void getHomeBanner(BaseModel<List<BannerBean>> baseModelList);

    void getLimetData(BaseModel<LimetData> updata);

    void getMyGoods(BaseModel<AuctionData> updata);

    /**
     * This is spelled getTypeMaviList here, versus getTypeMavinList in IActivityView. A class
     * implementing both interfaces therefore needs two separate methods for the same TypeMavinBean
     * payload.
     */
    void getTypeMaviList(BaseModel<TypeMavinBean> updata);

    void gethomeNotelist(BaseModel<NoteListBean> updata);

    void getMyRemind(BaseModel<RemindData> updata);

    void getShopConfirm(BaseModel updata);

    void getOrderList(BaseModel<OrderDataBean> upData);

    void getMyRemindDel(BaseModel upData);

    void getPMrecommend(BaseModel<PaiListData> updata);

    void getUserData(BaseModel<UserInfo> updata);

    void getHomePhoto(BaseModel<List<BannerBean>> updata);

    void getMessagenum(BaseModel<MessNum> updata);

    void gethometypelist(BaseModel<List<RelicBean>> updata);

    void getPaiLibList(BaseModel<PaiLibList> updata);

    /**
     * Parameter names such as deldata, upData and updata vary across methods but mean nothing to
     * the compiler; only the BaseModel type counts.
     */
    void getPaiLibDel(BaseModel deldata);

    void getPaiLibDown(BaseModel deldata);

    void getJiShiData(BaseModel<ShopData> updata);

    void getZhenData(BaseModel<ShopData> updata);

    /**
     * getQianData is raw while getQianList carries QianData, so a QianData reaches the implementer
     * only through getQianList.
     */
    void getQianData(BaseModel updata);

    void getQianList(BaseModel<QianData> data);

    void getPaiOrder(BaseModel<PaiOrderData> upData);

    void getOrderupCancel(BaseModel updata);

    void getPaiOrderDel(BaseModel upData);

    void getConfirmGoods(BaseModel upData);

    void getOrderuprefund(BaseModel updata);

    void getUserSign(BaseModel<Usersign> updata);

    void getMavinComfig(BaseModel deldata);

    void getMavinupCancel(BaseModel updata);

    void getDelOrder(BaseModel updata);

    void getPaiOrderCancleRefund(BaseModel updata);

    void getPaiOrderCancle(BaseModel deldata);

    void getPaiOrderRefund(BaseModel upData);

    void getViolateContract(BaseModel<WeiBean> updata);

    /**
     * StoreBanner feeds the store banner. ShopData serves both getStoreShopList and
     * getStoreZhenShopList, and those two can be told apart only by which one the caller invokes.
     */
    void getStoreBannerList(BaseModel<StoreBanner> updata);

    void getStoreShopList(BaseModel<ShopData> updata);

    void getStoreZhenShopList(BaseModel<ShopData> updata);

    void getStorePaiList(BaseModel<PaiListData> updata);

    void getProductList(BaseModel<ShopOrder> upData);

    void getProductExamine(BaseModel upData);

    void getProductCancle(BaseModel updata);

    void getProductDel(BaseModel upData);

    void getProductCancleTui(BaseModel updata);

    void getProductOrderConfig(BaseModel upData);

    void getProductLibList(BaseModel<LinkData> upData);

    void getProductLibDel(BaseModel upData);

    /**
     * getProductLibDel and getProductLibDown both take a raw BaseModel and match IActivityView's
     * signatures exactly.
     */
    void getProductLibDown(BaseModel upData);
}
