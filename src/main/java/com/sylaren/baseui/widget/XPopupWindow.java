package com.sylaren.baseui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗基类: inflates getLayoutId() as its content, then calls initViews and initData. While it
 * shows, the host window is dimmed to the alpha given to setShowingBackgroundAlpha.
 */
public abstract class XPopupWindow extends PopupWindow {

    private final Context context;

    private float showingAlpha = 1f;

    private boolean exiting;

    public XPopupWindow(Context context, int w, int h) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (animStyle() != -1) {
            setAnimationStyle(animStyle());
        }
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    /** The root of the content that the enter and exit animations move. */
    public abstract int getLayoutParentNodeId();

    public abstract void initViews();

    public abstract void initData();

    public abstract Animator startAnim(View view);

    public abstract Animator exitAnim(View view);

    /** A window animation style, or -1 for none. */
    public abstract int animStyle();

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void setShowingBackgroundAlpha(float alpha) {
        showingAlpha = alpha;
    }

    /**
     * Shows at the bottom of the screen whose layout is layoutId; the popup anchors on that
     * screen's window, since a newly inflated layout has no window to show on.
     */
    public void showPopupFromScreenBottom(int layoutId) {
        show(Gravity.BOTTOM);
    }

    /** Shows in the centre of the screen whose layout is layoutId. */
    public void showPopupFromScreenCenter(int layoutId) {
        show(Gravity.CENTER);
    }

    private void show(int gravity) {
        Activity activity = getActivity();
        if (activity == null || isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        setWindowAlpha(activity, showingAlpha);
        View node = getContentView().findViewById(getLayoutParentNodeId());
        Animator animator = node == null ? null : startAnim(node);
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        View node = getContentView().findViewById(getLayoutParentNodeId());
        Animator animator = node == null || exiting ? null : exitAnim(node);
        if (animator != null) {
            exiting = true;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    exiting = false;
                    dismissNow();
                }
            });
            animator.start();
        } else if (!exiting) {
            dismissNow();
        }
    }

    private void dismissNow() {
        super.dismiss();
        Activity activity = getActivity();
        if (activity != null) {
            setWindowAlpha(activity, 1f);
        }
    }

    private void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
