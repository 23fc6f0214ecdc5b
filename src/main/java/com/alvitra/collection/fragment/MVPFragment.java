/*
 * Gives each list fragment an MVP base that creates a FragmentPresenter bound to itself on create
 * and detaches it on destroy, and that implements the whole IFragmentView callback set. A subclass
 * issues requests through mPresenter, and the results come back through these callbacks. The
 * shared ones (login required, error, progress) are handled here. Each data callback is an empty
 * default that a subclass overrides only for the requests it makes. After a login started from the
 * prompt here, the result reaches the subclass's onActivityResult.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvitra.collection.activity.LoginActivity;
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
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.mvp.presenter.FragmentPresenter;
import com.alvitra.collection.mvp.view.IFragmentView;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;

import java.util.List;

public abstract class MVPFragment extends BaseFragment implements IFragmentView {

  /**
   * Used by subclasses to issue requests; it is null until onCreate runs, so it cannot be used
   * from earlier hooks such as a constructor.
   */
  protected FragmentPresenter mPresenter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Built before super.onCreate, so the presenter is already assigned while the base class's own
    // creation runs; it is handed this fragment as its IFragmentView.
    mPresenter = new FragmentPresenter( this );
    super.onCreate( savedInstanceState );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detached after the base teardown; relies on onCreate having assigned mPresenter, which holds
    // for any fragment that went through creation.
    mPresenter.detachView();
  }
  @Override
  public void onReLogin(String message) {
    // Without an attached activity there is no context for the dialog, so the login prompt is
    // skipped altogether.
    if (activity != null) {
      PopUtils.newIntence().showNormalDialog( activity, "提示", "您还未登录,是否登录?", false, new IClick() {
        @Override
        public void onCancle() {

        }

        @Override
        public void onConfig() {
          // Request code 1. MavinFragment and MavinOrderFragment reload their first page in
          // onActivityResult when an Intent comes back with ContantParmer.LOGIN_RESULT_CODE, and
          // neither checks the request code.
          startActivityForResult( new Intent( activity, LoginActivity.class ), 1 );
        }
      } );
    }
  }

  @Override
  public void showErro(String message) {
    ToastUtils.showLong( activity, message );
  }

  /**
   * Success and failure both only hide the progress indicator and showLoadProgress is the only one
   * that shows it, so a loader shown at request start is hidden by whichever outcome arrives.
   */
  @Override
  public void showFialProgress() {
    showProgress( false );
  }

  @Override
  public void showLoadProgress() {
    showProgress( true );

  }

  @Override
  public void showSuccessProgress() {
    showProgress( false );

  }

  /**
   * From here down each data callback is a no-op default, so the presenter can deliver any result
   * to any fragment. A subclass overrides just the ones for its own requests, as MavinFragment
   * does with gethometypelist and getTypeMaviList, and MavinOrderFragment does with getOrderList,
   * getDelOrder, getMavinupCancel and getMavinComfig.
   */
  @Override
  public void getBanner(BaseModel<List<BannerBean>> body) {

  }

  @Override
  public void gethometypelist(BaseModel<List<RelicBean>> body) {

  }

  @Override
  public void gethomeNotelist(BaseModel<NoteListBean> body) {

  }

  @Override
  public void getOrderList(BaseModel<OrderDataBean> body) {

  }

  @Override
  public void getQianList(BaseModel<QianData> body) {

  }

  @Override
  public void getTypeMaviList(BaseModel<TypeMavinBean> body) {

  }

  @Override
  public void getQianData(BaseModel body) {

  }

  @Override
  public void getDelOrder(BaseModel body) {

  }


  @Override
  public void getUserData(BaseModel<UserInfo> body) {

  }

  @Override
  public void getUserSign(BaseModel<Usersign> body) {

  }

  @Override
  public void getMavinupCancel(BaseModel body) {

  }

  @Override
  public void getMavinComfig(BaseModel body) {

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
  public void getMessagenum(BaseModel<MessNum> body) {

  }


  @Override
  public void getHomeBanner(BaseModel<List<BannerBean>> body) {

  }

  @Override
  public void getHomePhoto(BaseModel<List<BannerBean>> body) {

  }

  @Override
  public void getPaiOrder(BaseModel<PaiOrderData> body) {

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
  public void getConfirmGoods(BaseModel body) {

  }

  @Override
  public void getProductList(BaseModel<ShopOrder> body) {

  }

  @Override
  public void getProductCancle(BaseModel body) {

  }

  @Override
  public void getProductDel(BaseModel body) {

  }

  @Override
  public void getProductOrderConfig(BaseModel body) {

  }

  @Override
  public void getProductCancleTui(BaseModel body) {

  }

  @Override
  public void getMyGoods(BaseModel<AuctionData> body) {

  }

  @Override
  public void getMyRemind(BaseModel<RemindData> body) {

  }

  @Override
  public void getMyRemindDel(BaseModel body) {

  }

  @Override
  public void getStorePaiList(BaseModel<PaiListData> body) {

  }

  @Override
  public void getStoreBannerList(BaseModel<StoreBanner> body) {

  }

  @Override
  public void getStoreShopList(BaseModel<ShopData> body) {

  }

  @Override
  public void getStoreZhenShopList(BaseModel<ShopData> body) {

  }

  @Override
  public void getShopConfirm(BaseModel body) {

  }

  @Override
  public void getPMrecommend(BaseModel<PaiListData> body) {

  }

  @Override
  public void getZhenData(BaseModel<ShopData> body) {

  }

  @Override
  public void getJiShiData(BaseModel<ShopData> body) {

  }

  @Override
  public void getProductLibList(BaseModel<LinkData> body) {

  }

  @Override
  public void getProductExamine(BaseModel body) {

  }

  @Override
  public void getPaiLibList(BaseModel<PaiLibList> body) {

  }

  @Override
  public void getLimetData(BaseModel<LimetData> body) {

  }

  @Override
  public void getPaiLibDel(BaseModel body) {

  }

  @Override
  public void getPaiLibDown(BaseModel body) {

  }

  @Override
  public void getProductLibDel(BaseModel body) {

  }

  @Override
  public void getProductLibDown(BaseModel body) {

  }
}
