/*
 * Checks the merchant centre of an established shop. The centre's buttons must start the right
 * screens with the right extras. The shop form must update the shops row while keeping untouched
 * fields. The banner screens must delete, relink and add carousels, which are read back from the
 * backend. The rule test fills a shop to five banners to reach the add limit, and shows the server
 * refusing store data to a user without a certified shop.
 */
package com.alvitra.collection.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.activity.MoneyActivity;
import com.alvitra.collection.activity.PaiOrderActivity;
import com.alvitra.collection.activity.ShopHomeActivity;
import com.alvitra.collection.activity.ShopHomeSetActivity;
import com.alvitra.collection.activity.ShopLibActivity;
import com.alvitra.collection.activity.ShopOrderActivity;
import com.alvitra.collection.activity.ShopPaiLibActivity;
import com.alvitra.collection.activity.ShopSetLunBoAcitivty;
import com.alvitra.collection.activity.StoreHomeActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The merchant centre, editing the shop and its banners. */
public class ShopCentreTest extends MerchantCase {

    @Test
    public void openTheMerchantCentre() {
        loginWithInfo("13800000003");
        ShopHomeActivity h = open(ShopHomeActivity.class, intent(ShopHomeActivity.class));
        // The shop name appears once the centre has loaded, so the clicks that follow act on a
        // filled screen.
        waitFor(() -> "古韵斋".equals(text(h, R.id.shophome_name)));
        click(h, R.id.shophome_set);
        // Each next() consumes one started intent, so every click is checked before the next one.
        // The edit button passes INDEX 1 and the current shop data.
        Intent edit = next(h, StoreHomeActivity.class);
        assertEquals(1, edit.getIntExtra(ContantParmer.INDEX, 0));
        assertNotNull(edit.getSerializableExtra(ContantParmer.DATA));
        click(h, R.id.shophome_bannerset);
        next(h, ShopHomeSetActivity.class);
        click(h, R.id.shophome_paiorder);
        assertEquals(1, next(h, PaiOrderActivity.class).getIntExtra(ContantParmer.INDEX, 0));
        click(h, R.id.shophome_shoporder);
        assertEquals(1, next(h, ShopOrderActivity.class).getIntExtra(ContantParmer.INDEX, 0));
        click(h, R.id.shophome_money);
        next(h, MoneyActivity.class);
        click(h, R.id.shophome_shop);
        next(h, ShopLibActivity.class);
        click(h, R.id.shophome_pai);
        next(h, ShopPaiLibActivity.class);
    }

    @Test
    public void editTheShopInfo() {
        loginWithInfo("13800000003");
        ShopHomeActivity h = open(ShopHomeActivity.class, intent(ShopHomeActivity.class));
        waitFor(() -> "古韵斋".equals(text(h, R.id.shophome_name)));
        click(h, R.id.shophome_set);
        StoreHomeActivity s = follow(h, StoreHomeActivity.class);
        // In edit mode the deposit area is hidden and the button shows the review submission
        // label.
        assertEquals(View.GONE, s.findViewById(R.id.storehome_bot).getVisibility());
        assertEquals("提交审核", text(s, R.id.storehome_config));
        assertEquals("古韵斋", text(s, R.id.storehome_name));
        type(s, R.id.storehome_name, "古韵斋二号");
        type(s, R.id.storehome_phone, "021-6666777");
        click(s, R.id.storehome_config);
        waitFor(s::isFinishing);
        // Untouched fields keep their stored values, here the introduction and the logo URL.
        JsonObject shop = row("shops", "1");
        assertEquals("古韵斋二号", field(shop, "name"));
        assertEquals("专营明清瓷器与古玉", field(shop, "shopIntroduction"));
        assertTrue("the logo is kept", field(shop, "photo").endsWith("/img/s1.png"));
        // A freshly opened centre shows the new name, so the change reached the backend.
        ShopHomeActivity again = open(ShopHomeActivity.class, intent(ShopHomeActivity.class));
        waitFor(() -> "古韵斋二号".equals(text(again, R.id.shophome_name)));
    }

    @Test
    public void manageTheBanners() throws Exception {
        loginWithInfo("13800000003");
        ShopHomeSetActivity s = open(ShopHomeSetActivity.class, intent(ShopHomeSetActivity.class));
        RecyclerView list = s.findViewById(R.id.recycle);
        int banners = count("carousels", o -> "1".equals(field(o, "merchantId")));
        awaitCount(list, banners);
        // Deleting the first banner after confirmation drops both the list and the backend count
        // by one.
        row(list, 0).findViewById(R.id.shopset_del).performClick();
        confirmPopup();
        awaitCount(list, banners - 1);
        assertEquals(banners - 1, count("carousels", o -> "1".equals(field(o, "merchantId"))));

        // Edit passes the Carousel as DATA_BEAN. Its photo is read beforehand to check that
        // relinking keeps it.
        row(list, 0).findViewById(R.id.shopset_xiu).performClick();
        Intent change = next(s, ShopSetLunBoAcitivty.class);
        String id = ((Carousel) change.getSerializableExtra(ContantParmer.DATA_BEAN)).id;
        String photo = field(row("carousels", id), "photo");
        ShopSetLunBoAcitivty edit = open(ShopSetLunBoAcitivty.class, change);
        RecyclerView products = edit.findViewById(R.id.shopsetlun_recycle);
        int onSale = count("products", o -> "1".equals(field(o, "merchantId")) && "0".equals(field(o, "istatus")));
        // The link choices are the shop's on-sale products, with the first load capped at ten.
        awaitCount(products, Math.min(onSale, 10));
        rowWith(products, R.id.link_title, "乾隆通宝").findViewById(R.id.link_chose).performClick();
        click(edit, R.id.shopsetlun_config);
        waitFor(edit::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(edit).getResultCode());
        // Choosing the product row relinks the banner to product id 3 and leaves its image as it
        // was.
        assertEquals("3", field(row("carousels", id), "targetId"));
        assertEquals("the image is kept", photo, field(row("carousels", id), "photo"));

        // Without a DATA_BEAN the same screen adds a banner. Confirm first asks for an image and
        // then for a linked product.
        ShopSetLunBoAcitivty add = open(ShopSetLunBoAcitivty.class, intent(ShopSetLunBoAcitivty.class));
        RecyclerView choice = add.findViewById(R.id.shopsetlun_recycle);
        awaitCount(choice, Math.min(onSale, 10));
        click(add, R.id.shopsetlun_config);
        awaitToast("请上传轮播图");
        pickPhoto(add, add.findViewById(R.id.shopsetlun_click));
        click(add, R.id.shopsetlun_config);
        awaitToast("请选择要链接的商品");
        rowWith(choice, R.id.link_title, "青花缠枝莲纹盘").findViewById(R.id.link_chose).performClick();
        click(add, R.id.shopsetlun_config);
        waitFor(add::isFinishing);
        JsonArray mine = backend.filter("carousels", o -> "1".equals(field(o, "merchantId")));
        // The new banner brings the count back to its value before the delete. It is the last row
        // in the filter result and links product 1.
        assertEquals(banners, mine.size());
        assertEquals("1", field(mine.get(banners - 1).getAsJsonObject(), "targetId"));
    }

    @Test
    public void bannerAndShopRules() {
        // Tops merchant 1 up to five banners directly in the backend, so pressing add meets the
        // five-banner limit.
        for (int i = count("carousels", o -> "1".equals(field(o, "merchantId"))); i < 5; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("merchantId", "1");
            c.addProperty("photo", "http://oss.example.com/img/sb1.png");
            c.addProperty("targetId", "1");
            backend.insert("carousels", c);
        }
        loginWithInfo("13800000003");
        ShopHomeSetActivity s = open(ShopHomeSetActivity.class, intent(ShopHomeSetActivity.class));
        awaitCount(s.findViewById(R.id.recycle), 5);
        click(s, R.id.shopset_click);
        awaitToast("最多上传5张轮播图");

        // A user without a shop asks for store data through the presenter and gets the
        // not-a-certified-merchant message.
        loginWithInfo("13800000001");
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getMyStoreData();
        BaseModel<?> answer = r.await("getMyStoreData");
        assertEquals("only a certified merchant has a shop", "您还不是认证商家", answer.getMessage());
    }
}
