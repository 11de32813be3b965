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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.view.fragment.study.GoodTextFragment;
import com.example.jingpinji.view.fragment.study.KWKDFragment;
import com.example.jingpinji.view.fragment.study.XRKTFragment;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 29: the study lists, hosted directly as a host activity would (nothing in the app creates them). */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String next(AppCompatActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("URL");
    }

    @Test
    public void articlesShowWithTheirBannerOpeningItsPage() {
        AppCompatActivity host = host(new GoodTextFragment());
        RecyclerView list = host.findViewById(R.id.goodRecycler);
        waitFor(() -> rows(list).size() == 3 && ((XBanner) host.findViewById(R.id.mBanner)).getRealCount() == 3);
        List<View> rows = rows(list);
        assertEquals("如何挑选好吃的苹果", text(rows.get(1).findViewById(R.id.tv_title)));
        assertEquals("坚果的正确保存方法", text(rows.get(2).findViewById(R.id.tv_title)));

        ViewGroup pages = (ViewGroup) ((XBanner) host.findViewById(R.id.mBanner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals("X5WebViewActivity " + shop.server.origin() + "/goodsDetail?goods_id=1001", next(host));
    }

    @Test
    public void videosShowTheirViewCounts() {
        AppCompatActivity host = host(new XRKTFragment());
        RecyclerView list = host.findViewById(R.id.videoRecyclerivew);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("120", text(rows(list).get(0).findViewById(R.id.tv_looknum)));
    }

    @Test
    public void questionsShowAndOpenTheirAnswers() {
        shop.logIn("13800138000");
        AppCompatActivity host = host(new KWKDFragment());
        RecyclerView list = host.findViewById(R.id.kwkdRecyclerview);
        waitFor(() -> rows(list).size() == 2);
        View first = rows(list).get(0);
        assertEquals("快递一般几天到？", text(first.findViewById(R.id.tv_title)));
        assertEquals("12条回答", text(first.findViewById(R.id.tv_ansnum)));

        first.performClick();
        assertTrue(next(host).matches("X5WebViewActivity .*/answerList\\?token=.+&threadId=1"));
    }
}
