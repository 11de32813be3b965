/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the ad info of a template, the one
 * it holds.
 */
package com.kwad.sdk.core.response.a;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class d {

    public static AdInfo p(AdTemplate adTemplate) {
        return adTemplate == null ? null : adTemplate.adInfo;
    }
}
