/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: an ad helper.
 */
package com.kwad.components.ad.d;

public class b {
}
