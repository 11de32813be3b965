/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a video player's listener.
 */
package com.kwad.components.core.video;

public interface h {

    void a();

    void b();

    void c();
}
