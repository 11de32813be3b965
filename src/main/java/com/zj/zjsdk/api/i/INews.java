package com.zj.zjsdk.api.i;

/**
 * A news ad handed out by the plug-in.
 */
public interface INews {

    void hideAd();

    /**
     * This overload takes no container id; loadAd(int) shows tabs in a given view.
     */
    void loadAd();

    /**
     * Shows the news as tabs in the view with the given id.
     */
    void loadAd(int containerId);
}
