/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a draw ad, here only the type of its
 * interaction listener.
 */
package com.kwad.sdk.api;

public interface KsDrawAd {

    interface AdInteractionListener {
    }
}
