/*
 * Robolectric tests for the about screen and its version check, the update dialog and APK
 * download, the H5 web screen with its JavaScript bridge, the share sheet, and the deep link into
 * MainActivity. Screens are started through AppFlow, and each wait polls until the Shop rule's
 * server has recorded the expected requests or a screen reaches the expected state. The next
 * helper blocks until a started activity targets a given class, updateDialog picks out the last
 * shown dialog that has the update views, and versionChecks counts requests to the version
 * endpoint. Several tests republish the server's version or change the app's own version name to
 * drive the comparison.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.latestToast;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.AppFlow;
import com.example.jingpinji.Constant;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.api.network.DownAPKService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import cn.jiguang.share.android.api.JShareInterface;

/** About and update, the H5 screen and its bridge, share, the deep link. */
@RunWith(RobolectricTestRunner.class)
public class UpdateWebShareLinkTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The one-element array lets the lambda keep the intent it polled. Each poll removes one
     * started activity from the queue, so intents for other screens that arrive first are
     * discarded while waiting.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /**
     * Walks every shown dialog and keeps the last one that has both the forced button and the
     * description, so a newer update dialog wins over older ones. Returns null if no such dialog
     * has been shown.
     */
    private static Dialog updateDialog() {
        Dialog latest = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tvSureQZ) != null && d.findViewById(R.id.tvDesc) != null) {
                latest = d;
            }
        }
        return latest;
    }

    /**
     * Counts over the server's whole request log, so two screens that each check the version give
     * 2.
     */
    private int versionChecks() {
        return Collections.frequency(shop.server.requestedPaths(), "/v1/common/version");
    }

    @Test
    public void aboutSaysLatestAndOpensItsPages() throws Exception {
        Activity gy = AppFlow.start(new Intent(app, GYActivity.class));
        // After the single check arrives, a 100 ms idle gives the response time to reach the views
        // before the dot is tested.
        waitFor(() -> versionChecks() == 1);
        AppFlow.idle(100);
        assertFalse(gy.findViewById(R.id.tvDot).isShown());
        // The version label is a fixed prefix followed by the installed version name.
        assertEquals("版本号 " + AppUtils.getAppVersionName(), text(gy.findViewById(R.id.tvVersion)));
        gy.findViewById(R.id.relativeUpdate).performClick();
        assertEquals("当前是最新版本", latestToast());
        gy.findViewById(R.id.rl_ptxy).performClick();
        // Each row opens the web screen. next consumes that intent, so the intent read after the
        // following click belongs to that click.
        assertEquals("https://m.appsite.example/agreement", next(gy, X5WebViewActivity.class).getStringExtra("URL"));
        gy.findViewById(R.id.rl_about).performClick();
        assertEquals("https://m.appsite.example/aboutUS", next(gy, X5WebViewActivity.class).getStringExtra("URL"));
    }

    @Test
    public void aNewerVersionShowsTheDotAndTheDialogAndIsDownloaded() throws Exception {
        // The second argument is 0 for an optional update. A later test passes 1, and the dialog
        // then shows the forced button, hides the cancel row and cannot be cancelled.
        shop.server.publishVersion("1.0.1", 0);
        Activity gy = AppFlow.start(new Intent(app, GYActivity.class));
        waitFor(() -> gy.findViewById(R.id.tvDot).getVisibility() == View.VISIBLE);
        gy.findViewById(R.id.relativeUpdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(R.id.tvDesc)).contains("购物车支持修改规格"));
        // For an optional update the forced button stays gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvSureQZ).getVisibility());
        dialog.findViewById(R.id.tvSure).performClick();
        // Confirming starts a service, not an activity, and its apk_url extra points at the
        // server's download path.
        Intent download = shadowOf(gy).getNextStartedService();
        assertEquals(shop.server.origin() + "/download/jingpinji-1.0.apk", download.getStringExtra("apk_url"));

        // The captured intent is used to run the service directly, with flags 0 and startId 1.
        Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(null), "home.apk");
        String body = "jingpinji stand-in package /download/jingpinji-1.0.apk";
        // The download counts as finished only when home.apk in the external files dir has reached
        // the full body length and notification 1001 has been posted.
        waitFor(() -> apk.length() == body.length()
                && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001) != null);
        // The saved file must hold exactly the bytes the server sent for that download path.
        assertEquals(body, new String(java.nio.file.Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // Publishing 1.0.0 must count as not newer, so neither the dot nor a dialog may appear.
        shop.server.publishVersion("1.0.0", 0);
        Activity gy = AppFlow.start(new Intent(app, GYActivity.class));
        AppFlow.start(new Intent(app, MainActivity.class));
        // The about screen and MainActivity each check the version, which gives two requests. The
        // idle lets both responses arrive before the test asserts that nothing appeared.
        waitFor(() -> versionChecks() == 2);
        AppFlow.idle(100);
        assertFalse(gy.findViewById(R.id.tvDot).isShown());
        assertEquals(null, updateDialog());

        // With the installed name set to 1.10 and the server at 2.0, the first parts differ (1
        // against 2), so the update is offered on both screens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        shop.server.publishVersion("2.0", 0);
        Activity newer = AppFlow.start(new Intent(app, GYActivity.class));
        AppFlow.start(new Intent(app, MainActivity.class));
        waitFor(() -> newer.findViewById(R.id.tvDot).getVisibility() == View.VISIBLE && updateDialog() != null);
    }

    @Test
    public void mainDownloadsOnceInstallsAreAllowedInSettings() throws Exception {
        shop.server.publishVersion("1.0.1", 0);
        MainActivity main = (MainActivity) AppFlow.start(new Intent(app, MainActivity.class));
        waitFor(() -> updateDialog() != null);
        Dialog asked = updateDialog();
        // Calls the denial callback directly with request code 10086 and the install-packages
        // permission. This brings up a popup whose submit button leads to system settings.
        main.onPermissionsDenied(10086, Collections.singletonList(android.Manifest.permission.REQUEST_INSTALL_PACKAGES));
        AppFlow.latestPopup().getContentView().findViewById(R.id.submit).performClick();
        // The settings screen is started for a result, using the unknown-app-sources action.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Installs are allowed before the result comes back. Even though the result is
        // RESULT_CANCELED, a new update dialog must appear, so the activity does not rely on the
        // result code here.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotSame(asked, updateDialog());
    }

    @Test
    public void mainAsksAtStartRemembersACancelAndForcesAForcedUpdate() throws Exception {
        shop.server.publishVersion("1.0.1", 0);
        AppFlow.start(new Intent(app, MainActivity.class));
        waitFor(() -> updateDialog() != null);
        Dialog optional = updateDialog();
        // Cancelling an optional update stores its version under VersionName.
        optional.findViewById(R.id.tvCancle).performClick();
        assertEquals("1.0.1", SPStaticUtils.getString("VersionName"));

        // The second start still checks the version, but after a 200 ms idle the latest update
        // dialog is still the first one, so the cancelled version is not offered again.
        AppFlow.start(new Intent(app, MainActivity.class));
        waitFor(() -> versionChecks() == 2);
        AppFlow.idle(200);
        assertSame(optional, updateDialog());

        // A forced update to a newer version appears despite the remembered cancel. It shows the
        // forced button, hides the cancel row and cannot be cancelled.
        shop.server.publishVersion("1.0.2", 1);
        AppFlow.start(new Intent(app, MainActivity.class));
        waitFor(() -> updateDialog() != null && updateDialog() != optional);
        Dialog forced = updateDialog();
        assertEquals(View.VISIBLE, forced.findViewById(R.id.tvSureQZ).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.relativeNo).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void aPageLoadsRetriesAfterAnErrorAndAnswersTheBridge() throws Exception {
        String token = shop.logIn("13800138000");
        String url = shop.server.origin() + "/feedback?token=" + token;
        // openH5Value starts the web screen from the application context with the extra values 2
        // and order-7. The intent is taken from the application's shadow and launched through
        // AppFlow.
        X5WebViewActivity.Companion.openH5Value(app, url, "2", "order-7");
        X5WebViewActivity page = (X5WebViewActivity) AppFlow.start(shadowOf(app).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The user agent must carry the app tag followed directly by a status-bar height segment.
        assertTrue(web.getSettings().getUserAgentString().contains("jingpinji/1.0statusHeight/"));
        assertTrue(page.findViewById(R.id.linear).isShown());
        // Universal access from file URLs stays off and mixed content is never allowed.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // An error on a request with isForMainFrame false still switches this screen to its error
        // view.
        shadow.getWebViewClient().onReceivedError(web, subresource(url), null);
        assertTrue(page.findViewById(R.id.linearError).isShown());
        // Loading about:blank first makes the next check meaningful: the retry button has to
        // reload the original URL, not just the last one loaded.
        web.loadUrl("about:blank");
        page.findViewById(R.id.btn_status_view_reply).performClick();
        assertEquals(url, shadow.getLastLoadedUrl());
        // onPageFinished for the URL hides the error view and shows the web view again.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertFalse(page.findViewById(R.id.linearError).isShown());
        assertTrue(web.isShown());
        String link = shop.server.origin() + "/newsDetail?message_id=1";
        // A link followed in the page stays in the same web view: the override returns true and
        // the link becomes the last loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, subresource(link)));
        assertEquals(link, shadow.getLastLoadedUrl());

        // The bridge object is fetched by its registered JavaScript name.
        X5WebViewActivity.JavaScriptMe bridge = (X5WebViewActivity.JavaScriptMe) shadow.getJavascriptInterface("AndroidWebView");
        int toasts = ShadowToast.shownToastCount();
        // showToast with this JSON shows no toast, so the toast count must be the same before and
        // after.
        bridge.showToast("{\"msg\":\"hi\"}");
        assertEquals(toasts, ShadowToast.shownToastCount());
        // cartRefresh sets the AddCar preference to 1.
        bridge.cartRefresh();
        assertEquals("1", SPStaticUtils.getString("AddCar"));
        // toPay forwards out_trade_no T42 to the order screen as its GOODID extra.
        bridge.toPay("{\"out_trade_no\":\"T42\"}");
        assertEquals("T42", next(page, ShopSureOrderActivity.class).getStringExtra("GOODID"));
        bridge.jumpToCart();
        assertEquals(1, next(page, MainActivity.class).getIntExtra("STATE", 0));
        // changeAddress opens the address picker with the order id given when the page was opened.
        // The ADDRESS JSON from an OK result is passed back into the page as a
        // changeAddress_callback javascript URL.
        bridge.changeAddress("{}");
        Intent picker = next(page, MyAddressActivity.class);
        assertEquals("order-7", picker.getStringExtra("ORDERID"));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", "{\"address_id\":3}"));
        assertEquals("javascript:changeAddress_callback({\"address_id\":3})", shadow.getLastLoadedUrl());
        // While the token from logIn is still stored, login starts nothing. Once TOKEN is cleared,
        // login opens the login screen. toLogin opens it as well and also finishes the web screen.
        bridge.login();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        SPStaticUtils.put("TOKEN", "");
        bridge.login();
        next(page, LogActivity.class);
        bridge.toLogin();
        next(page, LogActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theShareSheetOffersFourTargetsAndReportsMissingClients() throws Exception {
        X5WebViewActivity.Companion.openH5(app, shop.server.origin() + "/feedback");
        X5WebViewActivity page = (X5WebViewActivity) AppFlow.start(shadowOf(app).getNextStartedActivity());
        X5WebViewActivity.JavaScriptMe bridge = (X5WebViewActivity.JavaScriptMe)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
        String share = "{\"title\":\"鲸品集\",\"url\":\"" + shop.server.origin() + "/goodsDetail?goods_id=1001\","
                + "\"desc\":\"好物\",\"img_url\":\"" + shop.server.origin() + "/img/1.png\"}";
        // Each commonShare call opens a new popup, so the sheet is reopened before each target is
        // tried.
        bridge.commonShare(share);
        View sheet = AppFlow.latestPopup().getContentView();
        assertEquals("微信好友 朋友圈 QQ QQ空间", text(sheet.findViewById(R.id.tv_wx)) + " " + text(sheet.findViewById(R.id.tv_wxfriend))
                + " " + text(sheet.findViewById(R.id.tv_qq)) + " " + text(sheet.findViewById(R.id.tv_qzone)));
        // With no client installed, the first and fourth targets each answer with a not-installed
        // toast and share nothing.
        sheet.findViewById(R.id.tv_wx).performClick();
        assertEquals("当前手机没有安装微信应用，请安装后再使用此功能。", latestToast());
        bridge.commonShare(share);
        AppFlow.latestPopup().getContentView().findViewById(R.id.tv_qzone).performClick();
        assertEquals("当前手机没有安装QQ应用，请安装后再使用此功能。", latestToast());

        // Once a package with this name is registered, the second target passes the client check
        // and hands off to the share library. The test then waits for a toast starting with the
        // failure prefix and checks that the params given to the library carry the JSON's title.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        bridge.commonShare(share);
        AppFlow.latestPopup().getContentView().findViewById(R.id.tv_wxfriend).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"));
        assertEquals("鲸品集", JShareInterface.getLastShareParams().getTitle());
    }

    @Test
    public void aDeepLinkOpensItsPageWithTheTokenAlsoWhenTheAppRuns() {
        String token = shop.logIn("13800138000");
        String page = Constant.BASE_H5 + "/newsDetail?id=1";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jingpinji://open?url=" + Uri.encode(page)));
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        // For a page under Constant.BASE_H5 the stored token is appended, so …/newsDetail?id=1
        // becomes …/newsDetail?id=1&token=<token>.
        assertEquals(page + "&token=" + token, next(main.get(), X5WebViewActivity.class).getStringExtra("URL"));

        String other = Constant.BASE_H5 + "/newsDetail?id=2";
        // A second link delivered through newIntent to the running activity is handled the same
        // way.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("jingpinji://open?url=" + Uri.encode(other))));
        assertEquals(other + "&token=" + token, next(main.get(), X5WebViewActivity.class).getStringExtra("URL"));

        // A page on the server's origin gets no token, both through newIntent and on a fresh
        // start.
        String elsewhere = shop.server.origin() + "/newsDetail?id=3";
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("jingpinji://open?url=" + Uri.encode(elsewhere))));
        assertEquals(elsewhere, next(main.get(), X5WebViewActivity.class).getStringExtra("URL"));
        link.setData(Uri.parse("jingpinji://open?url=" + Uri.encode(elsewhere)));
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(elsewhere, next(fresh, X5WebViewActivity.class).getStringExtra("URL"));
    }

    /**
     * A minimal GET request for the given URL, marked as not main-frame, used to drive the
     * client's error and override callbacks.
     */
    private static WebResourceRequest subresource(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
