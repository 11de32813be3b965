/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a video player's listener that does
 * nothing, to override in part.
 */
package com.kwad.components.core.video;

public class i implements h {

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
