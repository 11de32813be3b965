/*
 * Robolectric tests for RewardCouponDialog, which is filled from an ad template's coupon list, and
 * for DrawAdView across its attach and detach cycle. templateWith and coupon build the nested
 * AdTemplate, AdInfo, AdProductInfo and couponList chain for any number of coupons, and the coupon
 * test then reads the dialog's text views by id.
 */
package com.kwad.components.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.components.ad.draw.DrawAdView;
import com.kwad.components.ad.reward.coupon.RewardCouponDialog;
import com.kwad.components.ad.reward.h.s;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwadAdViewsTest {

    /**
     * A single resumed plain Activity per test instance supplies the context and the content
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static AdTemplate templateWith(CouponInfo... coupons) {
        AdTemplate template = new AdTemplate();
        template.adInfo = new AdInfo();
        template.adInfo.adProductInfo = new AdProductInfo();
        // Arrays.asList returns a fixed-size list, and with no arguments it is empty, which is how
        // the draw test binds a template without coupons.
        template.adInfo.adProductInfo.couponList = Arrays.asList(coupons);
        return template;
    }

    private static CouponInfo coupon(String title, String value, String base, String action) {
        CouponInfo coupon = new CouponInfo();
        coupon.displayTitle = title;
        coupon.displayValue = value;
        coupon.displayBase = base;
        coupon.displayActionWords = action;
        return coupon;
    }

    private static String text(ViewGroup root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void couponDialogShowsTheFirstCouponThenFliesOutOnce() {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RewardCouponDialog dialog = new RewardCouponDialog(activity, parent, new int[]{10, 20});
        List<String> events = new ArrayList<>();
        // The listener records events in order, so the test can check that the action fires before
        // the exit animation ends and that each fires only once.
        dialog.setListener(new RewardCouponDialog.CouponDialogListener() {
            @Override
            public void onActionClick() {
                events.add("action");
            }

            @Override
            public void onExitAnimationEnd() {
                events.add("exit");
            }
        });
        ViewGroup root = dialog.a();
        parent.addView(root);

        // Of the two coupons only the first is shown. Value 5 appears with a currency sign, and
        // base 50 appears inside a threshold line.
        dialog.a(new s(templateWith(coupon("新人券", "5", "50", "去使用"), coupon("其他", "9", "", "领"))));
        assertEquals("新人券", text(root, R.id.ksad_coupon_dialog_title));
        assertEquals("¥5", text(root, R.id.ksad_coupon_dialog_content));
        assertEquals("满50可用", text(root, R.id.ksad_coupon_dialog_desc));
        assertEquals("去使用", text(root, R.id.ksad_coupon_dialog_btn_action));

        root.findViewById(R.id.ksad_coupon_dialog_btn_action).performClick();
        // Two seconds of main-looper time let the exit animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("action", "exit"), events);
        // The card ends with a horizontal scale of exactly zero.
        assertEquals(0f, root.findViewById(R.id.ksad_coupon_dialog_card).getScaleX(), 0f);
    }

    @Test
    public void drawAdViewWiresVideoAndButtonAndRunsBoundThroughAttachAndDetach() {
        // Both click listeners are already set in the constructor, before any template is bound.
        DrawAdView view = new DrawAdView(activity);
        View player = view.findViewById(R.id.ksad_video_player);
        View button = view.findViewById(R.id.ksad_video_control_button);
        assertTrue(player.hasOnClickListeners() && button.hasOnClickListeners());

        // A template with an empty coupon list is bound. The test passes as long as attaching,
        // both clicks and detaching throw nothing.
        view.bindAdTemplate(templateWith());
        activity.setContentView(view);
        player.performClick();
        button.performClick();
        // Replacing the content view detaches the ad view.
        activity.setContentView(new FrameLayout(activity));
    }
}
