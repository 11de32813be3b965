/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the product an ad offers, with its
 * coupons.
 */
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdProductInfo {
    public List<CouponInfo> couponList;
}
