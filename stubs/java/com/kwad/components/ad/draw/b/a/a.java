/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a draw ad helper bound to an ad
 * template.
 */
package com.kwad.components.ad.draw.b.a;

import com.kwad.sdk.core.response.model.AdTemplate;

public class a {

    public a(AdTemplate adTemplate) {
    }
}
