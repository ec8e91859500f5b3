/*
 * Tests the ad manager alone on a plain Activity. An interstitial can be shown only after the main
 * looper runs its load, and only once per load. Its close reports the id to the listener, and
 * afterwards Back reloads but Start does not.
 */
package com.elvolix.real.glitter.effect.wallpaper.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.activities.StartScreenTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThaliaAdManagerTest {

    @Test
    public void showsOnlyReadyInterstitialsAndHandsBackTheirIdOnClose() throws Exception {
        StartScreenTest.resetAds();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> closed = new ArrayList<>();
        ThaliaAdManager.OnInterstitialClosed listener = new ThaliaAdManager.OnInterstitialClosed() {
            @Override
            public void interstitialClosed(int interstitialId) {
                closed.add(interstitialId);
            }
        };
        ThaliaAdManager ads = ThaliaAdManager.getInstance();
        // The same listener serves the Start close and the Back shows; no load listener is given.
        ads.setContext(activity, listener, null);
        int back = activity.getResources().getInteger(R.integer.Back);
        int start = activity.getResources().getInteger(R.integer.Start);

        ads.LoadAllInterstititials();
        assertFalse(ads.showInterstitial(back, listener));
        // Runs the posted loads of all three interstitials.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.showInterstitial(back, listener));
        // Showing uses the ad up, and its reload starts only after the close, so a second show
        // fails.
        assertFalse(ads.showInterstitial(back, listener));
        assertTrue(ads.showStartInterstitial(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The closes arrive in the order shown, each with the value of its integer resource.
        assertEquals(List.of(back, start), closed);

        // After closing, Back loads its next ad; Start shows once a start.
        assertTrue(ads.showInterstitial(back, listener));
        assertFalse(ads.showStartInterstitial(activity));
    }
}
