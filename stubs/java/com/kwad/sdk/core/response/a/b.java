/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: checks on an ad template; none holds
 * here.
 */
package com.kwad.sdk.core.response.a;

import com.kwad.sdk.core.response.model.AdTemplate;

public class b {

    public static boolean v(AdTemplate adTemplate) {
        return false;
    }

    public static boolean i(AdTemplate adTemplate) {
        return false;
    }
}
