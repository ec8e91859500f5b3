/*
 * Robolectric tests of the start screen, MainActivity. They check when its loading overlay goes
 * away with a loaded, failed, late or paused start ad, and that its timer stops once the ad
 * answers. They also cover its three links, back with and without an Exit ad, and the native ad
 * binding. Time is driven by advancing the main looper. The ad singleton is cleared before each
 * test, and the other test classes reuse resetAds and passMillis.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvolix.real.glitter.effect.wallpaper.R;
import com.elvolix.real.glitter.effect.wallpaper.helpers.ThaliaAdManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Sets the private static instance to null so the next getInstance builds a fresh manager.
     */
    public static void resetAds() throws Exception {
        Field instance = ThaliaAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void passMillis(long millis) {
        // Runs every main-looper task due within millis and advances the clock that SystemClock
        // and Handler delays read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() throws Exception {
        resetAds();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private boolean overlayShown() {
        return activity.findViewById(R.id.loading_holder).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadedStartAdShowsAtThreeSecondsAndItsCloseRemovesOverlay() {
        // The start ad shows at the 3 second mark, and its close, run in the same idle, hides the
        // overlay.
        passMillis(2900);
        assertTrue(overlayShown());
        passMillis(100);
        assertFalse(overlayShown());
    }

    @Test
    public void failedStartAdLetsOverlayFadeAtThreeSeconds() {
        // Called after setup, so this failure report follows the load result setup already
        // delivered.
        activity.interstitialLoaded(false);
        passMillis(2900);
        assertTrue(overlayShown());
        // With no ad to show, the overlay fades instead: still up at 2.9 s and gone by 3.6 s.
        passMillis(700);
        assertFalse(overlayShown());
    }

    @Test
    public void pauseHoldsTheCountAndOverlayGoesByTenSeconds() {
        activity.startIsLoaded = 0; // no answer from the start ad yet
        passMillis(1000);
        controller.pause();
        // The count holds through the pause: 1 s plus 8.5 s after resume is 9.5 s, so the overlay
        // remains; 1.1 s more reaches 10.6 s, past 10, so it is gone.
        passMillis(20000);
        assertTrue(overlayShown());
        controller.resume();
        passMillis(8500);
        assertTrue(overlayShown());
        passMillis(1100);
        assertFalse(overlayShown());
    }

    private boolean timerFinishesWithin(long millis) {
        ShadowLog.clear();
        passMillis(millis);
        // Checks only entries logged after the clear for the timer's finish message under
        // TIMER_TEST.
        return ShadowLog.getLogsForTag("TIMER_TEST").stream().anyMatch(l -> l.msg.equals("counter finished"));
    }

    @Test
    public void timerStopsOnceTheStartAdClosesOrFailsLate() {
        // 10 ms past 3 s lets the ad's posted close run.
        passMillis(3010); // the start ad shows at 3 s and closes
        assertFalse(overlayShown());
        // Ten more seconds pass the 10 second mark with no finish, so the close must have stopped
        // the timer.
        assertFalse(timerFinishesWithin(10000));

        MainActivity late = Robolectric.buildActivity(MainActivity.class).setup().get();
        late.startIsLoaded = 0; // no answer from the start ad by 3 s
        passMillis(3000);
        // A failure reported after 3 s must also stop the timer.
        late.interstitialLoaded(false);
        assertFalse(timerFinishesWithin(10000));
    }

    @Test
    public void startOpensOptions() {
        activity.findViewById(R.id.start_button).performClick();
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensStore() {
        activity.findViewById(R.id.more_apps_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("play.google.com", intent.getData().getHost());
    }

    @Test
    public void privacyPolicyOpensPolicyScreen() {
        activity.findViewById(R.id.privacy_policy_text).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built from the intent the click fired, so this checks that the intent really opens the
        // policy screen with its text.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView body = policy.findViewById(R.id.privacy_policy_body);
        assertEquals(policy.getString(R.string.privacy_policy_text), body.getText().toString());
    }

    @Test
    public void backShowsExitAdAndFinishesWhenItCloses() {
        passMillis(3000);
        activity.onBackPressed();
        // Back shows the Exit ad instead of finishing; the finish comes from the close callback.
        assertFalse(activity.isFinishing());
        passMillis(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWithNoExitAd() throws Exception {
        resetAds();
        // Only create runs here, unlike setup, and the test relies on the Exit ad not being ready,
        // so back finishes at once.
        MainActivity unloaded = Robolectric.buildActivity(MainActivity.class).create().get();
        unloaded.onBackPressed();
        assertTrue(unloaded.isFinishing());
    }

    @Test
    public void nativeAdIsBoundIntoItsHolder() {
        View holder = activity.findViewById(R.id.main_native_ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        TextView headline = holder.findViewById(R.id.txtTittle);
        // The shown headline must match the native ad the activity kept.
        assertEquals(activity.mUnifiedNativeAd.getHeadline(), headline.getText().toString());
    }
}
