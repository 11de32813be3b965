/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a draw ad's video player, which
 * plays nothing here.
 */
package com.kwad.components.ad.draw.c;

import com.kwad.components.core.video.DetailVideoView;
import com.kwad.components.core.video.h;
import com.kwad.components.core.widget.kwai.c;
import com.kwad.sdk.core.response.model.AdTemplate;

public class a {

    public a(AdTemplate adTemplate, c countdown, DetailVideoView videoView) {
    }

    public void a(boolean muted) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void a(h listener) {
    }

    public void b(h listener) {
    }
}
