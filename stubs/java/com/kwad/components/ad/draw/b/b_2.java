/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: one of a draw ad's presenters; does
 * nothing here.
 */
package com.kwad.components.ad.draw.b;

import com.kwad.sdk.mvp.Presenter;

public class b_2 extends Presenter {
}
