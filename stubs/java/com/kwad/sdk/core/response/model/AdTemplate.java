/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: an ad as served, holding its ad
 * info.
 */
package com.kwad.sdk.core.response.model;

public class AdTemplate {
    public AdInfo adInfo;
}
