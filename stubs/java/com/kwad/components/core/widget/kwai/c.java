/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a countdown over a view, which
 * counts nothing here.
 */
package com.kwad.components.core.widget.kwai;

import android.view.View;

public class c {

    public c(View view, int percent) {
    }

    public void a() {
    }

    public void h() {
    }
}
