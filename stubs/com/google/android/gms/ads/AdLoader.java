// Stand-in for the Google Mobile Ads SDK: loads native ads, each a blank test ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
    }

    /**
     * Always delivers one fixed native ad, ignoring the request and never failing, unlike the SDK,
     * which can fail to load.
     */
    public void loadAd(AdRequest request) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test ad", "A blank test ad.", "Open"));
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
