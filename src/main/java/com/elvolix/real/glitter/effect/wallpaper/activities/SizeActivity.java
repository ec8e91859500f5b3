/*
 * Lets the user pick one of three glitter sizes, small, medium or big, held as index 0, 1 or 2.
 * Each size button sends its index to the Unity object "Main" at once as a live preview and moves
 * the highlight through setSelectedSize. Only the Set button writes the index under
 * "CUSTOMIZE_SIZE" in the default shared preferences. Leaving by back therefore keeps the stored
 * value, while Unity keeps the last size sent. Exits go through onBackPressed, which may first
 * show an interstitial for the Back ad id. A banner is created in onCreate and shown only once
 * bannerLoaded reports success.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import android.app.Activity;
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

public class SizeActivity extends Activity implements ThaliaAdManager.BannerListenerInterface, View.OnClickListener, ThaliaAdManager.OnInterstitialClosed {

    ImageView backBtn;
    TextView setBtn;
    TextView headerTitle;
    Typeface mTypeface;

    TextView btnSmall;
    TextView btnMedium;
    TextView btnBig;

    /**
     * The current size choice, 0 for small, 1 for medium, 2 for big. Only setSelectedSize writes
     * it, so it stays in step with the highlighted button.
     */
    int sizeIndex;

    private SharedPreferences mDefaultPreferences;
    //Banner implementation
    AdView Banner;
    RelativeLayout BannerLayout;
    /**
     * Only logs. It is kept in a final field because SharedPreferences holds listeners weakly. It
     * is registered in onResume and removed in onPause.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.v("PREF_TEST", "android: onSharedPreferenceChanged");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mDefaultPreferences == null)
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        if (Banner != null)
            Banner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on mDefaultPreferences having been set in onCreate or onResume.
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        if (Banner != null)
            Banner.pause();
    }
    @Override
    protected void onDestroy() {
        if (Banner != null)
            Banner.destroy();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);
        //Banner View Creation
        BannerLayout = findViewById(R.id.BannerHolder);
        // This is the listener, so bannerLoaded attaches the banner when it is ready.
        Banner = ThaliaAdManager.getInstance().createBanner(this, this);
        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
        }
        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);

        headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(mTypeface);
        setBtn = findViewById(R.id.set_button);
        setBtn.setTypeface(mTypeface);
        setBtn.setOnClickListener(this);

        btnSmall = findViewById(R.id.button_small);
        btnSmall.setTypeface(mTypeface);
        btnSmall.setOnClickListener(this);
        btnMedium = findViewById(R.id.button_medium);
        btnMedium.setTypeface(mTypeface);
        btnMedium.setOnClickListener(this);
        btnBig = findViewById(R.id.button_big);
        btnBig.setTypeface(mTypeface);
        btnBig.setOnClickListener(this);

        // Defaults to 0, small, when nothing has been saved yet. The next line paints the matching
        // button.
        sizeIndex = mDefaultPreferences.getInt("CUSTOMIZE_SIZE", 0);
        setSelectedSize(sizeIndex);
    }

    @Override
    public void onBackPressed() {
        // A false result means no interstitial was shown, so the activity finishes here. Otherwise
        // interstitialClosed finishes it.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this))
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_small:
                // Unity gets the new size before Set is pressed, so the change is visible at once
                // even if it is never saved.
                UnityPlayer.UnitySendMessage("Main", "SetSize", "0");
                setSelectedSize(0);
                break;
            case R.id.button_medium:
                UnityPlayer.UnitySendMessage("Main", "SetSize", "1");
                setSelectedSize(1);
                break;
            case R.id.button_big:
                UnityPlayer.UnitySendMessage("Main", "SetSize", "2");
                setSelectedSize(2);
                break;
            case R.id.set_button:
                // Saves the index last set by setSelectedSize. It sends nothing to Unity, because
                // the size button already did that.
                mDefaultPreferences.edit().putInt("CUSTOMIZE_SIZE", sizeIndex).apply();
                onBackPressed();
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            default:

                break;

        }
    }

    @Override
    public void bannerLoaded(boolean status) {
        if (status) {
            if (Banner != null && BannerLayout != null) {
                // Clearing the holder first stops a second load from adding the same banner view
                // again.
                BannerLayout.removeAllViews();
                BannerLayout.addView(Banner);
                BannerLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void interstitialClosed(int adId) {
        // Only the Back interstitial closes the screen.
        if (adId == getResources().getInteger(R.integer.Back))
            finish();
    }

    /**
     * Stores the index and gives btn_sel to exactly one of the three buttons. For index 1, small
     * and big get btn_normal and medium gets btn_sel. Any value outside 0 to 2 is still stored,
     * but the backgrounds stay as they were.
     */
    private void setSelectedSize(int index) {
        sizeIndex = index;
        switch (sizeIndex) {
            case 0:
                btnSmall.setBackgroundResource(R.drawable.btn_sel);
                btnMedium.setBackgroundResource(R.drawable.btn_normal);
                btnBig.setBackgroundResource(R.drawable.btn_normal);
                break;
            case 1:
                btnSmall.setBackgroundResource(R.drawable.btn_normal);
                btnMedium.setBackgroundResource(R.drawable.btn_sel);
                btnBig.setBackgroundResource(R.drawable.btn_normal);
                break;
            case 2:
                btnSmall.setBackgroundResource(R.drawable.btn_normal);
                btnMedium.setBackgroundResource(R.drawable.btn_normal);
                btnBig.setBackgroundResource(R.drawable.btn_sel);
                break;
            default:

                break;
        }
    }
}
