// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service answers:
// every request is filled with a blank test ad, its callbacks run on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class TestAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TestAds() {
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
