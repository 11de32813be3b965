/*
 * Follows the app from SplashActivity to MainActivity in three cases. A first launch goes through
 * the agreement popup, the permissions and GuidePageActivity. A later launch, with the agreement
 * and first-run flags stored and the permissions granted, skips all three. A declined agreement
 * closes the splash screen. The AGREEXY and ISFIRSTGO preference values, together with the popups
 * AppFlow finds, decide which path runs.
 */
package com.example.jingpinji.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    @Test
    public void firstLaunchGoesThroughAgreementAndGuideToTheHomeTab() throws Exception {
        Activity splash = AppFlow.launch();
        assertTrue(splash instanceof SplashActivity);
        // The agreement popup is expected once 600 ms of app time have passed.
        AppFlow.idle(600);
        PopupWindow agreement = AppFlow.latestPopup();
        assertTrue(agreement.isShowing());

        agreement.getContentView().findViewById(R.id.tv_agree).performClick();
        // Agreeing stores AGREEXY as 1. The permissions requested next are granted before the
        // guide opens.
        assertEquals(1, SPStaticUtils.getInt("AGREEXY", 0));
        AppFlow.allowRequestedPermissions(splash);

        Activity guide = AppFlow.next(splash);
        assertTrue(guide instanceof GuidePageActivity);
        XBanner banner = guide.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(2, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_entry).getVisibility());
        guide.findViewById(R.id.btn_entry).performClick();

        Activity main = AppFlow.next(guide);
        assertTrue(main instanceof MainActivity);
        BottomNavigationView nav = main.findViewById(R.id.design_bottom_sheet);
        // The main screen has three bottom tabs with the home tab selected. Its category tabs
        // load, and the version check must have reached the server.
        assertEquals(3, nav.getMenu().size());
        assertEquals(R.id.mainFragment, nav.getSelectedItemId());
        TabLayout tabs = main.findViewById(R.id.tabs);
        TestSupport.waitFor(() -> tabs.getTabCount() > 1);
        assertTrue(AppFlow.texts(tabs).contains("生鲜水果"));
        assertTrue(shop.server.requestedPaths().contains("/v1/common/version"));
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() throws Exception {
        // Both flags and the five permissions are set before launch, so no popup appears and the
        // splash goes straight on.
        SPStaticUtils.put("AGREEXY", 1);
        SPStaticUtils.put("ISFIRSTGO", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity splash = AppFlow.launch();
        AppFlow.idle(600);

        assertNull(AppFlow.latestPopup());
        assertTrue(AppFlow.next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningTheAgreementClosesTheApp() throws Exception {
        Activity splash = AppFlow.launch();
        AppFlow.idle(600);

        AppFlow.latestPopup().getContentView().findViewById(R.id.tv_cancle).performClick();

        assertTrue(splash.isFinishing());
        // Declining leaves AGREEXY at its default 0 and starts no screen.
        assertEquals(0, SPStaticUtils.getInt("AGREEXY", 0));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
