/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: opens an ad from the parameters
 * built with a_2; opens nothing here.
 */
package com.kwad.components.core.b.a;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;

public class a {

    public static void a(a_2 param) {
    }

    public static class a_2 {

        public a_2(Context context) {
        }

        public a_2 a(AdTemplate adTemplate) {
            return this;
        }

        public a_2 a(com.kwad.components.core.b.a.b helper) {
            return this;
        }

        public a_2 a(boolean flag) {
            return this;
        }

        public a_2 a(int type) {
            return this;
        }

        public a_2 a(b listener) {
            return this;
        }
    }

    public interface b {
        void a();
    }
}
