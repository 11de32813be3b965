/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a coupon's display texts.
 */
package com.kwad.sdk.core.response.model;

public class CouponInfo {
    public String displayTitle;
    public String displayValue;
    public String displayBase;
    public String displayActionWords;
}
