/*
 * Robolectric tests of the screens after the start screen. They cover the options hub's three
 * links and its preview intent, and the wallpaper engine's calls into Unity. They also cover the
 * pick-and-set flow of the Background and Shape grids, the size buttons, the banner holder, and
 * back with and without a Back ad. Unity calls are checked by reading log entries under the tag
 * UnityPlayer, and saved choices by reading default shared preferences.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import static com.elvolix.real.glitter.effect.wallpaper.activities.StartScreenTest.passMillis;
import static com.elvolix.real.glitter.effect.wallpaper.activities.StartScreenTest.resetAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.real.glitter.effect.wallpaper.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // Clears the shared ad manager so no ads, context or listeners from an earlier test carry
        // over.
        resetAds();
    }

    /**
     * Returns the messages logged under the tag UnityPlayer, in the order they were logged.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int savedInt(String key) {
        // -1 marks an unsaved key, so a missing save fails the comparison with 2.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    private static String startedClass(Activity activity) {
        // Takes the next started-activity intent not yet read, so consecutive calls see the clicks
        // in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hubOpensItsThreeScreens() {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        options.findViewById(R.id.custom_1).performClick();
        assertEquals(BackgroundActivity.class.getName(), startedClass(options));
        options.findViewById(R.id.custom_2).performClick();
        assertEquals(SizeActivity.class.getName(), startedClass(options));
        options.findViewById(R.id.custom_3).performClick();
        assertEquals(ShapeActivity.class.getName(), startedClass(options));
    }

    @Test
    public void previewStartsTheWallpaperAndStartsUnity() {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        // From setup through this click, exactly these two Unity messages must be logged, in this
        // order.
        options.findViewById(R.id.preview_button).performClick();
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(UnityWallpaperService.class.getName(), wallpaper.getClassName());
        assertEquals(List.of("BackgroundManager.Start(Hello)", "ShineManager.Start(Hello)"), unityMessages());
    }

    @Test
    public void wallpaperEngineRunsUnityWhileVisible() {
        UnityWallpaperService service = Robolectric.setupService(UnityWallpaperService.class);
        UnityWallpaperService.UnityWallpaperEngine engine =
                (UnityWallpaperService.UnityWallpaperEngine) service.onCreateEngine();
        // The callbacks are made by hand; onSurfaceChanged is not called, so displayChanged
        // appears only once in the expected list.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        assertEquals(List.of("displayChanged", "resume", "pause", "quit"), unityMessages());
    }

    /** Picks position 2 on a grid screen, sets it, and opens the screen again. */
    private void pickAndSet(Class<? extends Activity> screen, String key, String message) {
        Activity activity = Robolectric.setupActivity(screen);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_grid);
        // Position 2 must already be laid out after setup; a null holder here would fail the test.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets work that the click posts to the main looper run before the check marks are read.
        passMillis(10);
        // Exactly one item, the tapped one, may show its check view.
        assertEquals(List.of(2), checkedPositions(grid));

        activity.findViewById(R.id.set_button).performClick();
        assertEquals(2, savedInt(key));
        // Exactly one Unity message in total shows the tap itself sent none and only the set
        // button sent it.
        assertEquals(List.of(message), unityMessages());
        assertTrue(activity.isFinishing());

        // A new instance must check position 2 from the saved value alone, with no tap.
        Activity reopened = Robolectric.setupActivity(screen);
        assertEquals(List.of(2), checkedPositions(reopened.findViewById(R.id.recycler_view_grid)));
    }

    /**
     * Only children currently attached to the grid are examined, so an item scrolled out of view
     * is not counted.
     */
    private static List<Integer> checkedPositions(RecyclerView grid) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (item.findViewById(R.id.grid_item_check).getVisibility() == View.VISIBLE) {
                checked.add(grid.getChildAdapterPosition(item));
            }
        }
        return checked;
    }

    @Test
    public void backgroundPickIsSavedSentAndCheckedAgain() {
        pickAndSet(BackgroundActivity.class, "CUSTOMIZE_BACKGROUND", "Main.SetBackground(2)");
    }

    @Test
    public void shapePickIsSavedSentAndCheckedAgain() {
        pickAndSet(ShapeActivity.class, "CUSTOMIZE_SHAPE", "Main.SetShape(2)");
    }

    @Test
    public void sizeIsSentAtOnceSavedAndHighlightedAgain() {
        SizeActivity size = Robolectric.setupActivity(SizeActivity.class);
        size.findViewById(R.id.button_big).performClick();
        // Unlike the grids, size goes to Unity on the button tap, before set is pressed.
        assertEquals(List.of("Main.SetSize(2)"), unityMessages());
        // Compares the drawable each background was created from: the selected button uses btn_sel
        // and the other btn_normal.
        assertEquals(R.drawable.btn_sel, shadowOf(size.btnBig.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_normal, shadowOf(size.btnSmall.getBackground()).getCreatedFromResId());
        size.findViewById(R.id.set_button).performClick();
        assertEquals(2, savedInt("CUSTOMIZE_SIZE"));

        // The reopened screen must highlight Big from the saved value 2 alone.
        SizeActivity reopened = Robolectric.setupActivity(SizeActivity.class);
        assertEquals(R.drawable.btn_sel, shadowOf(reopened.btnBig.getBackground()).getCreatedFromResId());
    }

    @Test
    public void loadedBannerIsPutIntoItsHolder() {
        ShapeActivity shape = Robolectric.setupActivity(ShapeActivity.class);
        ViewGroup holder = shape.findViewById(R.id.BannerHolder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        // The holder is expected to be visible right after setup, so the banner's posted load must
        // already have run.
        assertTrue(holder.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backShowsBackAdAndFinishesWhenItCloses() {
        // Setting up MainActivity first is what gives this test a ready Back ad; without it, back
        // finishes at once, as the last test checks.
        Robolectric.setupActivity(MainActivity.class);
        SizeActivity size = Robolectric.setupActivity(SizeActivity.class);
        size.findViewById(R.id.back_button).performClick();
        assertFalse(size.isFinishing());
        // The ad's close arrives through the looper, so the screen finishes only after time
        // passes.
        passMillis(10);
        assertTrue(size.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWithNoBackAd() {
        // No MainActivity is set up here, so no Back ad exists and back finishes immediately.
        BackgroundActivity background = Robolectric.setupActivity(BackgroundActivity.class);
        background.onBackPressed();
        assertTrue(background.isFinishing());
    }
}
