/*
 * Drives the main screen's Mine tab under Robolectric against the shop server from the
 * TestSupport.Shop rule. It checks what each entry opens when logged out, when logged in, and when
 * the stored session has ended on the server. Each test builds the screen through mineTab, which
 * also sets the main field that opened and openedAll read from, so mineTab must run before either
 * of them. openedAll clicks every fixed entry and every order tile in a fixed order and joins
 * their target screens into one string, so a single assertEquals covers the whole tab.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.view.fragment.MineFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Mine tab of the main screen, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Per-test shop fixture; its logIn returns the token that the later server calls take.
     */
    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Set by mineTab and read by openedAll and by the expired-session test as the activity whose
     * started intents are inspected.
     */
    private MainActivity main;

    /** Opens the main screen's Mine tab and returns the tab's view. */
    private View mineTab() {
        // setup drives the activity through create, start and resume, so its fragments and views
        // exist before the bottom bar switches tabs.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.design_bottom_sheet)).setSelectedItemId(R.id.mineFragment);
        // Picks the MineFragment among the activity's fragments; get throws if selecting the Mine
        // item did not add it.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().requireView();
        // The tab is ready once either the logged-out prompt or the user name shows, and which one
        // shows depends on the stored session.
        waitFor(() -> mine.findViewById(R.id.tv_no_login).isShown() || mine.findViewById(R.id.tv_user_name).isShown());
        return mine;
    }

    /**
     * Clicks the view and describes the started intent as its short class name with any TYPESKIT
     * int and URL string appended, so an order tile with TYPESKIT 2 gives MyOrderActivity2. A
     * click that starts nothing leaves next null and throws.
     */
    private static String opened(Activity main, View view) {
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The regex drops everything up to the last dot, leaving the bare class name.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("TYPESKIT") ? next.getIntExtra("TYPESKIT", -1) : "")
                + (next.hasExtra("URL") ? next.getStringExtra("URL") : "");
    }

    /**
     * Fixed ids come first and order tiles after them; the expected strings in the tests depend on
     * this order.
     */
    private String openedAll(View mine) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.img_my_head, R.id.ll_address, R.id.ll_set, R.id.ll_feedback, R.id.ll_my_credits,
                R.id.ll_my_balance, R.id.tv_all_order, R.id.tv_my_message}) {
            out.append(opened(main, mine.findViewById(id))).append(' ');
        }
        // The tiles are read from the recycler's rows, so their number follows what the adapter
        // has bound.
        for (View tile : rows(mine.findViewById(R.id.ref_recyclerivew))) {
            out.append(opened(main, tile.findViewById(R.id.relative))).append(' ');
        }
        // trim removes the space left after the last word.
        return out.toString().trim();
    }

    @Test
    public void loggedOutEveryEntryButFeedbackAsksForLogin() {
        View mine = mineTab();
        assertTrue(text(mine.findViewById(R.id.tv_no_login)).startsWith("未登录"));
        // Eight fixed entries plus four tiles give twelve words; the feedback page is the only one
        // that opens without a login.
        assertEquals("LogActivity LogActivity LogActivity X5WebViewActivityhttps://m.shop.example/feedback"
                + " LogActivity LogActivity LogActivity LogActivity LogActivity LogActivity LogActivity LogActivity",
                openedAll(mine));
    }

    @Test
    public void loggedInShowsProfileCountsAndEntriesUntilLoggedOut() {
        // Three buy-now orders are placed and only the last is paid, which is where the counts 2
        // and 1 on the first two tiles come from.
        String token = shop.logIn("13800138000");
        shop.server.h5BuyNow(token, "100102", 1);
        shop.server.h5BuyNow(token, "100102", 1);
        String paid = shop.server.h5BuyNow(token, "100102", 1);
        shop.server.post("/v1/payment/buy", "token", token, "out_trade_no", paid, "type", "6", "operate_pass", "123456");

        View mine = mineTab();
        waitFor(() -> text(mine.findViewById(R.id.tv_user_name)).equals("演示用户"));
        List<View> tiles = rows(mine.findViewById(R.id.ref_recyclerivew));
        // The first tile counts the two unpaid orders and the second counts the one paid order.
        assertEquals("2", text(tiles.get(0).findViewById(R.id.seal_num)));
        assertEquals("1", text(tiles.get(1).findViewById(R.id.seal_num)));
        // Logged in, each entry opens its own screen; the all-orders entry passes TYPESKIT 0 and
        // the four tiles pass 1 to 4.
        assertEquals("PersionInfoActivity MyAddressActivity SetActivity X5WebViewActivityhttps://m.shop.example/feedback"
                + " MyCreditsActivity MyBalanceActivity MyOrderActivity0 MessageHomeActivity"
                + " MyOrderActivity1 MyOrderActivity2 MyOrderActivity3 MyOrderActivity4", openedAll(mine));

        // A MSGTIPS event of "1" must switch the message entry's background to the new-message
        // drawable.
        LiveEventBus.get("MSGTIPS", String.class).post("1");
        waitFor(() -> shadowOf(mine.findViewById(R.id.tv_my_message).getBackground()).getCreatedFromResId()
                == R.mipmap.my_new_black_y);
        // A LOGOUT event must bring back the logged-out prompt and leave the stored TOKEN empty.
        LiveEventBus.get("LOGOUT", String.class).post("LOGOUT");
        waitFor(() -> mine.findViewById(R.id.tv_no_login).isShown());
        assertEquals("", SPStaticUtils.getString("TOKEN"));
    }

    @Test
    public void anExpiredSessionAnswered2021ShowsLoggedOut() {
        String token = shop.logIn("13800138000");
        // Logging out on the server leaves the app holding a token the server no longer accepts.
        shop.server.post("/v1/user/logout", "token", token);

        View mine = mineTab();
        // The app clears its stored token once the server refuses it.
        waitFor(() -> SPStaticUtils.getString("TOKEN").isEmpty());
        assertTrue(mine.findViewById(R.id.tv_no_login).isShown());
        // With the session gone, even settings leads to the login screen.
        assertEquals("LogActivity", opened(main, mine.findViewById(R.id.ll_set)));
    }
}
