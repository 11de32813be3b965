/*
 * Robolectric tests for the SDK entry points, the three ad wrappers and the host activity that
 * runs plug-in activities. A loaded plug-in is faked by writing SdkCore's static-instance field
 * "api" through reflection: a recording proxy stands for a loaded plug-in, and null stands for
 * none. The @After hook puts null back, so every test starts without a plug-in. runInProcess fakes
 * the running-process list so init can tell the app's main process from any other.
 * DemoPlugActivity collects its lifecycle calls in a static list that the host-activity test
 * clears before it builds the host.
 */
package com.zj.zjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jingpinji.R;
import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdk.activity.ZjCompatExtActivity;
import com.zj.zjsdk.ad.ZjContentAd;
import com.zj.zjsdk.ad.ZjNewsAd;
import com.zj.zjsdk.ad.ZjRedAd;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdk.plugin.SdkCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZjSdkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unloadPlugIn() throws Exception {
        // SdkCore.INSTANCE outlives each test, so a recording proxy left in it would change what
        // the next test sees.
        loadPlugIn(null);
    }

    /** What SdkCore would have loaded from the plug-in, which names no class here. */
    private static void loadPlugIn(AdApi api) throws Exception {
        // The field is found by its name, so renaming it in SdkCore makes every test fail with
        // NoSuchFieldException; setAccessible lets the write through whatever access the field
        // has.
        Field field = SdkCore.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(SdkCore.INSTANCE, api);
    }

    /** Runs as the process of that name, the app's own one named as on a device. */
    private void runInProcess(String name) {
        // The app's processName is set to the package name, so a process named exactly that counts
        // as the app's own, and one with the ":pushcore" suffix does not.
        context.getApplicationInfo().processName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list holds a single entry carrying this process's pid, so the name passed in is the
        // one the current process appears to have.
        shadowOf(manager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
    }

    @Test
    public void initRunsOnlyInTheAppsOwnProcessAndFailsWithoutThePlugIn() {
        List<String> results = new ArrayList<>();
        ZjSdk.ZjSdkInitListener listener = new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                results.add("success");
            }

            @Override
            public void initFail() {
                results.add("fail");
            }
        };

        // A process other than the app's own is expected to call neither listener method, so
        // results stays empty.
        runInProcess(context.getPackageName() + ":pushcore");
        ZjSdk.init(context, "app-id", listener);
        assertEquals(Collections.emptyList(), results);

        // This is the main process, but the @After hook has left no plug-in, so exactly one "fail"
        // is expected.
        runInProcess(context.getPackageName());
        ZjSdk.init(context, "app-id", listener);
        assertEquals(Collections.singletonList("fail"), results);
    }

    @Test
    public void setUserIdPassesOnlyNonEmptyIds() throws Exception {
        List<String> calls = new ArrayList<>();
        loadPlugIn(recordingPlugIn(calls));

        // Empty and null ids are expected to be dropped. Only "u1" reaches the proxy, recorded as
        // the method name plus its String argument.
        ZjSdk.setUserId(context, "");
        ZjSdk.setUserId(context, null);
        ZjSdk.setUserId(context, "u1");
        assertEquals(Collections.singletonList("setUserId u1"), calls);
    }

    @Test
    public void adsReportSdkNotLoadedWithoutThePlugInAndThenDoNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Integer> codes = new ArrayList<>();

        // Without a plug-in, each constructor is expected to report 999992 once through its own
        // listener, giving three entries in construction order.
        ZjContentAd content = new ZjContentAd(activity, e -> codes.add(e.getErrorCode()), "p");
        ZjNewsAd news = new ZjNewsAd(activity, "p", e -> codes.add(e.getErrorCode()));
        ZjRedAd red = new ZjRedAd(activity, e -> codes.add(e.getErrorCode()), "p");
        assertEquals(Arrays.asList(999992, 999992, 999992), codes);

        // No assertion follows these calls; the test passes as long as none of them throws.
        content.showAd(1);
        content.showFeed(1);
        content.hideAd();
        news.loadAd();
        news.loadAdTabs(1);
        news.hideAdFragment();
        red.loadRedAd();
        red.showRedAd();
    }

    @Test
    public void adsPassTheirCallsToThePlugIn() throws Exception {
        List<String> calls = new ArrayList<>();
        loadPlugIn(recordingPlugIn(calls));
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // Every listener calls fail(), so any error report ends the test.
        ZjContentAd content = new ZjContentAd(activity, e -> fail(), "c");
        content.showAd(7);
        content.showFeed(8);
        ZjNewsAd news = new ZjNewsAd(activity, "n", e -> fail());
        news.loadAdTabs(9);
        ZjRedAd red = new ZjRedAd(activity, e -> fail(), "r");
        red.setUserId("u1");
        red.setRewardName("coins");
        red.loadRedAd();
        red.showRedAd();

        // Because the proxy hands itself back as each ad, calls on the ad and on the factory land
        // in one list. showAd(7) and showFeed(8) are expected to reach the same plug-in method,
        // "loadAd", and differ only in the second number, 0 or 1.
        assertEquals(Arrays.asList("content c", "loadAd 7 0", "loadAd 8 1", "news n", "loadAd 9",
                "red r", "loadAd u1 coins", "showAd"), calls);
    }

    @Test
    public void hostActivityRunsThePlugInActivityThroughItsLifecycle() {
        runInProcess(context.getPackageName());
        ZjSdk.init(context, "app-id");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // The launch is expected to start ZjCompatExtActivity from the caller; the shadow captures
        // that intent so the host can be built from it.
        SdkCore.INSTANCE.launchActivity(caller, DemoPlugActivity.class.getName(), null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ZjCompatExtActivity.class.getName(), intent.getComponent().getClassName());

        // The list is static and shared across tests, so it is cleared here; it then holds only
        // this host's lifecycle.
        DemoPlugActivity.calls.clear();
        // setup() drives create, start and resume, which give the first three entries. The later
        // pause().stop().destroy() gives the last three.
        ActivityController<ZjCompatExtActivity> host =
                Robolectric.buildActivity(ZjCompatExtActivity.class, intent).setup();
        DemoPlugActivity plug = DemoPlugActivity.last;
        // The plug-in activity is expected to use the host as its proxyActivity and share the
        // host's views, since its setContentView fills the host's window.
        assertSame(host.get(), plug.host());
        assertNotNull(plug.findViewById(R.id.fragmCar));
        assertSame(host.get().findViewById(R.id.fragmCar), plug.findViewById(R.id.fragmCar));
        // A start requested by the plug-in is expected to go out through the host.
        plug.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")));
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.get()).getNextStartedActivity().getAction());
        host.pause().stop().destroy();

        assertEquals(Arrays.asList("create from 1", "start", "resume", "pause", "stop", "destroy"),
                DemoPlugActivity.calls);
    }

    @Test
    public void hostActivityClosesWhenThePlugInActivityIsMissing() {
        ZjSdk.init(context, "app-id");
        // The className extra names a class that does not exist, and create() alone is expected to
        // leave the host finishing.
        Intent intent = new Intent(context, ZjCompatExtActivity.class).putExtra("className", "com.zj.Missing");
        ActivityController<ZjCompatExtActivity> host = Robolectric.buildActivity(ZjCompatExtActivity.class, intent);

        assertTrue(host.create().get().isFinishing());
        host.destroy();
    }

    /** A plug-in activity, found through the plug-in class loader among the app's own classes. */
    public static class DemoPlugActivity extends PlugBaseActivity {
        static final List<String> calls = new ArrayList<>();
        /**
         * Set in onCreate, so the test can reach the instance that the host created.
         */
        static DemoPlugActivity last;

        AppCompatActivity host() {
            return proxyActivity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            last = this;
            // The bundle must not be null here; the test expects the host to pass one whose "from"
            // is 1.
            calls.add("create from " + bundle.getInt("from"));
            setContentView(R.layout.activity_car);
        }

        @Override
        public void onStart() {
            super.onStart();
            calls.add("start");
        }

        @Override
        public void onResume() {
            super.onResume();
            calls.add("resume");
        }

        @Override
        public void onPause() {
            super.onPause();
            calls.add("pause");
        }

        @Override
        public void onStop() {
            super.onStop();
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("destroy");
        }
    }

    /**
     * A plug-in that records what the ad classes ask of it and of the ads it hands out (itself), as
     * the method's name and its text and number arguments.
     */
    private static AdApi recordingPlugIn(List<String> calls) {
        Class<?>[] types = {AdApi.class, IContent.class, INews.class, IRed.class};
        // The proxy implements all four interfaces, so one object serves as the plug-in and as
        // each ad. Methods that return an interface get the proxy itself. Every other method gets
        // null, which for a primitive return type would end in a NullPointerException.
        return (AdApi) Proxy.newProxyInstance(ZjSdkTest.class.getClassLoader(), types, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // args is null for methods that take no arguments.
            for (Object arg : args == null ? new Object[0] : args) {
                // Only String and Integer arguments are recorded, and activities, listeners and
                // booleans are left out; so showRedAd() appears as just "showAd".
                if (arg instanceof String || arg instanceof Integer) {
                    call.append(' ').append(arg);
                }
            }
            calls.add(call.toString());
            return method.getReturnType().isInterface() ? proxy : null;
        });
    }
}
