/*
 * Gives each screen fragment a presenter and the view calls shared by all screens. onCreate builds
 * the presenter by reflection from the class's second type argument and attaches the fragment as
 * its view, and onDestroy detaches and drops it. The layout from getLayoutId is inflated in
 * onCreateView, and initView then initListener run in onViewCreated once it exists. Also kept
 * here: an empty-state message drawn in the root's overlay, and a wait dialog made on first use.
 */
package com.sylaren.baseui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;
import com.sylaren.baseui.utils.MvpUtils;
import com.sylaren.baseui.widget.WaitProgressDialog;

/**
 * Fragment基类: builds and attaches the presenter named by the second type argument, inflates
 * getLayoutId(), then calls initView and initListener.
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends KotlinPresenter<V>> extends Fragment
        implements BaseMvpView {

    protected P presenter;

    public Activity mActivity;

    private WaitProgressDialog waitProgressDialog;

    private TextView statusEmptyView;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initListener();

    public P getPresenter() {
        return presenter;
    }

    public Activity getMActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, so it is available from onCreate on; a context that is not an Activity
        // throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 selects P in BaseMvpFragment<V, P>; getT makes it with newInstance, so P needs
        // an accessible no-argument constructor.
        presenter = (P) MvpUtils.getT(this, 1);
        presenter.attchView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; container only
        // supplies the layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the fragment's view is recreated, while the presenter built once in
        // onCreate is kept.
        initView(view);
        initListener();
    }

    @Override
    public void onDestroy() {
        if (waitProgressDialog != null) {
            waitProgressDialog.dismiss();
        }
        if (presenter != null) {
            // Cancels the presenter's pending requests, and clearing the field makes getPresenter
            // return null afterwards.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏: pads the given title bar by the status-bar height, over a transparent status bar.
     */
    public void setAppBarView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Reads the height from the platform's status_bar_height dimension, and 0 when it is
        // absent; each call adds the height again, so two calls pad twice.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int barHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + barHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Shows the text centred over the fragment's layout, for a list that has nothing to show.
     */
    public void showStatusEmptyView(String msg) {
        View root = getView();
        // getView is null before onCreateView or after the view is destroyed, and a root that is
        // not a ViewGroup has no overlay; in either case the message is dropped.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // The text view is created once, and later calls only change its text; its parent never
        // lays out overlay children, so the listener resizes it on every layout change of the
        // root.
        if (statusEmptyView == null) {
            statusEmptyView = new TextView(mActivity);
            statusEmptyView.setGravity(Gravity.CENTER);
            statusEmptyView.setTextColor(Color.parseColor("#999999"));
            // The overlay draws over any root layout, which need not lay out an added child.
            ((ViewGroup) root).getOverlay().add(statusEmptyView);
            root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    layoutStatusEmptyView(v);
                }
            });
        }
        statusEmptyView.setText(msg);
        statusEmptyView.setVisibility(View.VISIBLE);
        // Lays the view out immediately as well, because the root may not lay out again: a
        // 1080x1600 root gives the text view those bounds at 0,0, and CENTER gravity centres the
        // message.
        layoutStatusEmptyView(root);
    }

    private void layoutStatusEmptyView(View root) {
        // EXACTLY specs force the text view to the root's full size, whatever its text needs.
        statusEmptyView.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        statusEmptyView.layout(0, 0, root.getWidth(), root.getHeight());
    }

    @Override
    public void showToast(@NonNull String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showWaitDialog() {
        // mActivity is null before onAttach, and a finishing activity has no window left to show a
        // dialog on.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (waitProgressDialog == null) {
            // One dialog is reused for every later show.
            waitProgressDialog = new WaitProgressDialog(mActivity);
        }
        waitProgressDialog.show("Loading", false);
    }

    @Override
    public void hideWaitDialog() {
        if (waitProgressDialog != null) {
            waitProgressDialog.dismiss();
        }
    }

    @Override
    public void operate(int status) {
        // Whatever the status, this only closes the wait dialog.
        hideWaitDialog();
    }
}
