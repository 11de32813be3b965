/*
 * Turns a list row into a swipe-to-reveal menu by scrolling the row's own content sideways, not by
 * moving its children. onLayout parks the second child just past the right edge, so a scrollX of
 * up to the menu's width slides the menu into view. The nested listener follows one gesture at a
 * time: ACTION_DOWN picks the touched row and closes any other open row, and a mostly horizontal
 * move past the touch slop claims the gesture. Later moves scroll the row, and release snaps it
 * fully open or shut.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单条目: the first child is the row, the second its menu, laid out to the right of the row
 * and revealed by swiping left. OnSwipeItemTouchListener drives the rows of a RecyclerView.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass first lays out both children over the row's full bounds, and then the
        // menu is moved.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int width = right - left;
            // For example, a 1080 px row with a 240 px menu puts the menu at x 1080 to 1320, off
            // screen until scrollX reaches 240.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private int menuWidth() {
        // This is 0 when there is no menu child, which pins scrollMenu to 0 so the row cannot
        // move.
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    private void scrollMenu(int x) {
        // Clamps to the range 0 to menuWidth: with a 240 px menu, -30 gives 0 and 300 gives 240,
        // so a row never swipes right or past its menu.
        scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
    }

    /** Swipes rows of the list open and closed, one open row at a time. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * touched is the row under the current gesture's down point, or null, and opened is the
         * single row left open, or null when all are shut.
         */
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        /**
         * Holds the row's scrollX at the down event, so a drag that starts on an open row
         * continues from its open position.
         */
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touched = find(rv.findChildViewUnder(downX, downY));
                    // A touch anywhere but the open row closes that row and intercepts the
                    // gesture, so the view under the finger does not get the touch.
                    if (opened != null && opened != touched) {
                        opened.scrollMenu(0);
                        opened = null;
                        return true;
                    }
                    startScroll = touched == null ? 0 : touched.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // Recomputed on each move: with a slop of 8, dx 20 and dy 5 intercepts, while
                    // dx 20 and dy 30 leaves the gesture to the list's vertical scroll.
                    dragging = touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY);
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left makes dx negative and raises scrollX: a start of 0
                    // and dx of -100 give 100.
                    touched.scrollMenu(startScroll - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps at the halfway point: with a 240 px menu, scrollX 121 opens fully and
                    // 120 closes.
                    boolean open = touched.getScrollX() > touched.menuWidth() / 2;
                    touched.scrollMenu(open ? touched.menuWidth() : 0);
                    opened = open ? touched : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Depth-first search for the first SwipeItemLayout in the row's tree, the row itself
         * included; it returns null for a null view or a row without one.
         */
        private static SwipeItemLayout find(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
