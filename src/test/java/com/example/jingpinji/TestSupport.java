package com.example.jingpinji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.model.bean.LoginEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Waits for work that finishes off the main thread and reports back on it; the shop server and views for screen tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline, because the awaited work runs on other threads, not on looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs what background threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // A short pause lets background threads move on between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a second pass, wall clock and main looper both: ToolsUtil's repeat-click guard reads the wall clock. */
    public static void pastClickGuard() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The looper clock as well, for delayed main-thread tasks.
        AppFlow.idle(1100);
    }

    /** The text of the latest toast: utilcode's ToastUtils writes it into the message view of its own toast layout. */
    public static String latestToast() {
        // Throws when no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays the list out on a phone-sized screen and returns its rows, top to bottom. */
    public static List<View> rows(RecyclerView list) {
        // A RecyclerView makes rows only once measured and laid out; at 1080 by 1920 pixels only
        // rows that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The stand-in shop server for one test, with the app pointed at it and its stored settings
     * empty (utilcode keeps one SharedPreferences object across tests).
     */
    public static final class Shop extends ExternalResource {
        public ShopServer server;

        @Override
        protected void before() {
            // Cleared first so no session from an earlier test carries over.
            SPStaticUtils.clear();
            server = ShopServer.start();
            // Points the app at this test's server.
            System.setProperty("jingpinji.server", server.origin());
        }

        @Override
        protected void after() {
            // Cleared so later tests never reach this stopped server.
            System.clearProperty("jingpinji.server");
            server.stop();
        }

        /** Signs in with an SMS code as LogActivity does, stores the session as its getLogInfo does; returns the token. */
        public String logIn(String mobile) {
            // A code must be requested first; only then does smsCode have one to return.
            server.post("/v1/sms/sms-login", "mobile", mobile);
            String body = server.post("/v1/login/sms-quick-login", "mobile", mobile,
                    "sms_code", server.smsCode(mobile, "login"));
            LoginEntity data = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), LoginEntity.class);
            SPStaticUtils.put("USERID", data.getInfo().getUser_id());
            SPStaticUtils.put("TOKEN", data.getAuth_token());
            SPStaticUtils.put("FRUSHTOKEN", data.getRefrush_token());
            SPStaticUtils.put("MOBILE", data.getInfo().getMobile());
            // The expiry arrives as a string and is stored as a long.
            SPStaticUtils.put("TOKENTIMES", Long.parseLong(data.getToken_end_ts()));
            return data.getAuth_token();
        }
    }
}
