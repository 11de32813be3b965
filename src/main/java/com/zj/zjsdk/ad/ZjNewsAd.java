/*
 * Wraps the plugin's news ad: without an AdApi from SdkCore the listener gets error 999992, news
 * stays null and every method does nothing.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.SdkCore;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.INews;

public class ZjNewsAd {

    private INews news;

    public ZjNewsAd(Activity activity, String partnerId, ZjNewsListener listener) {
        AdApi sdk = SdkCore.INSTANCE.getApi();
        if (sdk != null) {
            news = sdk.news(activity, partnerId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, ""));
        }
    }

    public void hideAdFragment() {
        if (news != null) {
            news.hideAd();
        }
    }

    public void loadAd() {
        if (news != null) {
            news.loadAd();
        }
    }

    public void loadAdTabs(int containerId) {
        if (news != null) {
            // Unlike loadAd, this passes the container id on to the plugin.
            news.loadAd(containerId);
        }
    }
}
