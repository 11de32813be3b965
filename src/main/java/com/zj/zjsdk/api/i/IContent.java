package com.zj.zjsdk.api.i;

/**
 * A content ad handed out by the plug-in.
 */
public interface IContent {

    /**
     * Removes what loadAd showed in its container.
     */
    void hideAd();

    /**
     * Shows the ad in the view with the given id; mode 0 is the ad page, 1 the feed.
     */
    void loadAd(int containerId, int mode);
}
