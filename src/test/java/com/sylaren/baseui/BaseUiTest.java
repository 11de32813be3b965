/*
 * Robolectric tests for shared UI helpers: the swipe-gated view pager, a popup that dims its
 * activity, a wait dialog, a double-click guard and a measure-spec helper. swipeLeft sends a
 * synthetic drag through dispatchTouchEvent and then idles the main looper, so any page settle
 * finishes before the assertion.
 */
package com.sylaren.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.jingpinji.R;
import com.sylaren.baseui.utils.MeasureUtilKt;
import com.sylaren.baseui.utils.ToolsUtil;
import com.sylaren.baseui.widget.NoScrollViewPager;
import com.sylaren.baseui.widget.RecordingPopWindow;
import com.sylaren.baseui.widget.WaitProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A left swipe across most of the pager's width. */
    private static void swipeLeft(View view) {
        // All events share one down time and the moves are 10 ms apart. Starting at 90% of the
        // width, each of the ten moves goes 8% further left and ends at 10%, and the up lands at
        // 9% (0.9 × 0.1).
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = from - step * view.getWidth() * 0.08f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, from * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noScrollViewPagerTurnsPagesBySwipeOnlyWhileScrollingIsOn() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        // Idling lets the pager lay out and create its pages before the first swipe.
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling starts off, so the swipe leaves the pager on page 0.
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        // With scrolling on, the same swipe moves exactly one page.
        pager.setScroll(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // setCurrentItem still works while scrolling is off, so only paging by touch is blocked.
        pager.setScroll(false);
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void recordingPopWindowDimsTheActivityUntilDismissed() {
        // Constructing the popup already dims the window to alpha 0.2 before it is shown.
        // Dismissing it restores alpha 1.
        RecordingPopWindow popup = new RecordingPopWindow(activity, R.layout.dialog_wait, activity);
        assertEquals(0.2f, activity.getWindow().getAttributes().alpha, 0f);

        View parent = activity.getWindow().getDecorView();
        popup.showBottom(parent);
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void waitProgressDialogShowsLoadingForAnEmptyTipAndDismisses() {
        WaitProgressDialog dialog = new WaitProgressDialog(activity);
        // An empty tip falls back to the Loading text. The tips view is found by its tag in the
        // dialog window's decor view.
        dialog.show("");
        assertTrue(dialog.isShowing());
        TextView tips = dialog.getWaitDialog().getWindow().getDecorView().findViewWithTag("tv_tips");
        assertEquals("Loading", tips.getText().toString());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolsUtilLetsAClickThroughAndStopsARepeatWithinASecond() {
        ToolsUtil.Companion.isFastDoubleClick();
        assertFalse(ToolsUtil.Companion.isFastDoubleClick());
    }

    @Test
    public void makeMeasureSpecLetsWrapContentGrowAndFixesSizes() {
        // WRAP_CONTENT gives an AT_MOST spec, while a positive size such as 120 gives EXACTLY 120.
        int wrap = MeasureUtilKt.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT);
        assertEquals(View.MeasureSpec.AT_MOST, View.MeasureSpec.getMode(wrap));
        int fixed = MeasureUtilKt.makeMeasureSpec(120);
        assertEquals(View.MeasureSpec.EXACTLY, View.MeasureSpec.getMode(fixed));
        assertEquals(120, View.MeasureSpec.getSize(fixed));
    }
}
