/*
 * Pays for one order on the pay screen reached from the order-confirm web page.
 * payFromOrderConfirm seeds a cart line and an order on the server, calls the page bridge's toPay
 * with the trade number, and returns the pay screen once it shows 55.90. The tests then pay with
 * the balance on the pay-password keypad, set a missing pay password, feed a pay-type list by
 * hand, and let the order time run out. Server state such as the balance and the requested paths
 * is read back through the Shop rule to confirm what the screens did.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.model.bean.PayTypeEntity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm and pay on the pay-password keypad, and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /** The checkout screen as the order-confirm page's bridge call toPay opens it. */
    private ShopSureOrderActivity payFromOrderConfirm(String token) throws Exception {
        shop.server.h5AddToCart(token, "100102", 1);
        String tradeNo = shop.server.h5CreateOrder(token);
        // The web screen is started on an orderConfirm URL at the test server's origin. The bridge
        // is the AndroidWebView interface the screen registered on its WebView, so toPay runs as a
        // page call would.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra("URL", shop.server.origin() + "/orderConfirm?token=" + token);
        Activity web = AppFlow.start(page);
        X5WebViewActivity.JavaScriptMe bridge = (X5WebViewActivity.JavaScriptMe)
                shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
        bridge.toPay("{\"out_trade_no\":\"" + tradeNo + "\"}");
        ShopSureOrderActivity pay = (ShopSureOrderActivity) AppFlow.next(web);
        waitFor(() -> text(pay.findViewById(R.id.tv_money)).equals("55.90"));
        return pay;
    }

    /** Types a pay password on the keypad of the open pay-password sheet. */
    private static void typeOnKeypad(String digits) {
        // Waits until the newest dialog is showing and holds the keypad, since the sheet opens
        // after the pay tap. For each digit, every key of every row is compared by text and each
        // match is clicked; a digit with no key clicks nothing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board) != null);
        ViewGroup keypad = ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board);
        for (char c : digits.toCharArray()) {
            for (int r = 0; r < keypad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keypad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    if (text(row.getChildAt(k)).equals(String.valueOf(c))) {
                        row.getChildAt(k).performClick();
                    }
                }
            }
        }
    }

    @Test
    public void balancePaymentOpensTheResultAndAWrongPasswordShowsTheServersMessage() throws Exception {
        String token = shop.logIn("13800138000");
        ShopSureOrderActivity pay = payFromOrderConfirm(token);
        // The account holds 500.00 and balance is the chosen way. The two other ways are disabled
        // and the rela_zfb row is hidden. The pay button carries a mm:ss countdown in the 14 or 15
        // minute range.
        assertEquals("余额支付（可用￥500.00）", text(pay.findViewById(R.id.tv_ye)));
        assertTrue(text(pay.findViewById(R.id.tv_sure)).matches("确认支付（1[45]:\\d\\d）"));
        assertTrue(pay.findViewById(R.id.img_ye).isSelected());
        assertFalse(pay.findViewById(R.id.img_wx).isEnabled());
        assertFalse(pay.findViewById(R.id.img_zfb).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.rela_zfb).getVisibility());

        pay.findViewById(R.id.tv_sure).performClick();
        // 111111 is refused with the server's own message. After the one-second guard, 123456 pays
        // and a next screen is started.
        typeOnKeypad("111111");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误", TestSupport.latestToast());
        Thread.sleep(1100); // the screen ignores a second tap within a second
        pay.findViewById(R.id.tv_sure).performClick();
        typeOnKeypad("123456");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Activity result = AppFlow.next(pay);
        assertTrue(result instanceof PayResActivity);
        assertEquals("55.90", text(result.findViewById(R.id.tv_pay_money)));
        assertTrue(text(result.findViewById(R.id.tv_dd_num)).startsWith("JP"));
        assertEquals("余额支付", text(result.findViewById(R.id.tv_zf_type)));
        waitFor(() -> shop.server.requestedPaths().contains("/v1/payment/active-callback"));
        // Once the callback request has reached the server, the balance reads 444.10, which is
        // 500.00 less the 55.90 paid.
        assertTrue(shop.server.post("/v1/user-account/rmb", "token", token).contains("444.10"));

        // Looking at the order starts MainActivity with STATE 2, while the back key on the result
        // starts it with STATE 1.
        result.findViewById(R.id.tv_look_ord).performClick();
        Intent main = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("STATE", -1));
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(result).getNextStartedActivity().getIntExtra("STATE", -1));
    }

    @Test
    public void withoutAPayPasswordTheSetFlowLeadsBackToTheKeypad() throws Exception {
        String token = shop.logIn("13900000141");
        ShopSureOrderActivity pay = payFromOrderConfirm(token);

        // This account has no pay password, so the pay tap shows a popup instead of the keypad,
        // and tv_update leads to a screen opened with PWDFLAG 4. Six digits in et_input_one move
        // on to the next screen without a tap, where the same digits are repeated and confirmed.
        pay.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> AppFlow.latestPopup() != null && AppFlow.latestPopup().isShowing());
        AppFlow.latestPopup().getContentView().findViewById(R.id.tv_update).performClick();
        Activity one = AppFlow.next(pay);
        assertEquals("4", one.getIntent().getStringExtra("PWDFLAG"));
        ((EditText) one.findViewById(R.id.et_input_one)).setText("246810");
        Activity three = AppFlow.next(one);
        ((EditText) three.findViewById(R.id.et_input_three)).setText("246810");
        three.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(three.findViewById(R.id.tv_cg_sucess)).equals("支付密码设置成功"));
        three.findViewById(R.id.img_back).performClick();
        assertTrue(three.isFinishing());

        // Back on the pay screen and past the guard, the password just set is typed on the keypad
        // and pays.
        Thread.sleep(1100);
        pay.findViewById(R.id.tv_sure).performClick();
        typeOnKeypad("246810");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(AppFlow.next(pay) instanceof PayResActivity);
    }

    @Test
    public void aCombinedBalanceAlreadyInUseIsPaidWithWeChatAndBalance() throws Exception {
        ShopSureOrderActivity pay = payFromOrderConfirm(shop.logIn("13900000143"));
        // Builds a PayTypeEntity by hand with four types. Only type 9 has is_use 1, and feeding
        // the list turns the kaiguan switch on. onPaySuccess then starts the next screen with
        // payType 9.
        String item = "{\"type\":\"%s\",\"status\":%d,\"is_use\":%d,\"data\":{\"surplus_money\":\"10.00\"}}";
        pay.getShopPayType(new Gson().fromJson("{\"list\":[" + String.format(item, "6", 0, 0) + "," + String.format(item, "2", 1, 0)
                + "," + String.format(item, "9", 1, 1) + "," + String.format(item, "10", 0, 0)
                + "],\"total_money\":\"55.90\",\"expire_ts\":\"900\",\"out_order_id\":\"JP1\"}", PayTypeEntity.class));
        assertTrue(((CompoundButton) pay.findViewById(R.id.kaiguan)).isChecked());
        ShopSureOrderActivity.Companion.onPaySuccess();
        assertEquals("9", shadowOf(pay).getNextStartedActivity().getStringExtra("payType"));
    }

    @Test
    public void backAsksBeforeLeavingAndAnExpiredOrderCannotBePaid() throws Exception {
        String token = shop.logIn("13900000142");
        ShopSureOrderActivity pay = payFromOrderConfirm(token);

        // Back shows the leave popup, whose text counts down; one idle second later it starts from
        // 14 minutes. tv_cancle finishes the pay screen and starts MainActivity.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PopupWindow leave = AppFlow.latestPopup();
        assertTrue(leave.isShowing());
        AppFlow.idle(1000);
        assertTrue(text(leave.getContentView().findViewById(R.id.tv_tstime)).startsWith("您的订单将在14分"));
        leave.getContentView().findViewById(R.id.tv_cancle).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // Opens a second pay screen for the same account. Idling the full 15 minutes brings the
        // button to 00:00, and a pay tap then shows the order-closed toast.
        ShopSureOrderActivity again = payFromOrderConfirm(token);
        AppFlow.idle(15 * 60 * 1000);
        assertEquals("确认支付（00:00）", text(again.findViewById(R.id.tv_sure)));
        again.findViewById(R.id.tv_sure).performClick();
        assertEquals("您的订单已超时关闭，请重新下单", TestSupport.latestToast());
    }
}
