/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the video surface of an ad, which
 * plays nothing here.
 */
package com.kwad.components.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DetailVideoView extends View {

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(boolean ad) {
    }
}
