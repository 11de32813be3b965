/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: checks on an ad's info; none holds
 * here, and the product info is the one the ad info holds.
 */
package com.kwad.sdk.core.response.a;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;

public class a {

    public static int ar(AdInfo adInfo) {
        return 0;
    }

    public static boolean J(AdInfo adInfo) {
        return false;
    }

    public static boolean L(AdInfo adInfo) {
        return false;
    }

    public static AdProductInfo bf(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.adProductInfo;
    }
}
