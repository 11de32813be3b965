/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: an ad's info, holding its product
 * info.
 */
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdProductInfo adProductInfo;
}
