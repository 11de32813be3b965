/*
 * Stand-in for XBanner, which is not served here: a RelativeLayout holding a ViewPager with one
 * ImageView page per banner item, plus a row of indicator points that follow the current page.
 * A LocalImageInfo page shows its resource; then the XBannerAdapter (if set) loads each page.
 * A click on a page calls the OnItemClickListener. No auto-play and no endless looping.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.entity.LocalImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout with a full-size ViewPager and a padded horizontal row of points laid over it.
 * setBannerData copies the items, then calls notifyDataSetChanged and buildPoints, which rebuild
 * the pages and make one 6dp point per item. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged (from setBannerData or loadImage) makes instantiateItem rebuild every page.
 * Each page applies the loader after any LocalImageInfo resource, so a loader can replace that
 * image. The internal PageListener recolours the points on each page change before passing the
 * event on to the listener set by setOnPageChangeListener. The points are plain white ovals, the
 * selected one opaque and the others half transparent. XML attributes are only handed to
 * RelativeLayout, unlike the library, which reads its own banner attributes.
 */
public class XBanner extends RelativeLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /** Values for setPointPosition: where the points sit horizontally. */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    /** Values for setPointContainerPosition: top or bottom edge of the banner. */
    public static final int TOP = 10;
    public static final int BOTTOM = 12;

    private static final int POINT_SELECTED_COLOR = Color.WHITE;
    private static final int POINT_NORMAL_COLOR = 0x80FFFFFF;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final List<BaseBannerInfo> data = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new PageListener());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(10);
        pointContainer.setPadding(padding, padding, padding, padding);
        addView(pointContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPointPosition(CENTER);
        setPointContainerPosition(BOTTOM);
    }

    public void setBannerData(List<? extends BaseBannerInfo> models) {
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        buildPoints();
    }

    /** Sets the loader for the pages and reloads the existing ones. */
    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getRealCount() {
        return data.size();
    }

    /** LEFT, CENTER or RIGHT. */
    public void setPointPosition(int position) {
        int gravity = position == LEFT ? Gravity.START
                : position == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        pointContainer.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** TOP or BOTTOM. */
    public void setPointContainerPosition(int position) {
        LayoutParams lp = (LayoutParams) pointContainer.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_TOP);
        lp.removeRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(position == TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        pointContainer.setLayoutParams(lp);
    }

    public void setPointsIsVisible(boolean visible) {
        pointContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    private void buildPoints() {
        pointContainer.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < data.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            pointContainer.addView(point, lp);
        }
        updatePoints(viewPager.getCurrentItem());
    }

    private void updatePoints(int current) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? POINT_SELECTED_COLOR : POINT_NORMAL_COLOR);
            View point = pointContainer.getChildAt(i);
            point.setBackground(dot);
            point.setSelected(i == current);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object model = data.get(position);
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (model instanceof LocalImageInfo) {
                page.setImageResource(((LocalImageInfo) model).getXBannerUrl());
            }
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Every page is rebuilt on notifyDataSetChanged (new data or a new loader). */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updatePoints(position);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
