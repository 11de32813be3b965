package com.zj.zjsdk.ad;

/**
 * Callbacks of {@link ZjNewsAd}.
 */
public interface ZjNewsListener {

    /**
     * The only callback here; a failure arrives with a ZjAdError code and message.
     */
    void onZjAdError(ZjAdError error);
}
