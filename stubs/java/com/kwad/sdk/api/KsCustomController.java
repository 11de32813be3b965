/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the controller type that
 * ZjKsCustomController holds.
 */
package com.kwad.sdk.api;

public class KsCustomController {
}
