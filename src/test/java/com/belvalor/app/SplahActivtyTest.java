/*
 * Drives the splash activity on fake main-looper time. On success it unpacks the bundled data,
 * fades in the first of two slides and swaps to the second, then starts the runtime's run action
 * and finishes. A second case makes the unpacking fail and expects a toast, no slide shown and
 * nothing started. MainLooperWait lets the unpacking finish and post back before the timed checks
 * begin.
 */
package com.belvalor.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.belvalor.sdk.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplahActivtyTest {

    /** Tag of the steps this run shows when started with -Drobolectric.logging=stdout (README). */
    private static final String TAG = "SplashRun";

    /**
     * The slides sit in the first child of the content view, with one ImageView per slide.
     */
    private static ViewGroup slides(SplahActivty activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /** The alpha that the view's current animation ends at: 1 for a fade-in, 0 for a fade-out. */
    private static float endAlpha(View view) {
        Animation animation = view.getAnimation();
        Transformation transformation = new Transformation();
        // Evaluates the animation at its start time plus its duration, so the alpha is where the
        // animation will end, whatever the clock reads now.
        animation.getTransformation(animation.getStartTime() + animation.getDuration(), transformation);
        return transformation.getAlpha();
    }

    @Test
    public void playsBothSlidesThenHandsOffToTheRuntime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplahActivty activity = Robolectric.buildActivity(SplahActivty.class).setup().get();
        ImageView first = (ImageView) slides(activity).getChildAt(0);
        ImageView second = (ImageView) slides(activity).getChildAt(1);
        assertEquals(2, slides(activity).getChildCount());
        assertEquals(app.getResources().getIdentifier("splash1", "drawable", app.getPackageName()),
                shadowOf(first.getDrawable()).getCreatedFromResId());
        // Robolectric's screen is 320 px wide and taller than the art, so the art spans the width.
        assertEquals(320, first.getLayoutParams().width);
        // 320 divided by 1.5821139 is about 202.26, which the int cast truncates to 202.
        assertEquals((int) (320 / 1.5821139f), first.getLayoutParams().height);

        // Polls the main looper until the unpacking is done and the first slide has been made
        // visible.
        MainLooperWait.until(() -> first.getVisibility() == View.VISIBLE);
        assertTrue(new File(app.getFilesDir(), "games/e8fd373378db/www/icon/icon.png").isFile());
        Log.i(TAG, "data unpacked into " + app.getFilesDir() + "; splash1 fading in");
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(1f, endAlpha(first), 0f);
        // Three seconds in, the first slide is still showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, first.getVisibility());
        // After another 3.1 seconds, 6.1 seconds in all, the first slide has faded out and is gone
        // and the second is showing, but nothing has been started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(0f, endAlpha(first), 0f);
        assertEquals(View.VISIBLE, second.getVisibility());
        Log.i(TAG, "splash1 faded out and gone; splash2 shown");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Eight seconds more, 14.1 seconds in all: the second slide has faded out too, and only
        // then is the runtime started and the splash finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(0f, endAlpha(second), 0f);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("cyou.joiplay.runtime.rpgmmz.run", intent.getAction());
        assertTrue(activity.isFinishing());
        Log.i(TAG, "splash2 gone; runtime started with " + intent + " game=" + intent.getStringExtra("game") + "; splash finished");
    }

    @Test
    public void failedUnpackToastsAndPlaysNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A directory sitting at andy.zip in the files folder makes the unpacking fail.
        new File(app.getFilesDir(), "andy.zip").mkdirs();
        SplahActivty activity = Robolectric.buildActivity(SplahActivty.class).setup().get();

        MainLooperWait.until(() -> ShadowToast.showedToast("初始化失败，请重启游戏再试！"));
        // Twenty seconds is longer than the 14.1 seconds the success case needs, so any delayed
        // slide or launch would have run by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.INVISIBLE, slides(activity).getChildAt(0).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
