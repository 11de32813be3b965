/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: what a draw ad's presenters share.
 */
package com.kwad.components.ad.draw.a;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;

public class b {
    public KsDrawAd.AdInteractionListener a;
    public AdBaseFrameLayout b;
    public AdTemplate c;
    public com.kwad.components.core.b.a.b d;
    public com.kwad.components.ad.draw.c.a e;
    public com.kwad.components.ad.draw.b.a.a f;
    public com.kwad.components.ad.d.b g;

    public void a() {
    }
}
