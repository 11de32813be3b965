/*
 * Stand-in for the ZJ ad plug-in, an ad service not to be had here: the entry class that SdkCore
 * would load behind com.zj.zjsdk.api.AdApi, with the ads it hands out. Init succeeds; the ads load
 * and show nothing and report nothing. SdkCore names no plug-in class, so it never loads this one.
 */
package com.zj.adplug;

import android.app.Activity;
import android.content.Context;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.IRed;

public class AdPlug implements AdApi {

    @Override
    public void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener) {
        if (listener != null) {
            listener.initSuccess();
        }
    }

    @Override
    public void setUserId(Context context, String userId) {
    }

    @Override
    public IContent content(Activity activity, String partnerId, ZjContentAdListener listener) {
        return new Content();
    }

    @Override
    public INews news(Activity activity, String partnerId, ZjNewsListener listener) {
        return new News();
    }

    @Override
    public IRed red(Activity activity, String partnerId, ZjRedAdListener listener) {
        return new Red();
    }

    /** Stand-in content ad: shows nothing. */
    static class Content implements IContent {
        @Override
        public void hideAd() {
        }

        @Override
        public void loadAd(int containerId, int mode) {
        }
    }

    /** Stand-in news ad: shows nothing. */
    static class News implements INews {
        @Override
        public void hideAd() {
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void loadAd(int containerId) {
        }
    }

    /** Stand-in red-packet ad: shows nothing. */
    static class Red implements IRed {
        @Override
        public void loadAd(String userId, String rewardName) {
        }

        @Override
        public void showAd() {
        }
    }
}
