package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 商城轮播图 product/carousel
 * </pre>
 * 与 StoreBanner 同形（public List<BannerBean> list），故直接继承。
 */

public class ShopBanner extends StoreBanner {
}
