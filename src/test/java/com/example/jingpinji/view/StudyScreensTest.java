/*
 * Robolectric tests that put each study list fragment into a bare AppCompatActivity, wait for its
 * rows to load from the Shop rule's server, and then check the rendered text and the activity that
 * each tap starts. The host helper adds the fragment synchronously, so its views can be looked up
 * as soon as it returns. The next helper reads back the started intent as the activity's simple
 * class name followed by its URL extra. To reach the empty state, one test replaces the server
 * with one started from an edited copy of the shop data.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.view.fragment.study.GoodTextFragment;
import com.example.jingpinji.view.fragment.study.KWKDFragment;
import com.example.jingpinji.view.fragment.study.XRKTFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylaren.baseui.fragment.BaseMvpFragment;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import shopserver.ShopServer;

/** The study lists, hosted directly as a host activity would (nothing in the app creates them). */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow is used instead of commit so the fragment's view already exists when host
        // returns; android.R.id.content is the activity's root content frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String next(AppCompatActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The regex strips everything up to the last dot, so ".view.X5WebViewActivity" becomes
        // "X5WebViewActivity". getComponent must not be null, so this helper only suits explicit
        // intents.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("URL");
    }

    @Test
    public void articlesShowWithTheirBannerOpeningItsPage() {
        AppCompatActivity host = host(new GoodTextFragment());
        RecyclerView list = host.findViewById(R.id.goodRecycler);
        // The banner's real count is awaited as well as the rows, because the banner pages are
        // filled separately from the list. The title assertions read rows 1 and 2.
        waitFor(() -> rows(list).size() == 3 && ((XBanner) host.findViewById(R.id.mBanner)).getRealCount() == 3);
        List<View> rows = rows(list);
        assertEquals("如何挑选好吃的苹果", text(rows.get(1).findViewById(R.id.tv_title)));
        assertEquals("坚果的正确保存方法", text(rows.get(2).findViewById(R.id.tv_title)));
        assertEquals("2023-11-15", text(rows.get(1).findViewById(R.id.tv_time)));

        // The banner's first child is taken as the page container. Clicking its first page must
        // open the web screen on the goods detail path of the current server origin.
        ViewGroup pages = (ViewGroup) ((XBanner) host.findViewById(R.id.mBanner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals("X5WebViewActivity " + shop.server.origin() + "/goodsDetail?goods_id=1001", next(host));
    }

    @Test
    public void anEmptyArticleListSaysSoOverTheList() throws Exception {
        // Reads the shop data file relative to the working directory and replaces only the
        // articles entry with an empty array. The result is written to a temp file, so every other
        // part of the data stays as it was.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/shop-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("articles", new JsonArray());
        Path file = Files.createTempFile("shop-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is stopped before a new one starts on the edited file. The
        // jingpinji.server property is then set to the new origin before the fragment is created,
        // so any later lookup of that property gets the new server.
        shop.server.stop();
        shop.server = ShopServer.start(file);
        System.setProperty("jingpinji.server", shop.server.origin());

        GoodTextFragment fragment = new GoodTextFragment();
        host(fragment);
        // statusEmptyView is a private field of BaseMvpFragment, so it is read through reflection.
        // The wait polls until the base class has set it. IllegalAccessException is rethrown as
        // AssertionError because the lambda cannot throw checked exceptions.
        Field field = BaseMvpFragment.class.getDeclaredField("statusEmptyView");
        field.setAccessible(true);
        waitFor(() -> {
            try {
                return field.get(fragment) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        TextView empty = (TextView) field.get(fragment);
        assertEquals("没有数据", text(empty));
        // The empty view must match the fragment's full width and have a real size after layout,
        // which shows it was measured over the list area and not left at zero.
        assertEquals(fragment.requireView().getWidth(), empty.getWidth());
        assertTrue(empty.getWidth() > 0 && empty.getHeight() > 0);
    }

    @Test
    public void videosShowTheirViewCounts() {
        AppCompatActivity host = host(new XRKTFragment());
        RecyclerView list = host.findViewById(R.id.videoRecyclerivew);
        waitFor(() -> rows(list).size() == 1);
        // The single video row shows its view count as the plain number 120.
        assertEquals("120", text(rows(list).get(0).findViewById(R.id.tv_looknum)));
    }

    @Test
    public void questionsShowAndOpenTheirAnswers() {
        // Logging in first stores a token, which the answer link opened below has to carry.
        shop.logIn("13800138000");
        AppCompatActivity host = host(new KWKDFragment());
        RecyclerView list = host.findViewById(R.id.kwkdRecyclerview);
        waitFor(() -> rows(list).size() == 2);
        View first = rows(list).get(0);
        assertEquals("快递一般几天到？", text(first.findViewById(R.id.tv_title)));
        assertEquals("12条回答", text(first.findViewById(R.id.tv_ansnum)));

        first.performClick();
        // The regex accepts any non-empty token and fixes only threadId=1, because the token value
        // changes with every login.
        assertTrue(next(host).matches("X5WebViewActivity .*/answerList\\?token=.+&threadId=1"));
    }
}
