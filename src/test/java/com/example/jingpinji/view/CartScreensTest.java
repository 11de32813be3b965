/*
 * Drives the cart screens end to end under Robolectric, against the server held by the Shop rule.
 * Each test logs in, seeds cart lines on the server, and opens MainActivity's cart tab (or
 * CarActivity). It then taps rows, the spec panel, the count keypad and the edit and delete
 * buttons, and asserts the texts and totals the screen shows. Cart lines are read from the
 * myRecycler list through lines, and line picks a row by its title when the cart holds more than
 * one. A tap that follows a recent tap goes through TestSupport.pastClickGuard first, so the
 * screen does not drop it as a repeat.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.view.fragment.ShopCarFragment;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Adding on the goods detail page, the cart tab, and the older CarActivity copy of it. */
@RunWith(RobolectricTestRunner.class)
public class CartScreensTest {

    /**
     * The Shop rule supplies server, which the tests seed with h5AddToCart and query with post. It
     * also supplies logIn, whose returned token those server calls take.
     */
    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Cart lines live in myRecycler. The ref_recyclerivew list used in the first test is a
     * separate list on the same tab.
     */
    private static List<View> lines(View cart) {
        return rows(cart.findViewById(R.id.myRecycler));
    }

    @Test
    public void detailPageAddsToTheCartWhichThenChangesAndSettlesIt() throws Exception {
        String token = shop.logIn("13900000031");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.design_bottom_sheet)).setSelectedItemId(R.id.ShopCarFragment);
        Fragment cartTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopCarFragment).findFirst().get();
        View cart = cartTab.requireView();
        // Before anything is added, the logged-in account's cart is empty, so the empty view must
        // show. The next wait needs more than two rows in ref_recyclerivew, so that row 1 exists
        // to tap.
        waitFor(() -> cart.findViewById(R.id.relaEmpty).getVisibility() == View.VISIBLE);
        waitFor(() -> rows(cart.findViewById(R.id.ref_recyclerivew)).size() > 2);
        assertEquals(1080, rows(cart.findViewById(R.id.ref_recyclerivew)).get(0).getWidth());

        // Row 1 opens the goods detail web page for goods 1001, carried in the URL extra.
        rows(cart.findViewById(R.id.ref_recyclerivew)).get(1).performClick();
        Activity detail = AppFlow.next(main);
        assertTrue(detail.getIntent().getStringExtra("URL").endsWith("goods_id=1001"));
        // The add is made on the server as the detail page would make it: one unit of 100101.
        shop.server.h5AddToCart(token, "100101", 1);
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
        // cartRefresh is looked up by reflection on the page's AndroidWebView bridge object.
        // MainActivity is then paused and resumed before the cart is expected to show the one
        // line.
        bridge.getClass().getMethod("cartRefresh").invoke(bridge);
        controller.pause().resume();
        waitFor(() -> lines(cart).size() == 1);
        View line = lines(cart).get(0);
        assertEquals("烟台红富士苹果", text(line.findViewById(R.id.tvTitle)));
        assertEquals("5斤装", text(line.findViewById(R.id.tvGg)));
        assertEquals("1", text(line.findViewById(R.id.tvNum)));
        // One unit gives the total 29.90. After imgAdd the count is 2 and the total 51.80; both
        // are waited for rather than asserted at once, since the screen updates them later.
        assertEquals("合计:￥29.90", text(cart.findViewById(R.id.tvTotalPrice)));

        line.findViewById(R.id.imgAdd).performClick();
        waitFor(() -> text(line.findViewById(R.id.tvNum)).equals("2"));
        waitFor(() -> text(cart.findViewById(R.id.tvTotalPrice)).equals("合计:￥51.80"));

        // With the line checked, settling starts the order-confirm page. After the line is
        // unchecked, settling again gives the no-goods toast instead.
        cart.findViewById(R.id.tvJs).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().toUri(0).contains("orderConfirm"));
        line.findViewById(R.id.imgCheck).performClick();
        waitFor(() -> !line.findViewById(R.id.imgCheck).isSelected());
        TestSupport.pastClickGuard();
        cart.findViewById(R.id.tvJs).performClick();
        assertEquals("您还没有选择商品哦", TestSupport.latestToast());

        TestSupport.pastClickGuard();
        // Delete is reached through tvEdit, with the line checked again first. Deleting the only
        // line brings back the empty view.
        cart.findViewById(R.id.tvEdit).performClick();
        line.findViewById(R.id.imgCheck).performClick();
        waitFor(() -> line.findViewById(R.id.imgCheck).isSelected());
        TestSupport.pastClickGuard();
        cart.findViewById(R.id.tvDel).performClick();
        waitFor(() -> cart.findViewById(R.id.relaEmpty).getVisibility() == View.VISIBLE);
    }

    /** A cart tab holding one line of 100101 with the given count. */
    private View cartWith(int count) {
        // The line is added before MainActivity is built, so the tab's first load already holds it
        // and the wait for one line needs no refresh.
        shop.server.h5AddToCart(shop.logIn("13900000033"), "100101", count);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.design_bottom_sheet)).setSelectedItemId(R.id.ShopCarFragment);
        View cart = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopCarFragment).findFirst().get().requireView();
        waitFor(() -> lines(cart).size() == 1);
        return cart;
    }

    @Test
    public void skuPanelChecksStockAndChangesTheSpec() {
        // With 81 units, changing to the second spec is refused with the stock toast. After imgFu
        // brings the count to 80, the same change goes through and tvGg reads 10斤装, so that spec
        // admits 80 units but not 81.
        View cart = cartWith(81);
        Activity main = (Activity) cart.getContext();
        lines(cart).get(0).findViewById(R.id.relativeGg).performClick();
        // tag_goodGg is looked up on the activity, not on a line, so the same panel is reopened
        // for each line.
        TagFlowLayout skus = main.findViewById(R.id.tag_goodGg);
        waitFor(() -> skus.getChildCount() == 2);
        skus.getChildAt(1).performClick();
        TestSupport.pastClickGuard();
        main.findViewById(R.id.tvSure).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        lines(cart).get(0).findViewById(R.id.imgFu).performClick();
        waitFor(() -> text(lines(cart).get(0).findViewById(R.id.tvNum)).equals("80"));
        lines(cart).get(0).findViewById(R.id.relativeGg).performClick();
        TestSupport.pastClickGuard();
        skus.getChildAt(1).performClick();
        main.findViewById(R.id.tvSure).performClick();
        waitFor(() -> text(lines(cart).get(0).findViewById(R.id.tvGg)).equals("10斤装"));
    }

    /** The row of the cart line whose title is the given goods name. */
    private static View line(View cart, String goods) {
        // Takes the first row whose title matches; Optional.get throws NoSuchElementException when
        // none does.
        return lines(cart).stream().filter(l -> text(l.findViewById(R.id.tvTitle)).equals(goods)).findFirst().get();
    }

    @Test
    public void afterARefreshEachLineKeepsItsOwnSkuAndCheckMark() {
        View cart = cartWith(1);
        // The TOKEN read back from SPStaticUtils is used to add 100501 on the server. The cart
        // shows it only after the pull-to-refresh and the idle time let the reload finish.
        String token = SPStaticUtils.getString("TOKEN");
        shop.server.h5AddToCart(token, "100501", 1);
        ((SmartRefreshLayout) cart.findViewById(R.id.smartRefreshLayoutCar)).autoRefresh();
        AppFlow.idle(1500);
        waitFor(() -> lines(cart).size() == 2);

        // A tag tapped in one line's panel is not what another line's panel confirms.
        Activity main = (Activity) cart.getContext();
        TagFlowLayout skus = main.findViewById(R.id.tag_goodGg);
        // The panel is the tag layout's parent. Its imgClose shuts it without confirming, and it
        // must be gone after tvSure.
        View panel = (View) skus.getParent();
        line(cart, "烟台红富士苹果").findViewById(R.id.relativeGg).performClick();
        waitFor(() -> skus.getChildCount() == 2 && text(skus.getChildAt(1).findViewById(R.id.item_tag)).equals("10斤装"));
        // This tap on 10斤装 in the apple panel is closed away unconfirmed. The nuts panel then
        // confirms with no tap of its own, and the nuts line must read 25g×30袋 instead of taking
        // the apple choice.
        skus.getChildAt(1).performClick();
        panel.findViewById(R.id.imgClose).performClick();
        line(cart, "每日坚果混合装").findViewById(R.id.relativeGg).performClick();
        waitFor(() -> skus.getChildCount() == 2 && text(skus.getChildAt(1).findViewById(R.id.item_tag)).equals("25g×7袋"));
        TestSupport.pastClickGuard();
        main.findViewById(R.id.tvSure).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("25g×30袋", text(line(cart, "每日坚果混合装").findViewById(R.id.tvGg)));

        // The unchecked line stays in the cart when the checked one is deleted.
        line(cart, "烟台红富士苹果").findViewById(R.id.imgCheck).performClick();
        waitFor(() -> !line(cart, "烟台红富士苹果").findViewById(R.id.imgCheck).isSelected());
        TestSupport.pastClickGuard();
        cart.findViewById(R.id.tvEdit).performClick();
        TestSupport.pastClickGuard();
        cart.findViewById(R.id.tvDel).performClick();
        waitFor(() -> lines(cart).size() == 1);
        assertTrue(shop.server.post("/v1/cart/cart-all", "token", token).contains("烟台红富士苹果"));
    }

    @Test
    public void typedCountRefusesZeroAndSetsTheCount() {
        View cart = cartWith(1);
        // Tapping the count opens a dialog with a custom keypad. Deleting the existing 1 and
        // pressing the key at row 3, column 1 leaves a count of zero, which tvComp refuses with
        // the toast. Deleting again and pressing row 0, column 2 sets the count to 3, and the
        // total becomes 77.70.
        lines(cart).get(0).findViewById(R.id.tvNum).performClick();
        ViewGroup keys = ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board);
        View delete = ((ViewGroup) keys.getChildAt(3)).getChildAt(2);
        delete.performClick();
        ((ViewGroup) keys.getChildAt(3)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvComp).performClick();
        assertEquals("数量不能为0", TestSupport.latestToast());
        delete.performClick();
        ((ViewGroup) keys.getChildAt(0)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvComp).performClick();
        waitFor(() -> text(cart.findViewById(R.id.tvTotalPrice)).equals("合计:￥77.70"));
        assertEquals("3", text(lines(cart).get(0).findViewById(R.id.tvNum)));
    }

    @Test
    public void answerNotLoggedInShowsTheEmptyCart() {
        View cart = cartWith(1);
        // Logging out on the server leaves the app holding a token the server no longer accepts.
        // The empty view is hidden by hand, so its return can only come from the refresh, which
        // must also hide relaCar.
        shop.server.post("/v1/user/logout", "token", SPStaticUtils.getString("TOKEN"));
        cart.findViewById(R.id.relaEmpty).setVisibility(View.GONE);
        ((SmartRefreshLayout) cart.findViewById(R.id.smartRefreshLayoutCar)).autoRefresh();
        AppFlow.idle(1500);
        waitFor(() -> cart.findViewById(R.id.relaEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.relaCar).getVisibility());
    }

    @Test
    public void olderCarActivityShowsTheSameCart() throws Exception {
        String token = shop.logIn("13900000032");
        shop.server.h5AddToCart(token, "100301", 2);
        // CarActivity hosts the same cart under fragmCar, and its first load shows the two units
        // of 100301 added beforehand.
        Activity car = Robolectric.buildActivity(CarActivity.class).setup().get();
        View cart = car.findViewById(R.id.fragmCar);
        waitFor(() -> lines(cart).size() == 1);
        assertEquals("云南高山小番茄", text(lines(cart).get(0).findViewById(R.id.tvTitle)));
        assertEquals("2", text(lines(cart).get(0).findViewById(R.id.tvNum)));
    }
}
