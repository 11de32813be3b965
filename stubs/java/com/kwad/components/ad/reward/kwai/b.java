/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a reward ad's settings; the coupon
 * dialog's time is 0 ms here.
 */
package com.kwad.components.ad.reward.kwai;

public class b {

    public static long p() {
        return 0;
    }
}
