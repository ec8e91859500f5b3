// Stand-in for the Google Mobile Ads SDK: a native ad's assets. Test ads have texts, no images
// and no video.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Always empty in this stub, unlike the SDK, which returns the ad's images.
     */
    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Does nothing here; the SDK releases the ad.
     */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
