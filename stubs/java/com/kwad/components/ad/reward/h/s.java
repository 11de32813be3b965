/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a reward ad's data, holding its
 * template.
 */
package com.kwad.components.ad.reward.h;

import com.kwad.sdk.core.response.model.AdTemplate;

public class s {
    private final AdTemplate adTemplate;

    public s(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    public AdTemplate a() {
        return adTemplate;
    }
}
