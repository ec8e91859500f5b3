/*
 * Keeps one process-wide ad helper that loads three interstitials into a map keyed by the value of
 * each one's integer resource. It shows them on request and reloads every one except Start after
 * each close. It also loads a native ad and builds banners. setContext must run before any load or
 * native call, because those read the stored context. Only one close listener is active at a time:
 * each successful show replaces it, and every interstitial's close goes to it. The Start
 * interstitial alone also reports load success or failure, to the listener given in setContext.
 */
package com.elvolix.real.glitter.effect.wallpaper.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.elvolix.real.glitter.effect.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The app's ads: the Start, Exit and Back interstitials, named by their integer resources, a
 * native ad for the start screen and a banner for each other screen.
 */
public class ThaliaAdManager {
    private static final String TAG = "ThaliaAdManager";
    /**
     * Created lazily by getInstance and kept for the process; the tests clear it by reflection to
     * start fresh.
     */
    private static ThaliaAdManager instance;

    public interface OnInterstitialClosed {
        void interstitialClosed(int interstitialId);
    }

    public interface OnInterstitialLoaded {
        void interstitialLoaded(boolean result);
    }

    public interface NativeListenerInterface {
        void nativeLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public interface BannerListenerInterface {
        void bannerLoaded(boolean isLoaded);
    }

    private Context mContext;
    private OnInterstitialClosed mStartClosedListener;
    private OnInterstitialLoaded mStartLoadedListener;
    /**
     * Listener of the interstitial shown last; the onAdClosed of every interstitial reports to it,
     * whichever ad closed.
     */
    private OnInterstitialClosed mClosedListener;
    private boolean mLogOn;
    /**
     * Maps each interstitial's id, the value of its integer resource, to its current ad object; a
     * reload puts a new object under the same id.
     */
    private final SparseArray<InterstitialAd> mInterstitials = new SparseArray<>();

    private ThaliaAdManager() {
    }

    /**
     * The first call creates the shared instance; later calls return it with whatever context and
     * listeners earlier calls stored.
     */
    public static ThaliaAdManager getInstance() {
        if (instance == null) {
            instance = new ThaliaAdManager();
        }
        return instance;
    }

    /**
     * The start screen's context; closedListener hears when the Start interstitial closes and
     * loadedListener whether it loaded.
     */
    public void setContext(Context context, OnInterstitialClosed closedListener, OnInterstitialLoaded loadedListener) {
        // The context is later used to build interstitials and the native loader and to read their
        // resources, so LoadAllInterstititials or loadNativeAd before this call throws
        // NullPointerException.
        mContext = context;
        mStartClosedListener = closedListener;
        mStartLoadedListener = loadedListener;
    }

    public void setLogOnOf(boolean logOn) {
        mLogOn = logOn;
    }

    /**
     * Writes at debug level under TAG only after setLogOnOf(true); logging is off by default.
     */
    private void log(String message) {
        if (mLogOn) {
            Log.d(TAG, message);
        }
    }

    /**
     * Starts all three loads in this order; each one reports later through its own AdListener.
     */
    public void LoadAllInterstititials() {
        loadInterstitial(R.integer.Start, R.string.interstitial_start_ad_unit_id);
        loadInterstitial(R.integer.Exit, R.string.interstitial_exit_ad_unit_id);
        loadInterstitial(R.integer.Back, R.string.interstitial_back_ad_unit_id);
    }

    private void loadInterstitial(final int idRes, final int adUnitRes) {
        // The resource's value becomes the map key and the number passed to close listeners, while
        // isStart compares resource ids rather than values.
        final int id = mContext.getResources().getInteger(idRes);
        final boolean isStart = idRes == R.integer.Start;
        InterstitialAd interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mContext.getString(adUnitRes));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("interstitial " + id + " loaded");
                // Only the Start ad reports load results, and only if setContext gave a load
                // listener; Exit and Back loads are only logged.
                if (isStart && mStartLoadedListener != null) {
                    mStartLoadedListener.interstitialLoaded(true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("interstitial " + id + " failed to load: " + errorCode);
                if (isStart && mStartLoadedListener != null) {
                    mStartLoadedListener.interstitialLoaded(false);
                }
            }

            @Override
            public void onAdClosed() {
                log("interstitial " + id + " closed");
                // This is whichever listener the last successful show set, so if another ad was
                // shown in between, that listener hears this ad's id.
                if (mClosedListener != null) {
                    mClosedListener.interstitialClosed(id);
                }
                // The Start interstitial shows once a start; the others load their next ad.
                if (!isStart) {
                    // Builds a fresh InterstitialAd that replaces this one in the map, so the same
                    // id can be shown again once the new ad loads.
                    loadInterstitial(idRes, adUnitRes);
                }
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        // Stored as soon as loading begins, so showInterstitial finds it at once but returns false
        // until isLoaded is true.
        mInterstitials.put(id, interstitial);
    }

    /** Shows the Start interstitial if one is ready; its close goes to setContext's listener. */
    public boolean showStartInterstitial(Activity activity) {
        // Start is not reloaded after it closes, so later calls return false until
        // LoadAllInterstititials runs again.
        return showInterstitial(activity.getResources().getInteger(R.integer.Start), mStartClosedListener);
    }

    public boolean showExitInterstitial(int interstitialId, OnInterstitialClosed listener) {
        return showInterstitial(interstitialId, listener);
    }

    /** Shows the interstitial if one is ready, and tells listener its id when it closes. */
    public boolean showInterstitial(int interstitialId, OnInterstitialClosed listener) {
        InterstitialAd interstitial = mInterstitials.get(interstitialId);
        // Returns false for an unknown id or for an ad still loading or already shown, and in that
        // case leaves mClosedListener unchanged.
        if (interstitial == null || !interstitial.isLoaded()) {
            log("interstitial " + interstitialId + " not ready");
            return false;
        }
        // Set before show so the listener is in place when the close callback arrives.
        mClosedListener = listener;
        interstitial.show();
        return true;
    }

    /**
     * Each call starts a new load; listener hears only a successful load, since no failure
     * callback is registered.
     */
    public void loadNativeAd(final NativeListenerInterface listener) {
        new AdLoader.Builder(mContext, mContext.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        log("native ad loaded");
                        listener.nativeLoaded(unifiedNativeAd);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Returns the banner it starts loading; listener hears whether it loaded. */
    public AdView createBanner(Activity activity, final BannerListenerInterface listener) {
        // Each call makes a new banner, and the manager does not keep it.
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.bannerLoaded(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("banner failed to load: " + errorCode);
                listener.bannerLoaded(false);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }
}
