/*
 * Covers the login screens end to end. That is SMS login from the cart tab, password login,
 * one-click login through JVerificationInterface with a result set by each test, registration, the
 * SMS reset of a forgotten password and the change of a known one. Helpers type into fields, click
 * and idle, and read the next started screen by its short class name. assertLoggedIn checks the
 * shared end state: MainActivity started with STATE 0, the screen finishing, and TOKEN,
 * FRUSHTOKEN, USERID and MOBILE stored. Password flows move through the one, two and three screens
 * and end logged out on LogActivity.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.latestToast;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/** SMS, password and one-click login, register, forgotten and changed login password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Clears the one-click result a test set, so the next test starts without one.
     */
    @After
    public void resetOneClick() {
        JVerificationInterface.resetLoginAuthResult();
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    private static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        AppFlow.idle(0);
    }

    /**
     * Peeks rather than takes the started intent, so it stays for a later getNextStartedActivity.
     * Returns null when no screen was started, else a short name such as .view.MainActivity.
     */
    private static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * Selecting the cart tab while logged out opens the login screen, which is the screen
     * returned.
     */
    private static Activity openLogin() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.design_bottom_sheet)).setSelectedItemId(R.id.ShopCarFragment);
        return AppFlow.next(main);
    }

    /** Follows a link of the login screen to the given screen, with its password field focused. */
    private static Activity openFromLogin(int link, Class<? extends Activity> screen) throws Exception {
        Activity log = openLogin();
        click(log, link);
        Activity next = AppFlow.next(log);
        assertTrue(screen.isInstance(next));
        next.findViewById(R.id.etPwd).requestFocus();
        return next;
    }

    /** Clicks a one-click button once the repeat-click window (wall clock) of earlier clicks has passed. */
    private static void clickOneClick(Activity screen) throws InterruptedException {
        Thread.sleep(1_100);
        screen.findViewById(R.id.tvOneLog).performClick();
    }

    private static void assertLoggedIn(Activity screen, String mobile) {
        waitFor(() -> ".view.MainActivity".equals(nextScreen(screen)));
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("STATE", -1));
        assertTrue(screen.isFinishing());
        // Each stored value must be non-empty. The key is the assertion message, so a failure
        // names it.
        for (String key : new String[] {"TOKEN", "FRUSHTOKEN", "USERID"}) {
            assertFalse(key, SPStaticUtils.getString(key).isEmpty());
        }
        assertEquals(mobile, SPStaticUtils.getString("MOBILE"));
    }

    /** Password login on a ZhLogActivity; returns the toast on failure or null after a login. */
    private static String passwordLogin(Activity zh, String mobile, String password) {
        // Toasts are reset first, so a toast from an earlier try is not read as this try's answer.
        // The wait ends when the screen finishes, which returns null, or when a new toast appears,
        // whose text is returned.
        ShadowToast.reset();
        type(zh, R.id.etPhone, mobile);
        type(zh, R.id.etPwd, password);
        click(zh, R.id.tvLog);
        waitFor(() -> zh.isFinishing() || ShadowToast.getLatestToast() != null);
        return zh.isFinishing() ? null : latestToast();
    }

    private static void waitForToast(String message) {
        waitFor(() -> ShadowToast.getLatestToast() != null && latestToast().equals(message));
    }

    @Test
    public void smsLoginFromTheCartTabAndClosingReturnsToTheTab() throws Exception {
        Activity log = openLogin();
        assertTrue(log instanceof LogActivity);
        // An empty phone is refused before the code is checked; an empty code is refused next.
        click(log, R.id.tvLog);
        assertEquals("手机号不能为空", latestToast());
        type(log, R.id.etPhone, "13900000011");
        click(log, R.id.tvLog);
        assertEquals("验证码不能为空", latestToast());
        click(log, R.id.tvGetYzm);
        TextView getCode = log.findViewById(R.id.tvGetYzm);
        // After asking for a code, the button counts down as digits followed by s and cannot be
        // tapped.
        waitFor(() -> text(getCode).matches("\\d+s"));
        assertFalse(getCode.isClickable());
        String code = shop.server.smsCode("13900000011", "login");
        // The wrong code is chosen to differ from the real one: 111111 when the real code is
        // 000000, else 000000.
        type(log, R.id.etYzm, code.equals("000000") ? "111111" : "000000");
        click(log, R.id.tvLog);
        waitForToast("验证码错误");
        type(log, R.id.etYzm, code);
        click(log, R.id.tvLog);
        assertLoggedIn(log, "13900000011");
        // Logged out on the Mine tab: its login link, then close and back lead to MainActivity on that tab.
        SPStaticUtils.put("TOKEN", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView nav = main.get().findViewById(R.id.design_bottom_sheet);
        nav.setSelectedItemId(R.id.mineFragment);
        main.get().findViewById(R.id.tv_no_login).performClick();
        Activity fromMine = AppFlow.next(main.get());
        click(fromMine, R.id.imgClose);
        Intent back = shadowOf(fromMine).getNextStartedActivity();
        assertEquals(2, back.getIntExtra("STATE", -1));
        main.newIntent(back);
        assertEquals(R.id.mineFragment, nav.getSelectedItemId());
        fromMine = AppFlow.start(new Intent(main.get(), LogActivity.class));
        fromMine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(fromMine).getNextStartedActivity().getIntExtra("STATE", -1));
        assertTrue(fromMine.isFinishing());
    }

    @Test
    public void passwordLoginWithTheEyeToggle() throws Exception {
        Activity zh = openFromLogin(R.id.tvZhLog, ZhLogActivity.class);
        EditText pwd = zh.findViewById(R.id.etPwd);
        // A wrong password gives the phone-or-password toast. The eye toggles the field between
        // shown and hidden text, and the right password then logs in.
        assertEquals("手机号或密码错误", passwordLogin(zh, "13800138000", "wrongpass1"));
        View eye = zh.findViewById(R.id.img_pwd_sel);
        assertEquals(View.VISIBLE, eye.getVisibility());
        eye.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertNull(passwordLogin(zh, "13800138000", "jingpin123"));
        assertLoggedIn(zh, "13800138000");
    }

    @Test
    public void oneClickUnavailableOffersTheOtherWays() throws Exception {
        Activity log = openLogin();
        // With no one-click result set, one-click leads to OneLogFailActivity. Each way, tapped on
        // a fresh copy of that screen built from the same intent, finishes it: tvLog opens
        // ZhLogActivity, tvSimLog opens no screen, and tvSimReg opens RegActivity.
        clickOneClick(log);
        waitFor(() -> ".view.OneLogFailActivity".equals(nextScreen(log)));
        Intent failed = shadowOf(log).getNextStartedActivity();
        int[] ways = {R.id.tvLog, R.id.tvSimLog, R.id.tvSimReg};
        String[] leadsTo = {".view.ZhLogActivity", null, ".view.RegActivity"};
        for (int i = 0; i < ways.length; i++) {
            Activity fail = AppFlow.start(failed);
            click(fail, ways[i]);
            assertEquals(leadsTo[i], nextScreen(fail));
            shadowOf(fail).getNextStartedActivity();
            assertTrue(fail.isFinishing());
        }
    }

    @Test
    public void oneClickWithATokenLogsInAndDismissesTheAuthPage() throws Exception {
        // A result of 6000 with a token the server maps to a phone shows the auth page. After the
        // guard window the login completes, the page is dismissed, and the quick-login path must
        // have reached the server.
        JVerificationInterface.setLoginAuthResult(6000, "jv-token-1", "CM");
        shop.server.mapOneClickToken("jv-token-1", "13900000031");
        Activity log = openLogin();
        clickOneClick(log);
        assertTrue(JVerificationInterface.isAuthPageShowing());
        Thread.sleep(1_100); // the user taps the page's login button; the guard reads the wall clock
        assertLoggedIn(log, "13900000031");
        assertFalse(JVerificationInterface.isAuthPageShowing());
        assertTrue(shop.server.requestedPaths().contains("/v1/login/jg-quick-login"));
        // The register screen's one-click afterwards: its token reaches the register screen.
        JVerificationInterface.setLoginAuthResult(6000, "jv-token-2", "CM");
        shop.server.mapOneClickToken("jv-token-2", "13900000032");
        // The register screen's one-click runs the same way with a second token and logs its phone
        // in.
        Activity reg = AppFlow.start(new Intent(log, RegActivity.class));
        clickOneClick(reg);
        Thread.sleep(1_100);
        assertLoggedIn(reg, "13900000032");
    }

    @Test
    public void registerRefusesInOrderOpensTheAgreementsAndLogsIn() throws Exception {
        Activity reg = openFromLogin(R.id.tvReg, RegActivity.class);
        EditText pwd = reg.findViewById(R.id.etPwd);
        // Typing shows the password field's clear button, which empties the field.
        type(reg, R.id.etPwd, "typo");
        assertEquals(View.VISIBLE, reg.findViewById(R.id.imgClosePwd).getVisibility());
        click(reg, R.id.imgClosePwd);
        assertEquals("", text(pwd));
        int[] fields = {R.id.etPhone, R.id.etPwd};
        String[] values = {"13900000041", "regpass123"};
        String[] refusals = {"手机号不能为空", "密码不能为空", "验证码不能为空"};
        // Each register tap is refused in this order. After each of the first two refusals the
        // missing field is typed, so the third refusal is for the empty code.
        for (int i = 0; i < refusals.length; i++) {
            click(reg, R.id.tvReg);
            assertEquals(refusals[i], latestToast());
            if (i < fields.length) {
                type(reg, fields[i], values[i]);
            }
        }
        click(reg, R.id.tvGetYzm);
        waitForToast("验证码已发送，可能会有延后请耐心等待");
        type(reg, R.id.etYzm, shop.server.smsCode("13900000041", "register"));
        click(reg, R.id.tvReg);
        // With a valid code, the unticked agreement still blocks. The agreement sentence holds
        // three links, each opening X5WebViewActivity on its page in the order of pages.
        assertEquals("请确认协议", latestToast());
        TextView terms = reg.findViewById(R.id.tvXy);
        Spanned sentence = (Spanned) terms.getText();
        String[] pages = {"/agreement/privacy", "/agreement/service", "/agreement/register?navShow=1"};
        ClickableSpan[] links = sentence.getSpans(0, sentence.length(), ClickableSpan.class);
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(terms);
            Intent page = shadowOf(reg).getNextStartedActivity();
            assertEquals(".view.X5WebViewActivity", page.getComponent().getShortClassName());
            assertTrue(page.getStringExtra("URL").endsWith(pages[i]));
        }
        // Ticking imgChoice lets the same register tap log the new phone in.
        click(reg, R.id.imgChoice);
        click(reg, R.id.tvReg);
        assertLoggedIn(reg, "13900000041");
    }

    /** Opens the repeat step that the screen before asked for and submits the repeat. */
    private static Activity repeatStep(Activity stepBefore, String repeat) throws Exception {
        // Submitting the repeat is this helper's last step; callers check the resulting toast or
        // success state.
        Activity three = AppFlow.next(stepBefore);
        assertTrue(three instanceof ChangeThreeLoginPwdActivity);
        type(three, R.id.et_login_edit_input, repeat);
        click(three, R.id.tv_login_edit_ok);
        return three;
    }

    private static void assertChangedAndLoggedOut(Activity three) {
        // Success shows a text. Back from it opens LogActivity with TOKEN cleared, so a password
        // change logs the user out.
        waitFor(() -> three.findViewById(R.id.tv_login_edit_sucess).getVisibility() == View.VISIBLE);
        assertEquals("登录密码修改成功", text(three.findViewById(R.id.tv_login_edit_sucess)));
        click(three, R.id.img_back);
        assertEquals(".view.LogActivity", nextScreen(three));
        assertEquals("", SPStaticUtils.getString("TOKEN"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        Activity zh = openFromLogin(R.id.tvZhLog, ZhLogActivity.class);
        click(zh, R.id.tvForgetPwd);
        Activity forget = AppFlow.next(zh);
        assertTrue(forget instanceof ForgetLoginActivity);
        // A refused request gives the button back for another try.
        type(forget, R.id.etForgetPhone, "13900000099");
        click(forget, R.id.tvForgetGetYzm);
        waitForToast("该手机号未注册");
        assertTrue(forget.findViewById(R.id.tvForgetGetYzm).isEnabled());
        type(forget, R.id.etForgetPhone, "13800138000");
        click(forget, R.id.tvForgetGetYzm);
        assertFalse(forget.findViewById(R.id.tvForgetGetYzm).isEnabled());
        waitFor(() -> shop.server.smsCode("13800138000", "reset-login") != null);
        TextView getCode = forget.findViewById(R.id.tvForgetGetYzm);
        waitFor(() -> text(getCode).matches("\\d+s"));
        // After 60 s of idle app time the countdown is over, and the button reads 重新获取 and is
        // enabled again.
        AppFlow.idle(60_000);
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled());
        // Typing the received code moves on to ChangeOneLoginPwdActivity with no tap.
        type(forget, R.id.etForgetYzm, shop.server.smsCode("13800138000", "reset-login"));
        Activity one = AppFlow.next(forget);
        assertTrue(one instanceof ChangeOneLoginPwdActivity);
        // short12 is refused as too simple and no screen starts. newpass123 is taken; a mismatched
        // repeat is then refused on the three screen, and the matching repeat completes the
        // change.
        type(one, R.id.et_login_edit_input, "short12");
        click(one, R.id.tv_login_edit_ok);
        assertEquals("密码设置过于简单，请重新输入", latestToast());
        assertNull(nextScreen(one));
        type(one, R.id.et_login_edit_input, "newpass123");
        click(one, R.id.tv_login_edit_ok);
        Activity three = repeatStep(one, "newpass124");
        assertEquals("新密码输入不一致，请重新输入", latestToast());
        type(three, R.id.et_login_edit_input, "newpass123");
        click(three, R.id.tv_login_edit_ok);
        assertChangedAndLoggedOut(three);
        Activity again = AppFlow.start(new Intent(one, ZhLogActivity.class));
        // The old password no longer logs in, and the new one does.
        assertEquals("手机号或密码错误", passwordLogin(again, "13800138000", "jingpin123"));
        assertNull(passwordLogin(again, "13800138000", "newpass123"));
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndLogsOut() throws Exception {
        shop.logIn("13800138000");
        Activity settings = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        // The first pass uses a wrong old password: the flow still reaches the three screen, and
        // the refusal shows only after the repeat is submitted. The second pass, with the right
        // old password, changes it and finishes the settings screen.
        for (String old : new String[] {"wrongpass1", "jingpin123"}) {
            click(settings, R.id.ll_edit_login_password);
            Activity one = AppFlow.next(settings);
            type(one, R.id.et_login_edit_input, old);
            click(one, R.id.tv_login_edit_ok);
            Activity two = AppFlow.next(one);
            assertTrue(two instanceof ChangeTwoLoginPwdActivity);
            type(two, R.id.et_login_edit_input, "newpass123");
            click(two, R.id.tv_login_edit_ok);
            Activity three = repeatStep(two, "newpass123");
            if (old.startsWith("wrong")) {
                waitForToast("原密码错误");
            } else {
                assertChangedAndLoggedOut(three);
                assertTrue(settings.isFinishing());
            }
        }
    }
}
