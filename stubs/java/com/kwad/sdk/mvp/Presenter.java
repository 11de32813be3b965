/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: a presenter that can hold child
 * presenters and be bound to a view and a context; here it does nothing.
 */
package com.kwad.sdk.mvp;

import android.view.View;

public class Presenter {

    public void a(Presenter child) {
    }

    public void e(View root) {
    }

    public void a(Object context) {
    }

    public void p() {
    }
}
