/*
 * Signs a user in through the Shop rule, shapes their server data where needed, then opens one
 * Mine-tab screen fresh. Each test polls until the screen's network data has arrived, then checks
 * the total and the rows of the bill list. Rows come from TestSupport.rows, which lays the list
 * out on a 1080×1920 screen first.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The balance, credits and profile screens of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * setup() takes the activity through create, start and resume, so its requests go out on
     * opening.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void balanceShowsTheTotalAndABillPerPaymentAndTopUp() {
        String token = shop.logIn("13800138000");
        // Places an order for item "100102", quantity 1, and pays it from the balance with the
        // given pay type and password.
        String tradeNo = shop.server.h5BuyNow(token, "100102", 1);
        shop.server.post("/v1/payment/buy", "token", token, "out_trade_no", tradeNo, "type", "6", "operate_pass", "123456");

        MyBalanceActivity balance = open(MyBalanceActivity.class);
        // Worked number: the 500.00 opening balance minus the 55.90 purchase leaves 444.10. The
        // wait needs both the total and two rows, since either can arrive first.
        waitFor(() -> text(balance.findViewById(R.id.tv_balance_con)).equals("444.10")
                && rows(balance.findViewById(R.id.balance_recyclerivew)).size() == 2);
        List<View> bills = rows(balance.findViewById(R.id.balance_recyclerivew));
        // Newest first: the purchase is row 0 and the opening balance row 1.
        assertEquals("-55.90", text(bills.get(0).findViewById(R.id.tv_balance)));
        assertTrue(text(bills.get(0).findViewById(R.id.tv_type_name_b)).startsWith("购物消费"));
        assertEquals("+500.00", text(bills.get(1).findViewById(R.id.tv_balance)));
        assertEquals("新用户开户余额", text(bills.get(1).findViewById(R.id.tv_type_name_b)));
    }

    @Test
    public void creditsShowTheTotalAndTheSignUpCredits() {
        // A user who has only just signed up; credits are checked with no activity beyond that.
        shop.logIn("13900000019");

        MyCreditsActivity credits = open(MyCreditsActivity.class);
        waitFor(() -> text(credits.findViewById(R.id.tv_credit_con)).equals("100")
                && rows(credits.findViewById(R.id.credits_recyclerivew)).size() == 1);
        View bill = rows(credits.findViewById(R.id.credits_recyclerivew)).get(0);
        assertEquals("+100", text(bill.findViewById(R.id.tv_credits)));
        assertEquals("新用户注册学分", text(bill.findViewById(R.id.tv_type_name)));
    }

    @Test
    public void profileShowsTheSignedInUser() {
        shop.logIn("13800138000");

        PersionInfoActivity info = open(PersionInfoActivity.class);
        // The nickname is filled from the server, so the test waits for it before checking the
        // other fields.
        waitFor(() -> text(info.findViewById(R.id.tv_nickname)).equals("演示用户"));
        assertEquals("男", text(info.findViewById(R.id.tv_sex)));
        assertEquals("个人信息", text(info.findViewById(R.id.tv_title)));
    }
}
