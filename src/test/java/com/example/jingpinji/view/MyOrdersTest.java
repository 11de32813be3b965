/*
 * Exercises the order list screen and its five MyOrderFragment tabs against the shop server. It
 * checks the listing by status, the payment countdown on unpaid rows, and the pay, change-address,
 * cancel, confirm-receipt and detail actions on a row. A second test checks that recreating the
 * screen keeps each tab's type. The helpers find a tab's rows by fragment type, derive a row's
 * status label and switch the ViewPager page. The main test is one long sequence in which each
 * step depends on the server state left by the steps before it.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.view.fragment.MyOrderFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My orders, its five status tabs and the actions on a row. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /** The rows of the order list on tab i (全部, 待支付, 待收货, 已完成, 已取消). */
    private static List<View> tab(MyOrderActivity orders, int i) {
        // Fragments are matched by getType rather than by position, so fragment manager order does
        // not matter; a tab whose fragment does not exist yet gives an empty list.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && ((MyOrderFragment) f).getType() == i) {
                return rows(f.getView().findViewById(R.id.ref_recyclerivew));
            }
        }
        return new ArrayList<>();
    }

    /**
     * A visible countdown block marks an unpaid row, whose tvOrderType is not read; every other
     * row reports its tvOrderType text.
     */
    private static String status(View row) {
        return row.findViewById(R.id.relaTime).getVisibility() == View.VISIBLE ? "待支付" : text(row.findViewById(R.id.tvOrderType));
    }

    /**
     * Tabs 3 and 4 are shown through this before they are read, so their fragments have views to
     * list.
     */
    private static void show(MyOrderActivity orders, int i) {
        ((ViewPager) orders.findViewById(R.id.vp_MainPager)).setCurrentItem(i);
    }

    @Test
    public void tabsListTheirStatusAndRowActionsMoveOrders() throws Exception {
        String token = shop.logIn("13800138000");
        // Both addresses are posted with is_set 1, and the order later carries the last one, 王五,
        // as its default.
        for (String name : new String[]{"李四", "王五"}) {
            shop.server.post("/v1/user-address/create", "token", token, "name", name, "mobile", "13800138000",
                    "address", "一号楼", "province_id", "310000", "city_id", "310100", "area_id", "310104", "is_set", "1");
        }
        // One paid order of one unit and one unpaid order of two units: tab 0 lists both, tab 1
        // the unpaid one and tab 2 the paid one.
        String paid = shop.server.h5BuyNow(token, "100102", 1);
        shop.server.post("/v1/payment/buy", "token", token, "out_trade_no", paid, "type", "6", "operate_pass", "123456");
        String unpaid = shop.server.h5BuyNow(token, "100101", 2);

        MyOrderActivity orders = (MyOrderActivity) AppFlow.start(new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("TYPESKIT", 0));
        waitFor(() -> tab(orders, 0).size() == 2 && tab(orders, 1).size() == 1 && tab(orders, 2).size() == 1);
        assertEquals("待支付", status(tab(orders, 0).get(0)));
        assertEquals("待收货", status(tab(orders, 2).get(0)));
        // The price text view inside linearPrice holds only the label, with no amount after it.
        assertEquals("实付款：￥", text(tab(orders, 2).get(0).findViewById(R.id.linearPrice).findViewById(R.id.tvPrice)));
        assertEquals(0, tab(orders, 3).size());
        View row = tab(orders, 1).get(0);
        // The countdown text must change within two seconds and still start with 14:, so a fresh
        // order starts just under fifteen minutes.
        String left = text(row.findViewById(R.id.tvTime));
        AppFlow.idle(2000);
        assertTrue(!left.equals(text(row.findViewById(R.id.tvTime))) && text(row.findViewById(R.id.tvTime)).startsWith("14:"));
        // Bound again a minute later, the row counts on rather than from the start.
        AppFlow.idle(60_000);
        // Calling the adapter directly forces a fresh bind of the same holder, the way a recycled
        // row would be bound.
        RecyclerView pending = (RecyclerView) row.getParent();
        pending.getAdapter().onBindViewHolder(pending.getChildViewHolder(row), 0);
        AppFlow.idle(1000);
        assertTrue(text(row.findViewById(R.id.tvTime)).startsWith("13:"));

        // On an unpaid row tvThree opens the confirm-order screen with the unpaid order id as
        // GOODID.
        row.findViewById(R.id.tvThree).performClick();
        Intent payIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShopSureOrderActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(unpaid, payIntent.getStringExtra("GOODID"));

        // tvTwo opens the address book for picking; picking a row finishes it with an ADDRESS
        // result and changes the order on the server.
        row.findViewById(R.id.tvTwo).performClick();
        MyAddressActivity book = (MyAddressActivity) AppFlow.next(orders);
        waitFor(() -> rows(book.findViewById(R.id.address_recyclerivew)).size() == 2);
        String picked = "李四"; // the order has the default address, 王五
        for (View a : rows(book.findViewById(R.id.address_recyclerivew))) {
            if (text(a.findViewById(R.id.tv_address_name)).equals(picked)) {
                a.findViewById(R.id.rlList).performClick();
            }
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("更换成功", TestSupport.latestToast());
        assertTrue(book.isFinishing());
        assertTrue(shadowOf(book).getResultIntent().getStringExtra("ADDRESS").contains(picked));
        // Asking the server for the order detail shows that the change reached the server and not
        // only the result intent.
        assertTrue(shop.server.post("/h5/order/detail", "token", token, "out_order_id", unpaid).contains(picked));

        // tvOne cancels after the confirm dialog; the wait dialog is captured right after
        // confirming, so its hiding marks the server's answer.
        row.findViewById(R.id.tvOne).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mCustom_dialogConfrim).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing()); // the cancel's answer hides the wait dialog
        // Idling inside the wait lets the refresh after the cancel run, and the unpaid tab empties
        // once it has.
        waitFor(() -> {
            AppFlow.idle(500);
            return tab(orders, 1).isEmpty();
        });
        show(orders, 4);
        waitFor(() -> tab(orders, 4).size() == 1);
        assertEquals("已取消", status(tab(orders, 4).get(0)));

        show(orders, 2);
        waitFor(() -> tab(orders, 2).size() == 1);
        // On the paid row tvThree confirms receipt, which moves the order from tab 2 to tab 3.
        tab(orders, 2).get(0).findViewById(R.id.tvThree).performClick();
        waitFor(() -> tab(orders, 2).isEmpty());
        assertEquals("确认成功", TestSupport.latestToast());
        show(orders, 3);
        waitFor(() -> tab(orders, 3).size() == 1);
        assertEquals("已完成", status(tab(orders, 3).get(0)));

        // Clicking a completed row opens its detail page, whose URL carries the token and the
        // order id.
        tab(orders, 3).get(0).performClick();
        Activity detail = AppFlow.next(orders);
        assertTrue(detail.getIntent().getStringExtra("URL").contains("/orderDetail?token=" + token + "&out_order_id=" + paid));

        // The row that showed the cancelled order, reused for the completed one, shows its price again.
        show(orders, 0);
        // Waits until tab 0 lists both orders and no status starts with 待, so neither is still
        // unpaid or awaiting receipt.
        waitFor(() -> tab(orders, 0).size() == 2 && tab(orders, 0).stream().noneMatch(r -> status(r).startsWith("待")));
        List<View> all = tab(orders, 0);
        // Finds which row holds the cancelled order, so the other position can be bound into that
        // same holder.
        int cancelled = status(all.get(0)).equals("已取消") ? 0 : 1;
        RecyclerView list = (RecyclerView) all.get(0).getParent();
        RecyclerView.ViewHolder reused = list.getChildViewHolder(all.get(cancelled));
        list.getAdapter().onBindViewHolder(reused, 1 - cancelled);
        assertEquals("已完成", status(reused.itemView));
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.linearPrice).getVisibility());
    }

    @Test
    public void recreatedTabsKeepTheirStatus() {
        // recreate destroys and rebuilds the activity as a configuration change would, and the
        // restored fragments must still report types 0 to 4.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
        controller.recreate();
        List<Integer> types = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment) {
                types.add(((MyOrderFragment) f).getType());
            }
        }
        // Sorting with null uses natural order, so the check ignores the order in which the
        // fragments come back.
        types.sort(null);
        assertEquals(List.of(0, 1, 2, 3, 4), types);
    }
}
