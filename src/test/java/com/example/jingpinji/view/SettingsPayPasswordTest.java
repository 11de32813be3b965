/*
 * Tests the settings screen and the pay password flows against the shop server. It covers the
 * shown number and cache size, clearing the cache, logging out, a stale token sending settings to
 * login, setting and changing the pay password, and resetting it with an SMS code. Password entry
 * walks a chain of screens, each started from the intent the previous one fires once its field is
 * filled, and type and waitNext carry the test from one screen to the next. The PWDFLAG extra on
 * the first screen reads 1 when setting, 2 when changing and 3 after a reset.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.latestToast;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The settings screen and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPayPasswordTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    private static SetActivity settings() throws ClassNotFoundException {
        return (SetActivity) AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
    }

    /**
     * Polls until the activity has started another one; the one-slot array lets the lambda keep
     * the intent it read, since getNextStartedActivity removes it from the queue.
     */
    private static Intent waitNext(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the six digits into the keypad field; returns the screen it opens. */
    private static Activity type(Activity screen, int field, String digits) throws ClassNotFoundException {
        ((EditText) screen.findViewById(field)).setText(digits);
        // Filling the field alone must start the next screen, otherwise the wait in waitNext
        // fails.
        return AppFlow.start(waitNext(screen));
    }

    @Test
    public void settingsShowTheNumberClearTheCacheAndLogOut() throws Exception {
        shop.logIn("13800138000");
        List<String> events = new ArrayList<>();
        // observeForever records LOGOUT posts without needing a lifecycle owner.
        LiveEventBus.get("LOGOUT", String.class).observeForever(events::add);
        SetActivity set = settings();
        // The number is shown with its middle four digits masked.
        assertEquals("138****8000", text(set.findViewById(R.id.tv_number)));
        assertTrue(text(set.findViewById(R.id.tv_cache)).endsWith("B"));

        // Clearing goes through the confirm dialog and ends with the cache shown as 0.0KB and a
        // toast.
        set.findViewById(R.id.ll_del_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mCustom_dialogConfrim).performClick();
        waitFor(() -> "0.0KB".equals(text(set.findViewById(R.id.tv_cache))));
        assertEquals("清除成功", latestToast());

        // Logging out must open login, clear TOKEN and USERID, post the LOGOUT event and call the
        // server's logout path.
        set.findViewById(R.id.tv_exit_login).performClick();
        assertEquals(LogActivity.class.getName(), waitNext(set).getComponent().getClassName());
        assertEquals("", SPStaticUtils.getString("TOKEN"));
        assertEquals("", SPStaticUtils.getString("USERID"));
        waitFor(() -> events.contains("LOGOUT"));
        assertTrue(shop.server.requestedPaths().contains("/v1/user/logout"));
    }

    @Test
    public void anEndedSessionSendsSettingsToLogin() throws Exception {
        shop.logIn("13800138000");
        // Replacing the stored token with one the server does not know makes the first request
        // that needs a session fail.
        SPStaticUtils.put("TOKEN", "ended");
        SetActivity set = settings();
        set.findViewById(R.id.ll_edit_pay_password).performClick();
        assertEquals(LogActivity.class.getName(), waitNext(set).getComponent().getClassName());
        assertEquals("", SPStaticUtils.getString("TOKEN"));
    }

    @Test
    public void setThenChangeThePayPasswordAndRejectAWrongOldOne() throws Exception {
        // This account has no pay password yet, which the PWDFLAG of 1 below confirms.
        shop.logIn("13900000012");
        SetActivity set = settings();
        set.findViewById(R.id.ll_edit_pay_password).performClick();
        Activity one = AppFlow.start(waitNext(set));
        assertEquals("1", one.getIntent().getStringExtra("PWDFLAG"));
        // The first screen takes the new password and opens the repeat screen, where a mismatch is
        // refused with a toast before anything is saved.
        Activity three = type(one, R.id.et_input_one, "246810");
        ((EditText) three.findViewById(R.id.et_input_three)).setText("246811");
        three.findViewById(R.id.tv_ok).performClick();
        assertTrue(latestToast().startsWith("新密码输入不一致"));
        ((EditText) three.findViewById(R.id.et_input_three)).setText("246810");
        three.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "支付密码设置成功".equals(text(three.findViewById(R.id.tv_cg_sucess))));

        // Opened again, settings now finds a pay password and starts the change flow.
        set.findViewById(R.id.ll_edit_pay_password).performClick();
        Activity change = AppFlow.start(waitNext(set));
        assertEquals("2", change.getIntent().getStringExtra("PWDFLAG"));
        // The change flow takes the old password first, then the new one, then the repeat.
        Activity two = type(change, R.id.et_input_one, "246810");
        Activity repeat = type(two, R.id.et_input_one, "135790");
        ((EditText) repeat.findViewById(R.id.et_input_three)).setText("135790");
        repeat.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "支付密码修改成功".equals(text(repeat.findViewById(R.id.tv_cg_sucess))));

        // Goes through the change screens again with a wrong old password; the refusal arrives as
        // a toast only after the final confirm.
        Activity wrong = type(type(change, R.id.et_input_one, "000000"), R.id.et_input_one, "112233");
        ((EditText) wrong.findViewById(R.id.et_input_three)).setText("112233");
        wrong.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "原支付密码错误".equals(latestToast()));
    }

    @Test
    public void aForgottenPayPasswordIsResetWithAnSmsCode() throws Exception {
        shop.logIn("13800138000");
        ForgetPayPayActivity forget = (ForgetPayPayActivity) AppFlow.start(
                new Intent(RuntimeEnvironment.getApplication(), ForgetPayPayActivity.class));
        // A refused request gives the button back for another try.
        ((EditText) forget.findViewById(R.id.etForgetPayPhone)).setText("13800138001");
        forget.findViewById(R.id.tvForgetPayGetYzm).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "手机号与当前账号不一致".equals(latestToast()));
        assertTrue(forget.findViewById(R.id.tvForgetPayGetYzm).isEnabled());
        ((EditText) forget.findViewById(R.id.etForgetPayPhone)).setText("13800138000");
        forget.findViewById(R.id.tvForgetPayGetYzm).performClick();
        // After a code is sent, the button shows a countdown ending in s.
        waitFor(() -> text(forget.findViewById(R.id.tvForgetPayGetYzm)).endsWith("s"));
        // The code is read from the test server, and entering it starts the password screen with
        // PWDFLAG 3.
        Activity one = type(forget, R.id.etForgetPayYzm, shop.server.smsCode("13800138000", "reset-pay"));
        assertEquals("3", one.getIntent().getStringExtra("PWDFLAG"));
        Activity three = type(one, R.id.et_input_one, "654321");
        ((EditText) three.findViewById(R.id.et_input_three)).setText("654321");
        three.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "支付密码设置成功".equals(text(three.findViewById(R.id.tv_cg_sucess))));
    }
}
