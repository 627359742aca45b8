/*
 * Exercises the SDK's entry points under Robolectric. It covers the one-time unpacking of the
 * bundled data with its spinner, flag and callbacks, the failure path, the intent that launches
 * the runtime, the delayed URL opener, and the showFloat hook that runs when the host's
 * MainActivity is created. Work done in the background is awaited with MainLooperWait, and delays
 * are stepped on the paused main looper.
 */
package com.belvalor.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.anygames.trans.mylibrary.OnFileCopyCallBack;
import com.anygames.trans.mylibrary.SharePreferenceUtil;

import cyou.joiplay.joiplay.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    /**
     * A file the bundled archive contains, relative to the files folder; its presence shows that
     * unpacking ran.
     */
    private static final String ICON = "games/e8fd373378db/www/icon/icon.png";

    /** Records which callback ran, and whether it ran on the main thread. */
    private static class Result implements OnFileCopyCallBack {
        String outcome;

        @Override
        public void onSuccess() {
            // Callbacks must arrive on the main thread; one delivered elsewhere is recorded with
            // an off-main suffix, so the equality checks fail.
            outcome = Looper.myLooper() == getMainLooper() ? "success" : "success off main";
        }

        @Override
        public void onFailed() {
            outcome = Looper.myLooper() == getMainLooper() ? "failed" : "failed off main";
        }
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Counts the spinners put on the activity's content from now on, removed or not. */
    private static int[] spinnersShown(Activity activity) {
        // A one-element array lets the anonymous listener update a count that the test reads
        // afterwards.
        int[] shown = new int[1];
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only additions are counted, so a spinner that was shown and has already been
                // removed still counts.
                shown[0] += child instanceof ProgressBar ? 1 : 0;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    @Test
    public void initDataUnpacksOnceThenSucceedsAtOnce() throws Exception {
        Activity activity = activity();
        File icon = new File(activity.getFilesDir(), ICON);
        int[] shown = spinnersShown(activity);
        Result first = new Result();
        SDK.initData(activity, first);
        MainLooperWait.until(() -> first.outcome != null);

        assertEquals("success", first.outcome);
        assertTrue(icon.isFile());
        assertFalse(new File(activity.getFilesDir(), "andy.zip").exists());
        assertTrue(SharePreferenceUtil.getBoolean("inited", false));
        // Exactly one spinner was shown during the unpacking.
        assertEquals(1, shown[0]);

        // Deleting the icon shows whether the second call unpacks again: with the inited flag set
        // it succeeds without restoring the icon or showing another spinner.
        icon.delete();
        Result again = new Result();
        SDK.initData(activity, again);
        MainLooperWait.until(() -> again.outcome != null);
        assertEquals("success", again.outcome);
        assertFalse(icon.exists());
        assertEquals(1, shown[0]);
    }

    @Test
    public void initDataFailureToastsAndLeavesFlagUnset() throws Exception {
        Activity activity = activity();
        // A directory sitting at andy.zip makes the unpacking fail, and the toast then names
        // andy.zip.
        new File(activity.getFilesDir(), "andy.zip").mkdirs();
        Result result = new Result();
        SDK.initData(activity, result);
        MainLooperWait.until(() -> result.outcome != null);

        assertEquals("failed", result.outcome);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("andy.zip"));
        assertFalse(SharePreferenceUtil.getBoolean("inited", false));
        assertFalse(new File(activity.getFilesDir(), ICON).exists());
    }

    @Test
    public void launchGameStartsTheRuntime() throws Exception {
        Activity activity = activity();
        String path = activity.getFilesDir().getAbsolutePath();
        SDK.launchGame(activity);

        Intent intent = nextStarted();
        assertEquals("cyou.joiplay.runtime.rpgmmz.run", intent.getAction());
        // getFlags equals NEW_TASK exactly, so no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals(Collections.emptyList(), intent.getStringArrayListExtra("preloadScripts"));
        assertEquals(Arrays.asList("pokefix.rb", "inoritilemapfix.rb", "disableautotiles.rb"),
                intent.getStringArrayListExtra("postloadScripts"));
        JSONObject game = new JSONObject(intent.getStringExtra("game"));
        // The folder and icon paths are both built from the absolute path of the files folder.
        assertEquals(path + "/games/e8fd373378db", game.getString("folder"));
        assertEquals(path + "/" + ICON, game.getString("icon"));
        JSONObject settings = new JSONObject(intent.getStringExtra("settings"));
        // settings carries the files folder as app.defFolder.string.
        assertEquals(path, settings.getJSONObject("app").getJSONObject("defFolder").getString("string"));
    }

    @Test
    public void openUrlStartsViewFromTheFrontActivityAfterTheDelay() {
        Activity activity = activity();
        // The delay is in seconds: 2 becomes 2000 ms of main-looper time.
        SDK.openUrl(2, "https://example.com/page");

        // At 1999 ms nothing has started; the last millisecond releases the delayed start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // Read from the activity's shadow, which shows the view intent was started through the
        // resumed activity that ActivityManager tracks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void showFloatUnpacksThenLaunchesFromTheHostActivity() throws Exception {
        // Creating MainActivity calls SDK.showFloat; with no inited flag set, it unpacks first and
        // starts the runtime once that is done.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // Polls until some activity start has been recorded, and keeps its intent.
        MainLooperWait.until(() -> (started[0] = nextStarted()) != null);

        assertEquals("cyou.joiplay.runtime.rpgmmz.run", started[0].getAction());
        assertTrue(new File(host.getFilesDir(), ICON).isFile());
        assertTrue(SharePreferenceUtil.getBoolean("inited", false));
    }

    @Test
    public void showFloatLaunchesAtOnceWhenUnpackedAndIgnoresOtherActivities() {
        // With the flag already set, no unpacking is needed.
        SharePreferenceUtil.setBoolean("inited", true);
        // A plain Activity is not the host class, so showFloat starts nothing for it.
        SDK.showFloat(activity());
        assertNull(nextStarted());

        // create alone is enough, because showFloat runs from onCreate and launches at once.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("cyou.joiplay.runtime.rpgmmz.run", intent.getAction());
    }
}
