/*
 * Checks under Robolectric that starting the app's process sets up the SDK: the app key from the
 * manifest is logged and handed to analytics and ads, and activity tracking is registered. A
 * second case makes the process look like a secondary one and expects SDK initialisation to log
 * nothing and to report that this is not the game process.
 */
package com.belvalor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.belvalor.sdk.ActivityManager;
import com.belvalor.sdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /**
     * Messages written through Logger under the tag SDK, in the order they were logged.
     */
    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("SDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startInitsSdkInTheAppProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertTrue(sdkLog().contains("APP_KEY=your-app-key"));
        assertTrue(sdkLog().contains("AnalyticsUtils.init appKey=your-app-key"));
        assertTrue(sdkLog().contains("AdManager.init appKey=your-app-key"));

        // setup drives the activity through resume, which is the point where ActivityManager
        // records it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityManager.getInstance().getCurrentActivity());
    }

    @Test
    public void otherProcessSkipsInit() {
        Application app = RuntimeEnvironment.getApplication();
        // Reports this pid under the package name plus a :remote suffix, which is the case
        // isGameProcess must reject.
        RunningAppProcessInfo remote = new RunningAppProcessInfo(app.getPackageName() + ":remote", Process.myPid(), null);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        // Clears the logs from the app's own start, so only what initSDK writes now is checked.
        ShadowLog.clear();

        SDK.initSDK(app);

        assertFalse(SDK.isGameProcess(app));
        assertTrue(sdkLog().isEmpty());
    }
}
