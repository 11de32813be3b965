/*
 * Wraps the plugin's content ad: the constructor asks SdkCore for the AdApi and keeps the IContent
 * it returns, and each later call does nothing if that failed.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.SdkCore;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IContent;

public class ZjContentAd {
    private IContent content;

    public ZjContentAd(Activity activity, ZjContentAdListener listener, String partnerId) {
        AdApi sdk = SdkCore.INSTANCE.getApi();
        if (sdk != null) {
            content = sdk.content(activity, partnerId, listener);
        } else {
            // When SdkCore has no API, the listener gets error 999992 with an empty message and
            // content stays null.
            listener.onZjAdError(new ZjAdError(999992, ""));
        }
    }

    public void hideAd() {
        if (content != null) {
            content.hideAd();
        }
    }

    public void showAd(int containerId) {
        if (content != null) {
            // Passes 0 to loadAd, where showFeed passes 1.
            content.loadAd(containerId, 0);
        }
    }

    public void showFeed(int containerId) {
        if (content != null) {
            content.loadAd(containerId, 1);
        }
    }
}
