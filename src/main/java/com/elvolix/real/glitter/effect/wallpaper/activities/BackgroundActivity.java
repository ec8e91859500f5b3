/*
 * Lets the user pick a background from a two-column grid and keeps the choice in backgroundIndex
 * until Set saves it to default shared preferences under CUSTOMIZE_BACKGROUND and sends it to the
 * Unity scene. The adapter reports taps through onGridItemClick. The same index is pushed back to
 * the adapter on create and on resume so the highlight matches. Leaving goes through
 * onBackPressed, which may show a Back interstitial; when one is shown, interstitialClosed
 * finishes the activity instead. A banner is requested in onCreate and placed in its holder only
 * once bannerLoaded reports success.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.adapters.GridSingleItemAdapter;
import com.elvolix.real.glitter.effect.wallpaper.helpers.ThaliaAdManager;
import com.elvolix.real.glitter.effect.wallpaper.interfaces.GridItemClickListener;
import com.unity3d.player.UnityPlayer;

public class BackgroundActivity extends Activity implements View.OnClickListener,
                                                            ThaliaAdManager.BannerListenerInterface,
                                                            GridItemClickListener,
                                                            ThaliaAdManager.OnInterstitialClosed{

    AdView Banner;
    RelativeLayout BannerLayout;
    ImageView backBtn;
    TextView headerTitle;
    TextView setBtn;

    Typeface mTypeface;
    private SharedPreferences mDefaultPreferences;

    GridSingleItemAdapter backgroundAdapter;
    /**
     * Pending selection: it starts from the saved value and changes on each grid tap, but it is
     * persisted only when Set is clicked.
     */
    int backgroundIndex;
    RecyclerView backgroundRecycler;

    /**
     * Only logs; it is registered in onResume and unregistered in onPause, so it is active only
     * while the screen is in front.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    Log.v("PREF_TEST","android: onSharedPreferenceChanged");
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

        if(Banner!=null) {
            Banner.resume();
        }

        // Re-applies the pending index on return so the grid highlight still matches
        // backgroundIndex; the null check covers a resume before the adapter exists.
        if(backgroundAdapter!=null) {
            backgroundAdapter.setSelectedItem(backgroundIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on mDefaultPreferences having been set, which onCreate and onResume both do
        // before any pause.
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        if(Banner!=null) {
            Banner.pause();
        }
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
        setContentView(R.layout.activity_background);

        BannerLayout = findViewById(R.id.BannerHolder);
        Banner = ThaliaAdManager.getInstance().createBanner(this,this);

        if (mDefaultPreferences == null) {
            mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));

        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);

        headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(mTypeface);

        setBtn = findViewById(R.id.set_button);
        setBtn.setTypeface(mTypeface);
        setBtn.setOnClickListener(this);

        // Falls back to index 0 when nothing has been saved yet.
        backgroundIndex = mDefaultPreferences.getInt("CUSTOMIZE_BACKGROUND",0);

        backgroundRecycler = findViewById(R.id.recycler_view_grid);
        backgroundAdapter = new GridSingleItemAdapter(this,this,GridSingleItemAdapter.ADAPTER_BACKGROUND);
        backgroundRecycler.setAdapter(backgroundAdapter);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) backgroundRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        backgroundRecycler.setHasFixedSize(false);
        backgroundRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        backgroundAdapter.setSelectedItem(backgroundIndex);
    }

    @Override
    public void onBackPressed() {
        // When showInterstitial returns false, no ad is shown and the activity finishes here; when
        // it returns true, finishing waits for interstitialClosed with the Back id.
        if(!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back),this))
        {
            finish();
        } }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.set_button:
                // Saves before leaving so the choice survives, then sends the index to the Unity
                // object Main's SetBackground method as a decimal string, so index 3 is sent as
                // "3".
                mDefaultPreferences.edit().putInt("CUSTOMIZE_BACKGROUND",backgroundIndex).apply();
                UnityPlayer.UnitySendMessage("Main", "SetBackground", String.valueOf(backgroundIndex));
                Log.v("PREF_TEST","android: onClick PREF_INDEX_BACKGROUND");
                onBackPressed();
                break;
        }
    }

    @Override
    public void bannerLoaded(boolean isLoaded) {
        if(isLoaded && Banner!=null && BannerLayout!=null)
        {
            // Clearing first keeps the holder from getting the banner twice if the load callback
            // fires again.
            BannerLayout.removeAllViews();
            BannerLayout.addView(Banner);
            BannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGridItemClick(int index) {
        // Only updates the pending choice and its highlight; nothing is saved until Set is
        // clicked.
        backgroundIndex = index;
        backgroundAdapter.setSelectedItem(index);
    }

    @Override
    public void interstitialClosed(int interstitialId) {
        // Other interstitial ids are ignored, so only the Back ad's close ends this screen.
        if(interstitialId == getResources().getInteger(R.integer.Back))
        {
            finish();
        }
    }
}
