/*
 * Shows the customisation menu: three buttons open the background, size and shape screens, and a
 * preview button opens the system live-wallpaper picker for UnityWallpaperService and sends Start
 * messages to two Unity objects. A banner is created in onCreate and placed in its holder when
 * bannerLoaded reports success. The banner's pause, resume and destroy follow the activity
 * lifecycle. Leaving goes through onBackPressed, which either finishes at once or waits for the
 * Back interstitial to close.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.helpers.ThaliaAdManager;
import com.unity3d.player.UnityPlayer;

public class OptionsActivity extends Activity implements View.OnClickListener,
                                                        ThaliaAdManager.BannerListenerInterface,
                                                        ThaliaAdManager.OnInterstitialClosed {

    AdView Banner;
    RelativeLayout BannerLayout;
    ImageView backBtn;
    TextView backgroundBtn;
    TextView sizeBtn;
    TextView shapeBtn;
    TextView previewBtn;
    Typeface mTypeface;
    private SharedPreferences mDefaultPreferences;

    /**
     * Only logs preference changes, and only while the screen is resumed.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    Log.v("PREF_TEST", "android: onSharedPreferenceChanged");
                }
            };


    @Override
    protected void onResume() {
        super.onResume();
        if(Banner!=null)
        {
            Banner.resume();
        }
        // mDefaultPreferences is set in onCreate, which always runs before the first onResume.
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Banner != null) {
            Banner.pause();
        }
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    @Override
    protected void onDestroy() {
        if (Banner != null) {
            Banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        BannerLayout = findViewById(R.id.BannerHolder);
        // Passing this as the listener routes the load result to bannerLoaded below.
        Banner = ThaliaAdManager.getInstance().createBanner(this, this);
        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);

        backgroundBtn = findViewById(R.id.custom_1);
        backgroundBtn.setTypeface(mTypeface);
        backgroundBtn.setOnClickListener(this);

        sizeBtn = findViewById(R.id.custom_2);
        sizeBtn.setTypeface(mTypeface);
        sizeBtn.setOnClickListener(this);

        shapeBtn = findViewById(R.id.custom_3);
        shapeBtn.setTypeface(mTypeface);
        shapeBtn.setOnClickListener(this);

        previewBtn = findViewById(R.id.preview_button);
        previewBtn.setTypeface(mTypeface);
        previewBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The back arrow takes the same path as the system back key, so it may also show the
            // Back interstitial.
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.custom_1:
                startActivity(new Intent(OptionsActivity.this, BackgroundActivity.class));
                break;
            case R.id.custom_2:
                startActivity(new Intent(OptionsActivity.this, SizeActivity.class));
                break;
            case R.id.custom_3:
                startActivity(new Intent(OptionsActivity.this, ShapeActivity.class));
                break;
            case R.id.preview_button:
                // Asks the system to show the live-wallpaper preview for UnityWallpaperService;
                // the two Unity messages that follow each call a Start method with the text Hello.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, UnityWallpaperService.class));
                startActivity(intent);
                UnityPlayer.UnitySendMessage("BackgroundManager", "Start", "Hello");
                UnityPlayer.UnitySendMessage("ShineManager", "Start", "Hello");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If no interstitial is shown, the activity finishes now; otherwise interstitialClosed
        // finishes it when the Back ad is closed.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void bannerLoaded(boolean isLoaded) {
        if(isLoaded && Banner!=null && BannerLayout!=null)
        {
            // Clearing before adding stops the banner from being added twice if the callback
            // repeats.
            BannerLayout.removeAllViews();
            BannerLayout.addView(Banner);
            BannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void interstitialClosed(int interstitialId) {
        // Only the Back ad's close ends this screen; other ids are ignored.
        if (interstitialId == getResources().getInteger(R.integer.Back))
        {
            finish();
        }
    }
}
