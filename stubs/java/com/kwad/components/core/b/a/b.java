/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a helper bound to an ad template.
 */
package com.kwad.components.core.b.a;

import com.kwad.sdk.core.response.model.AdTemplate;

public class b {

    public b(AdTemplate adTemplate) {
    }
}
