/*
 * Lets the user add or edit one carousel image and the product it links to. A Carousel passed in
 * the intent preloads the photo and the linked product; without one, a new entry is made. The
 * screen fetches OSS upload parameters and a paged product list, and tapping a row sets targetId.
 * Confirming needs both a photo and a product. A newly picked local image is first uploaded to OSS
 * and then sent as an update or an add, depending on whether data exists. An unchanged image goes
 * straight to an update with the stored photo path. A successful save sets a result and closes the
 * screen.
 */
package com.alvitra.collection.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.OSSSImple.PutObjectSamples;
import com.alvitra.collection.adapter.ShopSetLunAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.bean.LinkData;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录入轮播图
 */

public class ShopSetLunBoAcitivty extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission,IImageListener {

    private ImageView shopsetlun_icon;
    private ImageView shopsetlun_click;
    private TextView shopsetlun_config;
    /**
     * Holds either the existing photo URL from data or the local path of a picked image; either
     * one can be previewed.
     */
    private String path;//图片地址
    /**
     * Set only in onActivityResult; it decides whether confirm uploads first and which photo
     * getBeanData sends.
     */
    private boolean isPath;//是否为新选择的本地图片
    /**
     * Filled with the OSS object key just before the upload starts, and read by getBeanData after
     * the upload succeeds.
     */
    String ossPath = "";

    /**
     * Page count from the last product reply; onLoadmore stops once PAGE goes past it.
     */
    private int pages;
    private RecyclerView recycle;
    private ShopSetLunAdapter adapter;
    private Carousel data;
    private TwinklingRefreshLayout refresh;
    /**
     * 1 for a pull-to-refresh and 2 for a load-more; close uses it to end the matching animation.
     */
    int fefreshType = 1;
    /**
     * Id of the linked product. It stays null until a row is chosen or it is taken from data, and
     * confirm refuses to save while it is null.
     */
    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivty_shopsetlunbo;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("轮播图");
        data = (Carousel) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        shopsetlun_icon = (ImageView) findViewById(R.id.shopsetlun_icon);
        shopsetlun_click = (ImageView) findViewById(R.id.shopsetlun_click);
        shopsetlun_config = (TextView) findViewById(R.id.shopsetlun_config);
        shopsetlun_icon.setOnClickListener(this);
        shopsetlun_click.setOnClickListener(this);
        shopsetlun_config.setOnClickListener(this);
        recycle = (RecyclerView) findViewById(R.id.shopsetlun_recycle);
        // The list's own vertical scrolling is turned off; paging goes through the
        // TwinklingRefreshLayout listeners set below.
        recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ShopSetLunAdapter(activity, new IItemClickListener() {
            @Override
            public void onChoseItemLiastener(View v, int pos) {
                // setChose marks the tapped row and returns the id that is stored as targetId.
                targetId = adapter.setChose(pos);
            }
        });
        recycle.setAdapter(adapter);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.shopsetlun_refresh);
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        // The reply arrives in getOSSparameter, which stores the bean in Contexts.
        mPresenter.getOSSparameter("photo");
        if (data != null) {
            // When editing, path holds the remote photo and isPath stays false, so an untouched
            // image is saved without an upload.
            path = data.photo;
            GlideUtils.loadImage(activity, data.photo, shopsetlun_icon);
            targetId = data.getTargetId();
        }
        getList();
    }

    /*请求OSS参数*/
    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
        }
    }

    private void getList() {
        mPresenter.getShopProduct(String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    public void getShopProduct(BaseModel<LinkData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            LinkData data = body.getData();
            if (data != null) {
                pages = data.pages;
                if (PAGE == 1) {
                    adapter.setData(data.list);
                    // Page 1 rebuilds the list, so the chosen product is marked again by id; later
                    // pages are appended without re-marking.
                    if (!TextUtils.isEmpty(targetId)) {
                        adapter.setChose(targetId);
                    }
                } else {
                    adapter.setMoreData(data.list);
                }
            }
        } else {
            // A failed load-more steps PAGE back so that the next attempt repeats that page.
            if (PAGE > 1) {
                PAGE--;
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopsetlun_icon:
                if (!TextUtils.isEmpty(path)) {
                    // Opens the previewer at index 0 of a one-item list that holds the current
                    // path.
                    PictureSelector.create(activity).externalPicturePreview(0, getString(R.string.photo_name), getPicData(path));
                }
                break;
            case R.id.shopsetlun_click:
                // The sheet's two choices reach onClickNum as 1 and 2.
                BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.shopsetlun_config:
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showShort(activity, "请上传轮播图");
                } else {
                    if (targetId == null) {
                        ToastUtils.showShort(activity, "请选择要链接的商品");
                    } else {
                        // A new local image has to be uploaded before saving. Otherwise the
                        // current photo is sent as an update, and data is then set, because a
                        // non-empty path with no new pick can only have come from data.
                        if (isPath) {
                            uploadImage(path);
                        } else {
                            mPresenter.getCarouselUpData(getBeanData());
                        }
                    }
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        showLoadProgress(true);
        File file = new File(path);
        String name = file.getName();
        // The key is built from the current time in milliseconds, a random number and the type
        // returned by Md5Utils.getFileType, so it does not depend on the local file name.
        String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "." + Md5Utils.getFileType(name);
        uploadData(pathName, path);
    }

    /**
     * 上传OSS 数据
     */
    private void uploadData(String path, String localpath) {
        // Stored before the asynchronous put so that getBeanData sends the same key that was
        // uploaded.
        ossPath = OSSConfig.ossnoteFolder + path;
        PutObjectSamples samples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket,
                OSSConfig.ossnoteFolder + path, localpath);
        samples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The OSS callbacks can run off the UI thread, so the progress, presenter and
                // toast calls are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("111111uploadData", "onSuccess：上传图片成功");
                        showLoadProgress(false);
                        // An existing carousel is updated with its id; without data a new one is
                        // added.
                        if (data != null) { //修改
                            mPresenter.getCarouselUpData(getBeanData());
                        } else {
                            mPresenter.getCarouselAdd(getBeanData());
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadProgress(false);
                        ToastUtils.showLong(activity, "上传图片失败");
                    }
                });
            }
        });
    }

    @Override
    public void getCarouselUpData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Both save replies set the same result code and finish only on success; the server
            // message is shown either way.
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private Carousel getBeanData() {
        Carousel carousel = new Carousel();
        if (isPath) {
            carousel.setPhoto(ossPath);
        } else {
            // Reached only when editing, so data is set. Everything up to "com" plus the next
            // character is cut off. Example: "abc.com/p/x.jpg" has "com" at 4, so the substring
            // starts at 8 and gives "p/x.jpg".
            String photo = data.getPhoto();
            int com = photo.indexOf("com");
            String substring = photo.substring(com + 4  , photo.length());
            carousel.setPhoto(substring);
        }
        // Only an edit carries an id; without one, the bean is a new carousel.
        if (data != null) {
            carousel.setId(data.id);
        }
        carousel.setTargetId(targetId);
        return carousel;
    }

    @Override
    public void getCarouselAdd(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void success(int code) {
        // 101 and 102 are the request codes passed in onClickNum: 101 opens the album, and any
        // other code opens the camera.
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        if (num == 1) {//选中上传文件
            // The code passed here is the one success(code) uses to pick album or camera.
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter data here is the result Intent; it hides the Carousel field, which is left
        // unchanged.
        if (null != data && resultCode == Activity.RESULT_OK) {
            if (requestCode == ContantParmer.PHOTO_CODE) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(list)) {
                    isPath = true;
                    // Only the first selected item is used, and isPath makes confirm upload it.
                    path = list.get(0).getPath();

                    GlideUtils.loadImage(activity, path, shopsetlun_icon);
                    Log.d("111111", path);
                }
            }
        }
    }

    private void onLoadmore() {
        fefreshType = 2;
        PAGE++;
        // Example: with pages 2, a load-more on page 2 makes PAGE 3, closes the footer and shows
        // the no-data toast without sending a request.
        if (PAGE > pages) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        // Both progress overrides also end the active refresh or load-more through close.
        close();
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    private void onfefresh() {
        // A pull-down reloads from page 1, which rebuilds the list and marks targetId again.
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

    /**
     * 停止刷新状态
     */
    public void close() {
        // refresh is set in initView; the check covers a call that arrives while it is still null.
        if (refresh != null) {
            if (fefreshType == 1) {
                refresh.finishRefreshing();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    private List<LocalMedia> getPicData(String path) {
        // Wraps one path in a LocalMedia list, the form the previewer takes.
        List<LocalMedia> localMedias = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        localMedias.add(localMedia);
        return localMedias;
    }
}
