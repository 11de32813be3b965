/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: view helpers: a view's position on
 * the screen.
 */
package com.kwad.components.core.i;

import android.view.View;

public class s {

    public static int[] c(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
