/*
 * Runs the start screen: it starts loading interstitials and a native ad, then shows a loading
 * overlay that a countdown holds for at least three and at most ten seconds while the start
 * interstitial loads. interstitialLoaded, the timer's onTick and onFinish, and interstitialClosed
 * together decide when the overlay fades and whether the start ad appears. They share the flags
 * minTimePassed, startIsLoaded and showAppStart. The buttons open the options screen, a store page
 * and the privacy policy, and back may show an exit interstitial before finishing. A loaded native
 * ad is inflated into a layout and placed in its holder.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.helpers.CountDownTimer;
import com.elvolix.real.glitter.effect.wallpaper.helpers.ThaliaAdManager;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity extends Activity implements View.OnClickListener,
                                                      ThaliaAdManager.OnInterstitialClosed,
                                                      ThaliaAdManager.NativeListenerInterface,
                                                      ThaliaAdManager.OnInterstitialLoaded {
    Typeface mTypeface;
    TextView startBtn;
    TextView moreAppsBtn;
    TextView txtPrivacyPolicy;
    RelativeLayout NativeHolder;
    RelativeLayout loadingHolder;
    AVLoadingIndicatorView avi;
    CountDownTimer mCountDownTimer;
    /**
     * True while the start interstitial may still be shown; cleared once the overlay is dismissed
     * or the timer shows the ad.
     */
    boolean showAppStart = true;
    /**
     * Set on the first pause while a timer is running, so onResume resumes only a timer that was
     * paused.
     */
    boolean resumeCounter = false;
    boolean inFocus = true;
    /**
     * Becomes true once three seconds have elapsed; before that, interstitialLoaded only records
     * its result.
     */
    boolean minTimePassed = false;
    /**
     * Load result reported before the three-second mark: 0 means no result yet, 1 means loaded and
     * 2 means failed.
     */
    int startIsLoaded = 0;

    UnifiedNativeAd mUnifiedNativeAd = null;

    private void initLoading() {
        showAppStart = true;
        loadingHolder = findViewById(R.id.loading_holder);
        avi = findViewById(R.id.avi);
        // Runs for 10000 ms with a tick every 1000 ms, so the overlay can close on a tick from
        // three seconds on, or at the end at the latest.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("TIMER_TEST", "onTick: " + millisUntilFinished);
                // Subtracting the remaining time from 10000 gives the elapsed time: a tick with
                // 7000 left gives 3000, the first value that passes the minimum.
                if (10000 - millisUntilFinished >= 3000) {
                    minTimePassed = true;
                    if (startIsLoaded == 1) {
                        avi.hide();
                        showAppStart = false;
                        // If the start ad is shown, the overlay stays until interstitialClosed
                        // hides it and cancels the timer; otherwise the overlay fades out now and
                        // the timer stops.
                        if (!ThaliaAdManager.getInstance().showStartInterstitial(MainActivity.this)) {
                            loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    loadingHolder.setVisibility(View.GONE);
                                }
                            });
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer = null;
                            }
                        }
                    }
                    else if (startIsLoaded == 2) {
                        Log.v("TIMER_TEST", "onTick: not loaded > 3 sec");
                        loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                loadingHolder.setVisibility(View.GONE);
                            }
                        });
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                Log.v("TIMER_TEST", "counter finished");
                avi.hide();
                showAppStart = false;
                if (!ThaliaAdManager.getInstance().showStartInterstitial(MainActivity.this)) {
                    loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            loadingHolder.setVisibility(View.GONE);
                        }
                    });
                    if (mCountDownTimer != null) {
                        // Only drops the reference, since the countdown has already run out.
                        mCountDownTimer = null;
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Hands this activity to the ad manager before any ads are requested, then starts loading
        // the interstitials and the native ad.
        ThaliaAdManager.getInstance().setContext(this, this, this);
        ThaliaAdManager.getInstance().setLogOnOf(true);
        ThaliaAdManager.getInstance().LoadAllInterstititials();
        ThaliaAdManager.getInstance().loadNativeAd(this);

        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        NativeHolder = findViewById(R.id.main_native_ad_holder);

        startBtn = findViewById(R.id.start_button);
        startBtn.setTypeface(mTypeface);
        startBtn.setOnClickListener(this);

        moreAppsBtn = findViewById(R.id.more_apps_button);
        moreAppsBtn.setTypeface(mTypeface);
        moreAppsBtn.setOnClickListener(this);

        txtPrivacyPolicy = findViewById(R.id.privacy_policy_text);
        txtPrivacyPolicy.setTypeface(mTypeface);
        txtPrivacyPolicy.setOnClickListener(this);
        // Called last, after the buttons are bound, so the countdown starts once the layout
        // exists.
        initLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        inFocus = true;
        // The first onResume after onCreate skips this, because resumeCounter is still false and
        // the timer is already running.
        if (mCountDownTimer != null && resumeCounter) {
            mCountDownTimer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        if (mCountDownTimer != null) {
            // Pausing the countdown keeps time spent away from counting toward the three- and
            // ten-second limits.
            mCountDownTimer.pause();
            resumeCounter = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the Exit id so that interstitialClosed can tell this ad's close from the start ad's
        // and finish at that point.
        if (!ThaliaAdManager.getInstance().showExitInterstitial(getResources().getInteger(R.integer.Exit),this))
        {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.start_button:
                startActivity(new Intent(MainActivity.this, OptionsActivity.class));
                break;
            case R.id.more_apps_button:
                Uri uriMoreApps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
                startActivity(new Intent(Intent.ACTION_VIEW, uriMoreApps));
                break;
            case R.id.privacy_policy_text:
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    public void interstitialClosed(int interstitialId) {
        // Closing the start ad removes the overlay at once, without the fade, and stops the
        // countdown so its ticks cannot act again.
        if (interstitialId == getResources().getInteger(R.integer.Start)) {
            avi.hide();
            showAppStart = false;
            loadingHolder.setVisibility(View.GONE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        } else if (interstitialId == getResources().getInteger(R.integer.Exit)) {
            System.gc();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void nativeLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Releases the previous ad before it is replaced, since only one ad is kept in
        // mUnifiedNativeAd and onDestroy frees only that one.
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }

        UnifiedNativeAdView Ad = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_app_install, null);
        mUnifiedNativeAd = unifiedNativeAd;
        Log.e("Native", "ID: " + mUnifiedNativeAd.toString());

        // Any failure while filling or attaching the view is logged, and the holder is left as it
        // was.
        try {
            populateUnifiedNativeAdView(mUnifiedNativeAd, Ad);
            if (NativeHolder != null) {
                NativeHolder.removeAllViews();
                NativeHolder.addView(Ad);
                NativeHolder.setVisibility(View.VISIBLE);
                Log.e("NATIVE", "ADDED!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // The callback adds nothing to the default onVideoEnd behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView mainImage = adView.findViewById(R.id.imgMainImage);
        // Exactly one of the media view and the image view is registered and visible, chosen by
        // whether the ad carries video.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);

            try {
                // Uses the first image; an empty image list throws here and is caught, so the text
                // fields still get filled.
                mainImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Registered last, after all asset views are assigned, so the ad view knows every view it
        // tracks.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void interstitialLoaded(boolean result) {
        // Once three seconds have passed, the result is acted on at once: a loaded ad is shown if
        // it is still wanted; otherwise the overlay fades and the timer stops.
        if (minTimePassed) {
            if (result && showAppStart) {
                ThaliaAdManager.getInstance().showStartInterstitial(this);
            } else {
                showAppStart = false;
                loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        } else {
            // Before the three-second mark, only the result is stored, for onTick to act on.
            if(result) {
                startIsLoaded = 1;
            }
            else {
                startIsLoaded = 2;
            }
        }
    }
}
