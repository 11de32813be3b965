/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the ad report, which reports nothing
 * here.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdReportManager {

    public static void c(AdTemplate adTemplate, int action, Object extra) {
    }
}
