package com.zj.zjsdk.api.i;

/**
 * A red-packet ad handed out by the plug-in.
 */
public interface IRed {

    /**
     * Either argument may be null when the caller never set it.
     */
    void loadAd(String userId, String rewardName);

    /**
     * Shows the red packet; loadAd is what passes the user id and reward name.
     */
    void showAd();
}
