/*
 * Wraps the plugin's red ad: setUserId and setRewardName only store values, loadRedAd passes them
 * to the plugin and showRedAd forwards to showAd. Without an AdApi from SdkCore the listener gets
 * error 999992 and the load and show calls do nothing.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.SdkCore;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IRed;

public class ZjRedAd {
    private IRed redAd;
    private String userId;
    private String rewardName;

    public ZjRedAd(Activity activity, ZjRedAdListener listener, String partnerId) {
        AdApi sdk = SdkCore.INSTANCE.getApi();
        if (sdk != null) {
            redAd = sdk.red(activity, partnerId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, ""));
        }
    }

    public void loadRedAd() {
        if (redAd != null) {
            // The values are read at load time, so the setters must be called first; any that were
            // never set are passed as null.
            redAd.loadAd(userId, rewardName);
        }
    }

    public void setRewardName(String rewardName_) {
        rewardName = rewardName_;
    }

    public void setUserId(String userId_) {
        userId = userId_;
    }

    public void showRedAd() {
        if (redAd != null) {
            redAd.showAd();
        }
    }
}
