/*
 * Runs the first-launch path as one test: launcher, privacy popup, permission prompt, guide pages
 * and the main screen. It prints a header and the visible texts of each step instead of asserting.
 * Each screen is reached through AppFlow.next, which starts whatever activity the previous screen
 * asked for.
 */
package com.example.jingpinji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app: Robolectric, its host, launches the manifest's launcher against the stand-in
 * backend and takes it, as a first-time user, through the agreement and the guide to the main
 * tabs, printing what each screen shows. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the shop server and clears stored settings, so the app starts as on a fresh install.
     */
    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    @Test
    public void run() throws Exception {
        Activity splash = AppFlow.launch();
        show("启动页 " + splash.getClass().getSimpleName(), splash);
        // Advances the main looper 600 ms so that delayed splash work has run before the latest
        // popup is read.
        AppFlow.idle(600);

        PopupWindow agreement = AppFlow.latestPopup();
        print("隐私协议弹窗", String.join(" | ", AppFlow.texts(agreement.getContentView())));
        print("点击", "同意");
        agreement.getContentView().findViewById(R.id.tv_agree).performClick();
        // Tapping agree makes the splash request permissions; this prints the last request it
        // made.
        print("权限请求", Arrays.toString(shadowOf(splash)
                .getLastRequestedPermission().requestedPermissions));
        AppFlow.allowRequestedPermissions(splash);

        Activity guide = AppFlow.next(splash);
        // The guide's XBanner holds its ViewPager as child 0; each page is selected without
        // animation and printed.
        ViewPager pages = (ViewPager) ((XBanner) guide.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            show("引导页 " + (i + 1) + "/" + pages.getAdapter().getCount(), guide);
        }
        print("点击", "立即体验");
        guide.findViewById(R.id.btn_entry).performClick();

        Activity main = AppFlow.next(guide);
        TabLayout tabs = main.findViewById(R.id.tabs);
        RecyclerView goods = main.findViewById(R.id.ref_recyclerivew);
        // Blocks until more than one tab and more than two goods rows exist, so the print shows
        // loaded data rather than an empty layout.
        TestSupport.waitFor(() -> tabs.getTabCount() > 1
                && goods != null && goods.getAdapter() != null && goods.getAdapter().getItemCount() > 2);
        BottomNavigationView nav = main.findViewById(R.id.design_bottom_sheet);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            // The selected item is bracketed, e.g. menu A, B, C with B selected prints "A [B] C".
            items.append(item.getItemId() == nav.getSelectedItemId() ? "[" + item.getTitle() + "]" : item.getTitle())
                    .append(' ');
        }
        print("主界面 底部标签", items.toString().trim());
        show("主界面 首页", main);
    }

    private static void show(String screen, Activity activity) {
        // Runs pending main-looper work first, so layout and posted updates show in the texts.
        AppFlow.idle(0);
        List<String> texts = AppFlow.texts(activity.getWindow().getDecorView());
        // Empty means no visible text and no image with a content description.
        print(screen, texts.isEmpty() ? "(只有图片)" : String.join(" | ", texts));
    }

    private static void print(String screen, String what) {
        System.out.println("== " + screen + " ==");
        System.out.println("   " + what);
    }
}
