package com.zj.zjsdk.api;

import android.app.Activity;
import android.content.Context;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.IRed;

/**
 * What the ad plug-in's entry class offers; SdkCore loads it and the ad classes ask it for their ads.
 */
public interface AdApi {

    /**
     * Sets the plug-in up with the app id; the listener hears how that ended.
     */
    void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener);

    void setUserId(Context context, String userId);

    /**
     * Each factory ties its ad to the given activity and partner id and reports failures to the
     * listener.
     */
    IContent content(Activity activity, String partnerId, ZjContentAdListener listener);

    INews news(Activity activity, String partnerId, ZjNewsListener listener);

    IRed red(Activity activity, String partnerId, ZjRedAdListener listener);
}
