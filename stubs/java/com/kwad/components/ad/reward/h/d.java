/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: the base of a reward ad's dialogs:
 * its view, then its data.
 */
package com.kwad.components.ad.reward.h;

import android.view.ViewGroup;

public class d {

    public ViewGroup a() {
        return null;
    }

    public void a(s data) {
    }
}
