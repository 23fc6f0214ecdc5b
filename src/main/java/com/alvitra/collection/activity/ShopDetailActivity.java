/*
 * Shows one product's detail screen. It reads the product id from the launching intent, asks the
 * presenter for the product, and fills a banner, price block, shop card, up to three info sections
 * and a web view from the reply. Each product reply starts two more requests: one for the points
 * percentages that turn the price into a points figure, and one for similar products in the same
 * class. Because of this, state, newPricetwo and product must be set before those replies arrive.
 * A scroll listener fades in a top bar, pull-to-refresh reloads the product, onResume refreshes
 * the cart badge, and clicks lead to the shop, support, appraisal, cart, purchase and sharing
 * screens, several of them gated on a session id.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.alvitra.collection.adapter.ShopSAdapter;
import com.alvitra.collection.adapter.TieDetailAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.bean.DataBean;
import com.alvitra.collection.bean.Product;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.bean.ProductListInfo;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.bean.SimilarData;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;
import com.alvitra.collection.view.SizeScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter callbacks getProductDetail, getDataBean, getSimilarProduct, getCarNum and
 * getJoinCar are overrides called with server replies, and each checks the reply code through
 * ToolUtils.isSuccess before using the data.
 */
public class ShopDetailActivity extends MVPActivity implements View.OnClickListener {
    private LinearLayout shopdetail_share;
    private LinearLayout shopdetail_car;
    private TextView shopdetail_car_inum;
    private Banner shopdetail_banner;
    private TextView shopdetail_title;
    private TextView shopdetail_newPrice;
    private TextView shopdetail_oldPrice;
    private TextView shopdetail_expressPrice;
    private TextView shopdetail_mothNum;
    private TextView shopdetail_integral;
    private RecyclerView shopdetail_comment_recycle;
    private RecyclerView shopdetail_shop_recycle;
    private WebView shopdetail_web;
    private LinearLayout shopdetail_left_lay;
    private TextView shopdetail_left_text;
    private View shopdetail_left_view;
    private LinearLayout shopdetail_right_lay;
    private TextView shopdetail_right_text;
    private View shopdetail_right_view;
    private LinearLayout shopdetail_detail_lay;
    private TextView shopdetail_one;
    private TextView shopdetail_oneText;
    private TextView shopdetail_two;
    private TextView shopdetail_twoText;
    private TextView shopdetail_thr;
    private TextView shopdetail_thrText;
    private LinearLayout shopdetail_storeLay;
    private TextView shopdetail_store;
    private ImageView shopdetail_storeIcon;
    private TextView shopdetail_storeName;
    private TextView shopdetail_storeState;
    private TextView shopdetail_storeHome;
    private TextView shopdetail_kefu;
    private TextView shopdetail_apprail;
    private TextView shopdetail_joincar;
    private TextView shopdetail_pay;
    private RelativeLayout shopdetail_noneLay;
    private ImageView shopdetail_none;
    private LinearLayout shopdetail_oneLay;
    private LinearLayout shopdetail_twoLay;
    private LinearLayout shopdetail_thrLay;
    private LinearLayout shopdetail_comment_lay;
    /**
     * Created in setShare with the product id in its link; showData later adds the product name,
     * and the share click sets its type before some sends.
     */
    private Share share;
    private String id="";//商品id
    private String merchantId="";//商家id
    private String classId="";//主分类
    /**
     * Filled from the product's content in showData and shown in the web view when fuType is 1.
     */
    private String leftcontent;
    /**
     * Filled from the service text of the product reply and shown when fuType is not 1.
     */
    private String rightcontent;
    /**
     * Selected tab, where 1 is the description and any other value is the service text; it is kept
     * across refreshes, so a reload redraws the tab the user last picked.
     */
    private int fuType=1;
    private String name="";
    /**
     * Image list from the last product reply; the appraisal click only goes ahead when it is
     * non-empty.
     */
    private List<String> picList;
    private ShopSAdapter shopSAdapter;
    /**
     * Shop type code taken from the product; getDataBean reads it later to pick which points
     * percentage applies.
     */
    private String state;
    /**
     * Current price of the product, saved so that getDataBean can compute the points figure.
     */
    private double newPricetwo;
    /**
     * Last loaded product; the add-to-cart and buy clicks do nothing while it is null.
     */
    private ProductInfo product;


    private SizeScrollView scroll;
    private LinearLayout shopdetail_back;
    private View shopdetail_topView;
    private ImageView shopdetail_back_icon;
    private ImageView shopdetail_share_icon;
    private ImageView shopdetail_car_icon;
    private TextView shopdetail_topText;

    private TwinklingRefreshLayout refresh;
    private LinearLayout shopdetail_bot;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopdetail;
    }


    @Override
    protected void initView() {
        // The id must be read before setShare below, which puts it into the share link, and before
        // the first detail request.
        id=getIntent().getStringExtra(ContantParmer.ID);
        shopdetail_banner= (Banner) findViewById(R.id.shopdetail_banner);
        shopdetail_title= (TextView) findViewById(R.id.shopdetail_title);
        shopdetail_newPrice= (TextView) findViewById(R.id.shopdetail_newPrice);
        shopdetail_oldPrice= (TextView) findViewById(R.id.shopdetail_oldPrice);
        shopdetail_expressPrice= (TextView) findViewById(R.id.shopdetail_expressPrice);
        shopdetail_mothNum= (TextView) findViewById(R.id.shopdetail_mothNum);
        shopdetail_integral= (TextView) findViewById(R.id.shopdetail_integral);
        shopdetail_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shopdetail_noneLay= (RelativeLayout) findViewById(R.id.shopdetail_noneLay);
        shopdetail_none= (ImageView) findViewById(R.id.shopdetail_none);

        scroll= (SizeScrollView) findViewById(R.id.shopdetail_scroll);
        shopdetail_topView=findViewById(R.id.shopdetail_topView);
        shopdetail_back= (LinearLayout) findViewById(R.id.shopdetail_back);
        shopdetail_bot = (LinearLayout) findViewById(R.id.shopdetail_bot);
        shopdetail_back_icon= (ImageView) findViewById(R.id.shopdetail_back_icon);
        shopdetail_share= (LinearLayout) findViewById(R.id.shopdetail_share);
        shopdetail_share_icon= (ImageView) findViewById(R.id.shopdetail_share_icon);
        shopdetail_car= (LinearLayout) findViewById(R.id.shopdetail_car);
        shopdetail_car_icon= (ImageView) findViewById(R.id.shopdetail_car_icon);
        shopdetail_topText= (TextView) findViewById(R.id.shopdetail_topText);
        shopdetail_car_inum= (TextView) findViewById(R.id.shopdetail_car_inum);

        shopdetail_comment_lay= (LinearLayout) findViewById(R.id.shopdetail_comment_lay);
        shopdetail_comment_recycle= (RecyclerView) findViewById(R.id.shopdetail_comment_recycle);
        // Vertical scrolling is turned off so the comment list does not scroll on its own inside
        // the outer scroll view.
        shopdetail_comment_recycle.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Clicks on comment items are ignored.
        TieDetailAdapter adapter=new TieDetailAdapter(activity,new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
            }
        });
        shopdetail_comment_recycle.setAdapter(adapter);
        // The comment list is filled once from getComData at startup, not from any server reply.
        adapter.setData(getComData());
        shopdetail_shop_recycle= (RecyclerView) findViewById(R.id.shopdetail_shop_recycle);
        shopdetail_shop_recycle.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        // Tapping a similar product opens another instance of this same activity for that
        // product's id, on top of the current one.
        shopSAdapter=new ShopSAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent=new Intent(activity,ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID,shopSAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        shopdetail_shop_recycle.setAdapter(shopSAdapter);


        shopdetail_web= (WebView) findViewById(R.id.shopdetail_web);
        shopdetail_left_lay= (LinearLayout) findViewById(R.id.shopdetail_left_lay);
        shopdetail_left_text= (TextView) findViewById(R.id.shopdetail_left_text);
        shopdetail_left_view=findViewById(R.id.shopdetail_left_view);
        shopdetail_right_lay= (LinearLayout) findViewById(R.id.shopdetail_right_lay);
        shopdetail_right_text= (TextView) findViewById(R.id.shopdetail_right_text);
        shopdetail_right_view=findViewById(R.id.shopdetail_right_view);
        shopdetail_detail_lay= (LinearLayout) findViewById(R.id.shopdetail_detail_lay);
        shopdetail_one= (TextView) findViewById(R.id.shopdetail_one);
        shopdetail_oneLay= (LinearLayout) findViewById(R.id.shopdetail_oneLay);
        shopdetail_oneText= (TextView) findViewById(R.id.shopdetail_oneText);
        shopdetail_two= (TextView) findViewById(R.id.shopdetail_two);
        shopdetail_twoLay= (LinearLayout) findViewById(R.id.shopdetail_twoLay);
        shopdetail_twoText= (TextView) findViewById(R.id.shopdetail_twoText);
        shopdetail_thr= (TextView) findViewById(R.id.shopdetail_thr);
        shopdetail_thrLay= (LinearLayout) findViewById(R.id.shopdetail_thrLay);
        shopdetail_thrText= (TextView) findViewById(R.id.shopdetail_thrText);
        shopdetail_storeLay= (LinearLayout) findViewById(R.id.shopdetail_storeLay);
        shopdetail_store= (TextView) findViewById(R.id.shopdetail_store);
        shopdetail_storeIcon= (ImageView) findViewById(R.id.shopdetail_storeIcon);
        shopdetail_storeName= (TextView) findViewById(R.id.shopdetail_storeName);
        shopdetail_storeState= (TextView) findViewById(R.id.shopdetail_storeState);
        refresh= (TwinklingRefreshLayout) findViewById(R.id.shopdetail_refresh);
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        // Only pull-down refresh is used: load-more is turned off and its handler is empty.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reloads the product. The spinner is stopped by showSuccessProgress or
                // showFialProgress, whichever follows.
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });

        shopdetail_storeHome= (TextView) findViewById(R.id.shopdetail_storeHome);
        shopdetail_kefu= (TextView) findViewById(R.id.shopdetail_kefu);
        shopdetail_apprail= (TextView) findViewById(R.id.shopdetail_apprail);
        shopdetail_joincar= (TextView) findViewById(R.id.shopdetail_joincar);
        shopdetail_pay= (TextView) findViewById(R.id.shopdetail_pay);


        shopdetail_storeLay.setOnClickListener(this);
        shopdetail_storeHome.setOnClickListener(this);
        shopdetail_kefu.setOnClickListener(this);
        shopdetail_apprail.setOnClickListener(this);
        shopdetail_joincar.setOnClickListener(this);
        shopdetail_pay.setOnClickListener(this);
        shopdetail_back.setOnClickListener(this);
        shopdetail_share.setOnClickListener(this);
        shopdetail_car.setOnClickListener(this);
        shopdetail_comment_lay.setOnClickListener(this);
        shopdetail_left_lay.setOnClickListener(this);
        shopdetail_right_lay.setOnClickListener(this);
        shopdetail_store.setOnClickListener(this);
        // The top bar starts fully transparent and the scroll listener fades it in.
        shopdetail_topView.setAlpha(0);
        scroll.setlistener(new SizeScrollView.OnMoveListener() {
            @Override
            public void onMove(int distance) {
                // Maps the scroll distance to an opacity between 0 and 1, using the pixel value
                // ToolUtils.dip2px gives for 260 as the full range, and treats a distance of zero
                // or less as 1. For example, if that value is 780, a distance of 390 gives 0.5,
                // and a distance of 1,200 gives about 1.54, which is capped to 1.
                float dis = 1.0f*(distance<=0?1:distance)/(1.0f*ToolUtils.dip2px(activity,260));
                if(dis>=1){
                    dis=1;

                }
                Log.d("1111111111111","distance222222"+dis);
                shopdetail_topView.setAlpha(dis);
                // Above half opacity the three buttons switch to the second background and icon
                // set and the title text appears. At exactly 0.5 the first set is kept.
                if(dis>0.5f){
                    shopdetail_back.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    shopdetail_back_icon.setImageResource(R.mipmap.back);
                    shopdetail_share.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    shopdetail_share_icon.setImageResource(R.mipmap.fenxiang1);
                    shopdetail_car.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    shopdetail_car_icon.setImageResource(R.mipmap.gouwuche);
                    shopdetail_topText.setVisibility(View.VISIBLE);

                }else {
                    shopdetail_back.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    shopdetail_back_icon.setImageResource(R.mipmap.back2);
                    shopdetail_share.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    shopdetail_share_icon.setImageResource(R.mipmap.fenxiang5);
                    shopdetail_car.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    shopdetail_car_icon.setImageResource(R.mipmap.gouwuche6);
                    shopdetail_topText.setVisibility(View.GONE);

                    // Close to the top, below 0.1, the bar is forced fully transparent rather than
                    // left faintly visible. With the 780 example, a distance of 0 gives 1/780.
                    if(dis<0.1f){
                        shopdetail_topView.setAlpha(0);
                    }



                }
            }
        });
        // setShare must run before any product reply, because showData writes the product name
        // into the share object.
        setShare();
        initWB();
        ToolUtils.getHeightSame(activity,shopdetail_noneLay);
        ToolUtils.getHeightSame(activity,shopdetail_banner);
        // Without an id no detail request is made and the screen keeps its layout defaults.
        if(!TextUtils.isEmpty(id)){
            mPresenter.getProductDetail(id);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen comes back to the front, for example after login or after
        // leaving the cart, so the badge shows changes made elsewhere.
        setCarNum();
    }

    private void setCarNum() {
        // The cart count is requested only when a session id exists; otherwise the badge keeps
        // whatever state it had.
        if (!TextUtils.isEmpty(Contexts.getSessionId())) {
            mPresenter.getCarNum();
        }
    }

    @Override
    public void getCarNum(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Object data = body.getData();
            int num = 0;
            try {
                // The count arrives as a generic object, so it is parsed from its text as a double
                // and truncated, which turns "3.0" into 3. Text that does not parse leaves num at
                // 0, and a count of 0 hides the badge.
                num = (int) Double.parseDouble(data.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num == 0) {
                shopdetail_car_inum.setVisibility(View.GONE);
            } else {
                shopdetail_car_inum.setVisibility(View.VISIBLE);
                // A nonzero count is formatted by ToolUtils.getTotNum before it is shown.
                shopdetail_car_inum.setText(ToolUtils.getTotNum(num));
            }
        }
    }

    private void onfefresh() {
        mPresenter.getProductDetail(id);
    }

    @Override
    public void getProductDetail(BaseModel<Product> body) {
        // A failed code shows the server message. A success with null data changes nothing.
        if (ToolUtils.isSuccess(body.getCode())) {
            Product data = body.getData();
            if (data != null) {
                setBanner(data.list);
                // product is stored before its fields are read below, and it is what the cart and
                // buy clicks use afterwards.
                product=data.product;
                classId = ToolUtils.getString(product.classId);
                picList = data.list;
                name = ToolUtils.getString(product.name);
                // showData runs before showLay, so leftcontent is already set. It also runs before
                // getDataBean is requested, so state and newPricetwo hold this product's values
                // when that reply arrives.
                showData(data.product);
                showDetailData(data.productStaticPageList);
                // The service text must be stored before showLay, which shows it when the service
                // tab is selected.
                rightcontent = data.service;
                showLay(fuType);
                // Points percentages are requested only after a successful product reply that
                // carries data.
                mPresenter.getDataBean();
            }
        } else {
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    public void getDataBean(BaseModel<DataBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            DataBean data = body.getData();
            if (data != null) {
                int integral;
                // Picks the points percentage by shop type: "2" uses the business value, "1" the
                // personal value, and anything else, including empty, the platform value.
                if (!TextUtils.isEmpty(state) && state.equals("2")) {
                    shopdetail_storeState.setText("企业");
                    integral=data.businessIntegralPercent;
                } else if (!TextUtils.isEmpty(state) && state.equals("1")) {
                    integral=data.personalIntegralPercent;
                } else {
                    integral=data.platformIntegralPercent;
                }
                // The points figure is the price times the percentage over 100; the label adds one
                // and truncates. For a price of 199.5 at 10 percent, v is 19.95 and the label
                // shows 20; for 100 at 10 percent, v is 10 and it shows 11.
                double v=(newPricetwo*integral)/100;
                shopdetail_integral.setText("购买可得"+(int)(v+1)+"积分");
            }
        }
    }
    private void showDetailData(List<Product.ProductStaticPageListInfo> list) {
        // A list that ToolUtils.isList rejects leaves all three section layouts as they were.
        if (ToolUtils.isList(list)) {
            // At most three sections are shown, one layout per list entry, and entries past the
            // third are ignored. Each layout is made visible first and hidden again if its content
            // is empty, but its title and text are still written.
            if (list.size()==1) {
                shopdetail_oneLay.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(list.get(0).content)){
                    shopdetail_oneLay.setVisibility(View.GONE);
                }
                shopdetail_one.setText(ToolUtils.getString(list.get(0).title));
                shopdetail_oneText.setText(ToolUtils.getString(list.get(0).content));
            } else if (list.size()==2) {
                shopdetail_oneLay.setVisibility(View.VISIBLE);
                shopdetail_twoLay.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(list.get(0).content)){
                    shopdetail_oneLay.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(list.get(1).content)){
                    shopdetail_twoLay.setVisibility(View.GONE);
                }
                shopdetail_one.setText(ToolUtils.getString(list.get(0).title));
                shopdetail_oneText.setText(ToolUtils.getString(list.get(0).content));
                shopdetail_two.setText(ToolUtils.getString(list.get(1).title));
                shopdetail_twoText.setText(ToolUtils.getString(list.get(1).content));
            } else {
                shopdetail_oneLay.setVisibility(View.VISIBLE);
                shopdetail_twoLay.setVisibility(View.VISIBLE);
                shopdetail_thrLay.setVisibility(View.VISIBLE);

                if(TextUtils.isEmpty(list.get(0).content)){
                    shopdetail_oneLay.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(list.get(1).content)){
                    shopdetail_twoLay.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(list.get(2).content)){
                    shopdetail_thrLay.setVisibility(View.GONE);
                }
                shopdetail_one.setText(ToolUtils.getString(list.get(0).title));
                shopdetail_oneText.setText(ToolUtils.getString(list.get(0).content));
                shopdetail_two.setText(ToolUtils.getString(list.get(1).title));
                shopdetail_twoText.setText(ToolUtils.getString(list.get(1).content));
                shopdetail_thr.setText(ToolUtils.getString(list.get(2).title));
                shopdetail_thrText.setText(ToolUtils.getString(list.get(2).content));
            }
        }
    }
    private void showData(ProductInfo bean) {
        if (bean != null) {
            // Stored for the description tab; showLay displays it after this method returns.
            leftcontent = bean.content;
            shopdetail_title.setText(ToolUtils.getString(bean.name));
            // Adds the product name to the share object built in setShare.
            share.setContant(bean.name);
            newPricetwo=bean.newPricetwo;
            shopdetail_newPrice.setText("¥" + ToolUtils.getString("" + bean.newPricetwo));
            // The struck-through old price is hidden when it is not above the new price. For
            // example, an old price of 80 and a new price of 100 give -20.
            if ((bean.oldPricetwo - bean.newPricetwo) <= 0) {
                shopdetail_oldPrice.setVisibility(View.GONE);
            }
            shopdetail_oldPrice.setText("¥" + ToolUtils.getString("" + bean.oldPricetwo));
            // A freight value of exactly zero shows the free-shipping label; any other value shows
            // the amount after the express prefix.
            if (bean.freighttwo == 0) {
                shopdetail_expressPrice.setText("免邮");
            } else {
                shopdetail_expressPrice.setText("快递:¥" + ToolUtils.getString("" + bean.freighttwo));
            }
            shopdetail_mothNum.setText("月销" + ToolUtils.getString(bean.salenum + "笔"));
            merchantId = ToolUtils.getString(bean.merchantId);
            GlideUtils.loadImage(activity, bean.shopPhoto, shopdetail_storeIcon);

            shopdetail_storeName.setText(ToolUtils.getString(bean.shopName));
            // Kept in state because getDataBean reads it when choosing the points percentage.
            state = ToolUtils.getString(bean.shopType);
            if (!TextUtils.isEmpty(state) && state.equals("2")) {
                shopdetail_storeState.setText("企业");
            } else if (!TextUtils.isEmpty(state) && state.equals("1")) {
                shopdetail_storeState.setText("个体");
            } else {
                shopdetail_storeState.setText("自营");
            }
            // Similar products are requested with the base class's PAGE and SIZE values, and only
            // when the product has a class id.
            if(!TextUtils.isEmpty(bean.classId)){
                mPresenter.getSimilarProduct(bean.classId,String.valueOf(PAGE),String.valueOf(SIZE));
            }
            String istatus = bean.istatus;
            // Status "5" hides the buy and add-to-cart buttons and shows the overlay image. Any
            // other status shows the buttons again, so a reload after restocking brings them back.
            if (!TextUtils.isEmpty(istatus) && istatus.equals("5")) {//售罄
                shopdetail_pay.setVisibility(View.GONE);
                shopdetail_joincar.setVisibility(View.GONE);
                shopdetail_none.setVisibility(View.VISIBLE);
            }else {
                shopdetail_none.setVisibility(View.GONE);
                shopdetail_pay.setVisibility(View.VISIBLE);
                shopdetail_joincar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getSimilarProduct(BaseModel<SimilarData> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            SimilarData data = body.getData();
            // Replaces the adapter data with the reply list. The request itself is sent from
            // showData.
            shopSAdapter.setData(data.list);
        }
    }

    private void showWebData(String content) {
        // Wraps the content in a small HTML page, with the shared style from Contexts.css placed
        // in a header tag; null content goes through ToolUtils.getString first.
        String html="<html><header>"+Contexts.css+"</header>"+ToolUtils.getString(content)+"</html>";
        shopdetail_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    private void showLay(int type) {
        // Type 1 highlights the left tab, shows the section block and loads leftcontent. Any other
        // type highlights the right tab, hides the section block and loads rightcontent.
        if (type == 1) {
            shopdetail_detail_lay.setVisibility(View.VISIBLE);
            shopdetail_left_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            shopdetail_left_view.setVisibility(View.VISIBLE);
            shopdetail_right_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
            shopdetail_right_view.setVisibility(View.INVISIBLE);
            showWebData(leftcontent);
        } else {
            shopdetail_detail_lay.setVisibility(View.GONE);
            shopdetail_left_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
            shopdetail_left_view.setVisibility(View.INVISIBLE);
            shopdetail_right_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            shopdetail_right_view.setVisibility(View.VISIBLE);
            showWebData(rightcontent);
        }
    }


    private void setShare() {
        // A new share object is made on each call; only the title, link and image are set here,
        // and the name is added in showData.
        share=new Share();
        share.setTitle("藏品开门");
        share.setUrl("http://m.collection.example/shop/goods-detail/"+id);
        share.setPic(R.mipmap.share);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopdetail_storeHome://店铺主页
                Intent intent=new Intent(activity,StoreListActivity.class);
                intent.putExtra(ContantParmer.ID,merchantId);
                startActivity(intent);
                break;
            case R.id.shopdetail_kefu://客服
                Intent intent3=new Intent(activity,KeFuActivity.class);
                startActivity(intent3);
                break;
            case R.id.shopdetail_apprail://估价
                // The appraisal order screen opens only when the product has images. It receives
                // the class id, the name, type value 1 and the image list.
                if (ToolUtils.isList(picList)) {
                    Intent intent5=new Intent(activity,CommitorderActivity.class);
                    intent5.putExtra(ContantParmer.WENWU_TYPE,classId);
                    intent5.putExtra(ContantParmer.NAME,name);
                    intent5.putExtra(ContantParmer.ITYPE,1);
                    intent5.putExtra(ContantParmer.LIST, (Serializable)picList);
                    startActivity(intent5);
                }
                break;
            case R.id.shopdetail_joincar://加入购物车
                // Adding to the cart needs a session id. Without one, a dialog offers login, which
                // is started for result with request code 1, and no cart request is sent. With a
                // session but no product loaded yet, nothing happens.
                if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                    if(product!=null){
                        mPresenter.getJoinCar(getCarMap());
                    }
                } else {
                    PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig() {
                            startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                        }
                    });
                }
                break;
            case R.id.shopdetail_pay://立即购买
                if(product!=null){
                    Bundle bundle=new Bundle();
                    // Buying skips the cart: getChoseData wraps the product as a one-shop,
                    // quantity-one list, which is handed to isLogin together with the order
                    // screen.
                    bundle.putSerializable(ContantParmer.LIST, (Serializable) getChoseData());
                    isLogin(CreateShopOrderActivity.class,bundle);
                }
                break;
            case R.id.shopdetail_left_lay://文物介绍
                // fuType is updated before showLay so that a later pull-to-refresh redraws the
                // same tab.
                fuType=1;
                showLay(fuType);
                break;
            case R.id.shopdetail_right_lay://卖家服务
                fuType=2;
                showLay(fuType);
                break;
            case R.id.shopdetail_storeLay://商铺主页
            case R.id.shopdetail_store://商铺主页
                Intent intent1=new Intent(activity,StoreListActivity.class);
                intent1.putExtra(ContantParmer.ID,merchantId);
                startActivity(intent1);
                break;
            case R.id.shopdetail_comment_lay://评论
                startActivity(new Intent(activity, ShopCommentListActivity.class));
                break;
            case R.id.shopdetail_back://返回
                finish();
                break;
            case R.id.shopdetail_share://分享
                // The share popup reports a position. Positions 1 and 2 both use shareWX, with
                // type 1 or 2 set first; 3 and 4 use the other ShareUtil methods; 5 also passes
                // shareHandler; any other value does nothing.
                PopUtils.newIntence().showSHare(activity, shopdetail_share, new IChoseIndex() {
                    @Override
                    public void onIndex(int pos) {
                        switch (pos) {
                            case 1:
                                share.setType(1);
                                ShareUtil.shareWX(activity, share);
                                break;
                            case 2:
                                share.setType(2);
                                ShareUtil.shareWX(activity, share);
                                break;
                            case 3:
                                ShareUtil.shareQzone(activity, share);
                                break;
                            case 4:
                                ShareUtil.shareQQ(activity, share);
                                break;
                            case 5:
                                ShareUtil.shareWB(activity, shareHandler, share);
                                break;
                            default:
                                break;
                        }

                    }
                });
                break;
            case R.id.shopdetail_car://购物车
                isLogin(new Intent(activity,ShopCarActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the add-to-cart request with a fixed quantity of 1 and a fixed style value. The
     * caller must make sure product is not null.
     */
    private Map<String,String> getCarMap(){
        Map<String,String> map=new HashMap<>();
        map.put("product_id",product.id);
        map.put("num","1");
        map.put("style_id","1,1");
        map.put("shop_id", product.merchantId);
        return map;
    }


    @Override
    public void getJoinCar(BaseModel body) {
        // The badge is refreshed only on success, but the server message is shown either way.
        if(ToolUtils.isSuccess(body.getCode())){
            setCarNum();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }

    /**
     * Returns an empty list when product is null. Otherwise it returns one cart entry for the
     * product's shop, holding this product with quantity 1.
     */
    private List<CarList> getChoseData(){
        List<CarList> list=new ArrayList<>();
        if(product!=null){
            CarList carList=new CarList();
            carList.setShopId(product.merchantId);
            carList.setShopName(product.shopName);
            List<ProductListInfo> productList=new ArrayList<>();
            ProductListInfo productListInfo=new ProductListInfo();
            productListInfo.setNum(1);
            productListInfo.setProduct(product);
            productList.add(productListInfo);

            carList.setProductList(productList);
            list.add(carList);
        }
        return list;
    }
    /**
     * Returns three identical comment entries with fixed text, used only to fill the comment list
     * at startup.
     */
    private List<CommentListBean> getComData(){
        List<CommentListBean> list=new ArrayList<>();
        for(int i=0;i<3;i++){
            CommentListBean commentListBean=new CommentListBean();
            commentListBean.setNickname("张三");
            commentListBean.setCreateTime("2017-05-13 09:23:32");
            commentListBean.setComment("老师的鉴定很专业，从历史角度分析，结合现在收藏的意义提出了一些中肯的建议，感谢！");
            list.add(commentListBean);
        }

        return list;
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    private void close() {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    private void setBanner(final List<String> mList){
        // Copies into a new list. An empty or rejected list becomes a single empty string, so the
        // banner still has one page.
        ArrayList<String> list=new ArrayList<>();
        if(ToolUtils.isList(mList)){
            list.addAll(mList);
        }else {
            list.add("");
        }
        //设置图片加载器
        shopdetail_banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        shopdetail_banner.setImages(list);
        shopdetail_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        shopdetail_banner.setIndicatorGravity(BannerConfig.CENTER);
        shopdetail_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The preview opens only when real images exist, using the original list passed
                // through ToolUtils.getLocalPhoto; tapping the single empty-string page does
                // nothing.
                if(ToolUtils.isList(mList)){
                    PictureSelector.create(activity).externalPicturePreview(position,getString(R.string.photo_name),ToolUtils.getLocalPhoto(mList));
                }
            }
        });
        // The banner starts only after the loader, images, style and listener are set, and each
        // product reply calls setBanner again and sets them anew.
        shopdetail_banner.start();

    }
}
