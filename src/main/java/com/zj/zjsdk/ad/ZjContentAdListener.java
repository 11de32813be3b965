package com.zj.zjsdk.ad;

/**
 * Callbacks of {@link ZjContentAd}.
 */
public interface ZjContentAdListener {

    /**
     * The only callback here; a failure arrives with a ZjAdError code and message.
     */
    void onZjAdError(ZjAdError error);
}
