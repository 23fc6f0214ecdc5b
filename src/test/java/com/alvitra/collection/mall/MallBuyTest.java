/*
 * Walks the buying flow: adding to the cart, editing and checking out the cart, and building an
 * order from a product. It also checks shop notes on the order screen, the address and on-sale
 * checks before submitting, the hand-off to a valuation, and that cart rows stay with their owner.
 * Goods travel between screens as a serialized List<CarList> stored under LIST in the DATA bundle.
 * A confirmed order ends in PayOrderActivity, which receives the new order's id and amount.
 * Assertions read the backend tables directly, through cartOf, backend.find and backend.table, to
 * check what each action wrote.
 */
package com.alvitra.collection.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alvitra.collection.activity.AddressActivity;
import com.alvitra.collection.activity.CommitorderActivity;
import com.alvitra.collection.activity.CreateShopOrderActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.ShopCarActivity;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CarList;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cart, buying now, confirming an order, asking for a valuation. */
public class MallBuyTest extends MallCase {

    /**
     * Opens a product's detail and waits until its title has loaded, so callers can click its
     * buttons at once.
     */
    private static ShopDetailActivity product(String id) {
        ShopDetailActivity a = open(ShopDetailActivity.class, new Intent().putExtra(ContantParmer.ID, id));
        waitFor(() -> !text(a, R.id.shopdetail_title).isEmpty());
        return a;
    }

    /** The product rows of the first shop group on the cart screen. */
    private static RecyclerView cartItems(ShopCarActivity a) {
        RecyclerView groups = a.findViewById(R.id.recycle);
        // Layout needs at least one shop group to exist; then both the outer list and the group's
        // inner list are laid out so their child views exist.
        waitFor(() -> groups.getAdapter().getItemCount() > 0);
        layout(groups);
        RecyclerView items = groups.getChildAt(0).findViewById(R.id.car_recycle);
        layout(items);
        return items;
    }

    private static void clickInRow(RecyclerView items, int pos, int id) {
        // Laying the list out again makes sure the row at pos has a view to click.
        layout(items);
        items.getChildAt(pos).findViewById(id).performClick();
    }

    @Test
    public void addToCartNeedsLoginThenCountsUpToTheStock() {
        ShopDetailActivity guest = product("2");
        guest.findViewById(R.id.shopdetail_joincar).performClick();
        // A guest gets a dialog instead of a cart entry, and user 1's cart stays empty.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(cartOf("1").isEmpty());

        loginAs("13800000001");
        // The stock is set to 2, so the third add must be refused.
        backend.find("products", "id", "2").addProperty("num", 2);
        ShopDetailActivity a = product("2");
        a.findViewById(R.id.shopdetail_joincar).performClick();
        waitFor(() -> a.findViewById(R.id.shopdetail_car_inum).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.shopdetail_car_inum));
        a.findViewById(R.id.shopdetail_joincar).performClick();
        // The second add raises the same row to 2 rather than adding a second row.
        waitFor(() -> cartOf("1").get(0).get("num").getAsInt() == 2);
        a.findViewById(R.id.shopdetail_joincar).performClick();
        awaitToast("库存不足");
        // The refused add leaves the quantity at the stock limit.
        assertEquals(2, cartOf("1").get(0).get("num").getAsInt());
    }

    @Test
    public void manageCartSelectChangeQuantityDeleteAndCheckOut() {
        cartRow("1", "1", 1);
        // Products 1 and 3 both show up in user 1's first shop group, while user 2's row must not
        // appear.
        cartRow("1", "3", 2);
        cartRow("2", "4", 1);
        loginAs("13800000001");
        ShopCarActivity a = open(ShopCarActivity.class, new Intent());
        RecyclerView items = cartItems(a);
        assertEquals(Arrays.asList("青花缠枝莲纹盘", "乾隆通宝"), rows(items, R.id.car_title));
        a.findViewById(R.id.shopcar_jie).performClick();
        // Checking out with nothing selected is refused with a toast.
        assertEquals("请选择要结算的商品", toast());

        clickInRow(items, 1, R.id.car_check);
        assertEquals("结算(1)", text(a, R.id.shopcar_jie));
        // Selecting product 3 at a quantity of 2 totals 160, which makes the unit price 80.
        assertEquals("¥160.0", text(a, R.id.shopcar_money));
        clickInRow(cartItems(a), 1, R.id.car_jia);
        // The plus button raises the quantity to 3, giving 3 × 80 = 240, and the new quantity is
        // also written to the cart row.
        waitFor(() -> text(a, R.id.shopcar_money).equals("¥240.0"));
        assertEquals(3, cartOf("1").get(1).get("num").getAsInt());
        assertEquals("3", rows(cartItems(a), R.id.car_num).get(1));
        clickInRow(cartItems(a), 0, R.id.car_jian);
        // The minus button on a row at a quantity of 1 is refused: 1 is the minimum.
        assertEquals("商品数量最少1件", toast());

        a.findViewById(R.id.shopcar_lay_chose).performClick();
        assertEquals("结算(2)", text(a, R.id.shopcar_jie));
        // Selecting all adds product 1: 3040 − 240 = 2800 at a quantity of 1.
        assertEquals("¥3040.0", text(a, R.id.shopcar_money));

        clickInRow(cartItems(a), 0, R.id.car_del);
        // The delete only takes effect once the confirmation popup is accepted.
        confirmPopup();
        waitFor(() -> rows(cartItems(a), R.id.car_title).size() == 1);
        assertEquals(Arrays.asList("乾隆通宝"), rows(cartItems(a), R.id.car_title));
        assertEquals(1, cartOf("1").size());
        // After the delete, the selection count drops to the one product still in the cart.
        assertEquals("结算(1)", text(a, R.id.shopcar_jie));

        // checking out hands the selected goods to the order screen; the order takes them out of the cart
        a.findViewById(R.id.shopcar_jie).performClick();
        Intent next = nextStarted(a);
        assertEquals(CreateShopOrderActivity.class.getName(), next.getComponent().getClassName());
        CreateShopOrderActivity order = open(CreateShopOrderActivity.class, next);
        waitFor(() -> text(order, R.id.creatorder_name).equals("李明"));
        // The order screen totals only the goods handed over, which is product 3 at 3 × 80.
        assertEquals("¥240.0", text(order, R.id.creatorder_totalMoney));
        order.findViewById(R.id.creatorder_config).performClick();
        waitFor(() -> cartOf("1").isEmpty());
        // Submitting the order removes user 1's ordered rows and leaves user 2's row alone.
        assertEquals(1, cartOf("2").size());
    }

    @Test
    public void buyNowCreatesTheOrderAndOpensPayment() {
        loginAs("13800000001");
        ShopDetailActivity a = product("2");
        a.findViewById(R.id.shopdetail_pay).performClick();
        Intent next = nextStarted(a);
        @SuppressWarnings("unchecked")
        List<CarList> goods = (List<CarList>) next.getBundleExtra(ContantParmer.DATA).getSerializable(ContantParmer.LIST);
        // Buy now hands the order screen a single product at a quantity of 1.
        assertEquals(1, goods.get(0).getProductList().get(0).getNum());

        CreateShopOrderActivity order = open(CreateShopOrderActivity.class, next);
        waitFor(() -> text(order, R.id.creatorder_name).equals("李明"));
        // The order screen fills in the user's existing address before anything is chosen.
        assertEquals("北京市北京市朝阳区建国路88号", text(order, R.id.creatorder_are));
        assertEquals("¥1600.0", text(order, R.id.creatorder_totalMoney));
        RecyclerView shops = order.findViewById(R.id.cpo_recycle);
        layout(shops);
        ((EditText) shops.getChildAt(0).findViewById(R.id.creatorder_edit)).setText("请包装好");
        // The order count is taken before submitting, to show that exactly one order row is added.
        int before = backend.table("productOrders").size();
        order.findViewById(R.id.creatorder_config).performClick();
        // The order is created asynchronously, so the test waits until the next screen has been
        // started.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = nextStarted(order);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Payment is opened with INDEX 3 and the order total as the text "1600.0".
        assertEquals(3, pay.getIntExtra(ContantParmer.INDEX, 0));
        assertEquals("1600.0", pay.getStringExtra(ContantParmer.ORDER_MONEY));

        assertEquals(before + 1, backend.table("productOrders").size());
        // The saved order is found by the id handed to the payment screen, and each check on it
        // reads a field the submit wrote.
        JsonObject o = backend.find("productOrders", "id", pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("1", o.get("userId").getAsString());
        assertEquals("0", o.get("istatus").getAsString());
        assertEquals(1600.0, o.get("moneytwo").getAsDouble(), 0);
        assertEquals("李明", o.getAsJsonObject("address").get("receiver").getAsString());
        assertEquals("请包装好", o.get("message").getAsString());
        assertEquals("和田玉平安扣", o.getAsJsonArray("list").get(0).getAsJsonObject().get("productName").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShopNoteStaysWithItsShopWhenItsRowIsReused() {
        loginAs("13800000001");
        ShopDetailActivity a = product("2");
        a.findViewById(R.id.shopdetail_pay).performClick();
        Intent next = nextStarted(a);
        ShopDetailActivity b = product("3");
        b.findViewById(R.id.shopdetail_pay).performClick();
        ((List<CarList>) next.getBundleExtra(ContantParmer.DATA).getSerializable(ContantParmer.LIST))
                .addAll((List<CarList>) nextStarted(b).getBundleExtra(ContantParmer.DATA).getSerializable(ContantParmer.LIST));
        CreateShopOrderActivity order = open(CreateShopOrderActivity.class, next);
        RecyclerView shops = order.findViewById(R.id.cpo_recycle);
        layout(shops);
        // The holder of row 0 is rebound to position 1 and then back to 0, as recycling during a
        // scroll would do.
        RecyclerView.ViewHolder row = shops.getChildViewHolder(shops.getChildAt(0));
        EditText note = row.itemView.findViewById(R.id.creatorder_edit);
        note.setText("请包装好");
        // scrolled away, the holder shows the second shop, then the first again
        shops.getAdapter().onBindViewHolder(row, 1);
        // The second shop has no note, so the reused EditText must be cleared.
        assertEquals("", note.getText().toString());
        shops.getAdapter().onBindViewHolder(row, 0);
        // The first shop's note comes back on rebinding, so the note is kept per row position and
        // not only in the view.
        assertEquals("请包装好", note.getText().toString());
    }

    @Test
    public void orderNeedsAnAddressAndGoodsStillOnSale() {
        // User 2 starts with no address, which the order screen must detect.
        loginAs("13800000002");
        ShopDetailActivity d = product("6");
        d.findViewById(R.id.shopdetail_pay).performClick();
        CreateShopOrderActivity order = open(CreateShopOrderActivity.class, nextStarted(d));
        // no address yet: the order screen asks for one and submitting sends nothing
        waitFor(() -> popup() != null && popup().isShowing());
        order.findViewById(R.id.creatorder_config).performClick();
        // Accepting the popup opens the address picker with INDEX 1, and no order is created.
        confirmPopup();
        Intent pick = nextStarted(order);
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra(ContantParmer.INDEX, 0));

        // A copy of address ad1 is given to user 2 so the order can be submitted with it.
        JsonObject row = backend.find("addresses", "id", "ad1").deepCopy();
        row.addProperty("id", "ad2");
        row.addProperty("userId", "2");
        row.addProperty("receiver", "王明");
        backend.insert("addresses", row);
        AddressBean picked = new AddressBean();
        picked.setId("ad2");
        picked.setReceiver("王明");
        // The picked address comes back as a result with LOGIN_RESULT_CODE, and the screen shows
        // it at once.
        shadowOf(order).receiveResult(pick, ContantParmer.LOGIN_RESULT_CODE, new Intent().putExtra(ContantParmer.DATA_BEAN, picked));
        assertEquals("王明", text(order, R.id.creatorder_name));

        backend.find("products", "id", "6").addProperty("istatus", "1");
        order.findViewById(R.id.creatorder_config).performClick();
        // A product taken off sale after the screen opened is caught on submit: a toast names the
        // product and nothing is started.
        awaitToast("翡翠手镯已下架");
        assertNull(nextStarted(order));
        backend.find("products", "id", "6").addProperty("istatus", "0");
        // Once the product is back on sale, the order goes through and records the picked address.
        order.findViewById(R.id.creatorder_config).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        JsonObject o = backend.find("productOrders", "id", nextStarted(order).getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("王明", o.getAsJsonObject("address").get("receiver").getAsString());
    }

    @Test
    public void valuationTakesTheProductsPhotos() {
        ShopDetailActivity a = product("2");
        a.findViewById(R.id.shopdetail_apprail).performClick();
        Intent next = nextStarted(a);
        assertEquals(CommitorderActivity.class.getName(), next.getComponent().getClassName());
        // The valuation screen receives the type, the product's name, ITYPE 1 and the product's
        // single photo as a list.
        assertEquals("2", next.getStringExtra(ContantParmer.WENWU_TYPE));
        assertEquals("和田玉平安扣", next.getStringExtra(ContantParmer.NAME));
        assertEquals(1, next.getIntExtra(ContantParmer.ITYPE, 0));
        assertEquals(Arrays.asList("http://img.example/img/p2.png"), next.getSerializableExtra(ContantParmer.LIST));
    }

    @Test
    public void cartRowsBelongToTheirUser() {
        JsonObject other = cartRow("2", "4", 1);
        loginAs("13800000001");
        ShopCarActivity a = open(ShopCarActivity.class, new Intent());
        // User 1 sees the empty-cart icon and no groups, because the only cart row belongs to user
        // 2.
        waitFor(() -> a.findViewById(R.id.nore_icon).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycle)).getAdapter().getItemCount());
        // another user's row can be neither changed nor deleted
        Map<String, String> map = new HashMap<>();
        map.put("cart_id", other.get("id").getAsString());
        map.put("num", "5");
        Recorder r = new Recorder();
        // The presenter is called directly with user 2's cart id while user 1 is logged in; both
        // the update and the delete must answer that the cart item does not exist.
        new ActivityPresenter(r.view).getUpDataCar(map);
        assertEquals("购物车商品不存在", r.<BaseModel>await("getUpDataCar").getMessage());
        // getDelCar takes the cart ids as a JSON array string.
        new ActivityPresenter(r.view).getDelCar("[\"" + other.get("id").getAsString() + "\"]");
        assertEquals("购物车商品不存在", r.<BaseModel>await("getDelCar").getMessage());
        // User 2's row keeps its quantity of 1 and stays in the table.
        assertEquals(1, other.get("num").getAsInt());
        assertEquals(1, cartOf("2").size());
    }
}
