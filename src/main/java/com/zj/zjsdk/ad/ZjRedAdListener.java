package com.zj.zjsdk.ad;

/**
 * Callbacks of {@link ZjRedAd}.
 */
public interface ZjRedAdListener {

    /**
     * The only callback here; a failure arrives with a ZjAdError code and message.
     */
    void onZjAdError(ZjAdError error);
}
