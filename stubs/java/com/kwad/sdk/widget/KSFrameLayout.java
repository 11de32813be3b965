/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a frame that calls c_() when
 * attached to a window and d_() when detached.
 */
package com.kwad.sdk.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class KSFrameLayout extends FrameLayout {

    public KSFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        c_();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        d_();
    }

    protected void c_() {
    }

    protected void d_() {
    }
}
