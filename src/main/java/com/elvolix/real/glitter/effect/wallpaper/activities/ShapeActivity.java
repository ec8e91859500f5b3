/*
 * Lets the user choose one shape from a two-column grid of thumbnails. Pressing Set saves the
 * chosen index under "CUSTOMIZE_SHAPE" in the default shared preferences and sends it to the Unity
 * object "Main" through UnitySendMessage. Taps on grid cells arrive through onGridItemClick, which
 * keeps the choice only in shapeIndex and moves the adapter's check mark until Set is pressed. The
 * back button, Set and the system back key all leave through onBackPressed, where ThaliaAdManager
 * may first show an interstitial for the Back ad id. The activity then finishes either at once or
 * in interstitialClosed. A banner is created in onCreate but is only put on screen once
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

public class ShapeActivity extends Activity implements ThaliaAdManager.BannerListenerInterface, View.OnClickListener, GridItemClickListener, ThaliaAdManager.OnInterstitialClosed {

    ImageView backBtn;
    TextView setBtn;
    TextView headerTitle;
    RecyclerView shapeRecycler;
    GridSingleItemAdapter shapeAdapter;
    Typeface mTypeface;
    int shapeIndex;
    //Banner implementation
    AdView Banner;
    RelativeLayout BannerLayout;
    private SharedPreferences mDefaultPreferences;

    /**
     * Only logs the change. It is kept in a final field because SharedPreferences holds its
     * listeners weakly, so an anonymous listener that is not stored could be garbage-collected.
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
        // Reapplies shapeIndex on return to the screen so the check mark matches the field.
        // setSelectedItem refreshes both the old cell and the new one.
        if (shapeAdapter != null)
            shapeAdapter.setSelectedItem(shapeIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onCreate or onResume having already set mDefaultPreferences.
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
        setContentView(R.layout.activity_shape);

        //Banner view creation
        BannerLayout = findViewById(R.id.BannerHolder);
        // Passes this as the listener, so the banner is attached to BannerHolder later in
        // bannerLoaded, not here.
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

        // Falls back to 0, the first grid cell, when no shape has been saved yet.
        shapeIndex = mDefaultPreferences.getInt("CUSTOMIZE_SHAPE", 0);
        shapeRecycler = findViewById(R.id.recycler_view_grid);
        shapeAdapter = new GridSingleItemAdapter(this, this, GridSingleItemAdapter.ADAPTER_SHAPE);
        shapeRecycler.setAdapter(shapeAdapter);
        shapeRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) shapeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        shapeRecycler.setHasFixedSize(false);
        shapeRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Starts the check mark on the saved shape. For a saved value of 3, cells 0 and 3 are
        // refreshed and only cell 3 shows the check.
        shapeAdapter.setSelectedItem(shapeIndex);
    }

    @Override
    public void onBackPressed() {
        // showInterstitial returns false when no ad is shown, and the activity closes now. On
        // true, closing waits for interstitialClosed.
        if (!ThaliaAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this))
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_button:
                // Saves the index first so the next onCreate reads the same value Unity is given.
                // apply writes to disk in the background.
                mDefaultPreferences.edit().putInt("CUSTOMIZE_SHAPE", shapeIndex).apply();
                UnityPlayer.UnitySendMessage("Main", "SetShape", String.valueOf(shapeIndex));
                Log.v("PREF_TEST", "android: onClick PREF_INDEX_BACKGROUND");
                // Sends Set through the same exit path as back, so an interstitial may appear
                // before the screen closes.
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
    public void onGridItemClick(int position) {
        shapeIndex = position;
        shapeAdapter.setSelectedItem(position);
    }


    @Override
    public void bannerLoaded(boolean status) {
        if (status) {
            if (Banner != null && BannerLayout != null) {
                // Removing all views first means that if the banner loads again, the same view is
                // not added twice to a parent that already holds it.
                BannerLayout.removeAllViews();
                BannerLayout.addView(Banner);
                BannerLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void interstitialClosed(int adId) {
        // Closes only for the Back ad. Other ad ids leave the activity open.
        if (adId == getResources().getInteger(R.integer.Back))
            finish();
    }
}
