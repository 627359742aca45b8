/*
 * Static helpers that set up analytics, ads and activity tracking for the app's main process,
 * unpack bundled game data once, and launch it in an external runtime through an implicit intent.
 * initSDK runs only when the process name equals the package name. initData copies and unzips an
 * asset off the main thread and records an "inited" preference so later calls skip the work.
 * launchGame builds an intent whose game and settings JSON point at the unpacked folder under the
 * files directory. showFloat combines the last two for one host activity class, and openUrl opens
 * a page from the currently tracked activity after a delay.
 */
package com.belvalor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.anygames.sdk.view.LoadingUtil;
import com.anygames.trans.mylibrary.FileUtils;
import com.anygames.trans.mylibrary.FloatIconType;
import com.anygames.trans.mylibrary.FloatManager;
import com.anygames.trans.mylibrary.OnFileCopyCallBack;
import com.anygames.trans.mylibrary.SharePreferenceUtil;
import com.anygames.trans.mylibrary.ZipUtils;
import com.belvalor.sdk.utils.MetaDataUtils;

import java.io.File;
import java.util.ArrayList;

public final class SDK {

    public static void initSDK(Application app) {
        // Returns in any process whose name differs from the package name, so secondary processes
        // skip all setup below.
        if (!isGameProcess(app)) {
            return;
        }
        // The same key is passed to both analytics and ad setup.
        String key = MetaDataUtils.getAppKey(app);
        Logger.log("APP_KEY=" + key);
        AnalyticsUtils.init(app, key);
        AdManager.getInstance().init(app, key);
        ActivityManager.getInstance().init(app);
        // initData and showFloat read the "inited" flag through SharePreferenceUtil, which is
        // initialised here.
        SharePreferenceUtil.init(app);
    }

    /**
     * Unpacks andy.zip into the files directory on a background thread. The callback always runs
     * on the main thread, after the loading view is removed. If the "inited" flag is already set, it
     * succeeds at once without copying or showing the loading view.
     */
    public static void initData(final Activity act, final OnFileCopyCallBack callback) {
        // Bound to the main looper, so the loading view and both callbacks run on the UI thread
        // even though the work runs on a new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (SharePreferenceUtil.getBoolean("inited", false)) {
                    handler.post(callback::onSuccess);
                    return;
                }
                // Posted rather than called, because this code runs on the worker thread.
                handler.post(() -> LoadingUtil.showLoadingDefault(act));
                File filesDir = act.getFilesDir();
                File zipFile = new File(filesDir, "andy.zip");
                // The asset is copied into the files directory and extracted there. launchGame
                // later looks for games/<id> under this same directory.
                FileUtils.copyAssets(act, "andy.zip", zipFile);
                ZipUtils.upZipFile(zipFile, filesDir.getAbsolutePath(), true);
                // Set only after both copy and unzip return without throwing. After a failure the
                // flag stays false, and the next call repeats the full unpack.
                SharePreferenceUtil.setBoolean("inited", true);
                handler.post(() -> {
                    LoadingUtil.hideLoading(act);
                    callback.onSuccess();
                });
            } catch (Throwable e) {
                handler.post(() -> {
                    LoadingUtil.hideLoading(act);
                    showToast(act, e.getMessage());
                    callback.onFailed();
                });
            }
        }).start();

    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    private static String getProcessName(final Context context) {
        // Scans the running processes for this pid and returns null if it is not listed.
        // isGameProcess then answers false, because equals(null) is false.
        int pid = android.os.Process.myPid();
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static boolean isGameProcess(final Context context) {
        // On KitKat and below, every process counts as the game process.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return context.getPackageName().equals(getProcessName(context));
        }
        return true;
    }

    /**
     * time is in seconds; for example, 3 posts the runnable after 3000 ms. new Handler() binds to
     * the calling thread's looper, so the caller must be on a thread that has one. The page opens
     * from whichever activity ActivityManager reports as current when the runnable fires.
     */
    public static void openUrl(final int time, final String page) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
                currentActivity.startActivity(intent);
            }
        };
        handler.postDelayed(runnable, time * 1000);
    }

    private static void reportEvent(final int adType, final String page) {
        Logger.log("adType=" + adType + " \t page=" + page);
        // adType 0 goes to the reward-ad upload and 1 to the full-screen upload. Any other value
        // is only logged.
        switch (adType) {
            case 0:
                //激励视频
                AnalyticsUtils.uploadRewardAd(page);
                break;
            case 1:
                //全屏插页
                AnalyticsUtils.uploadFullScreenAd(page);
                break;
        }
    }

    public static void showFloat(final Activity activity) {
        // Compares the full class name, so any other activity returns without doing anything.
        if (!activity.getClass().getName().equals("cyou.joiplay.joiplay.activities.MainActivity")) {
            return;
        }
        // Already unpacked: launches at once. Otherwise it unpacks first and launches from
        // onSuccess.
        if (SharePreferenceUtil.getBoolean("inited", false)) {
            SDK.launchGame(activity);
            return;
        }
        SDK.initData(activity, new OnFileCopyCallBack() {
            @Override
            public void onSuccess() {
                SDK.launchGame(activity);
            }

            @Override
            public void onFailed() {
                SDK.showToast(activity, "初始化失败，请重启游戏再试！");
            }
        });
    }

    public static void showToast(final Activity activity, final String msg) {
        // runOnUiThread lets worker threads, such as initData's error path, call this.
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        });
    }

    public static void launchGame(final Activity act) {
        // Absolute files directory. The game folder and icon in JSON_GAME, and defFolder in
        // JSON_SETTINGS, are built from it, so the runtime reads what initData unpacked.
        String path = act.getFilesDir().getAbsolutePath();
        Intent startIntent = new Intent();
        // An implicit intent resolved by action alone. startActivity throws
        // ActivityNotFoundException when no installed app handles the action.
        // FLAG_ACTIVITY_NEW_TASK starts the runtime in its own task.
        startIntent.setAction("cyou.joiplay.runtime.rpgmmz.run");
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putStringArrayListExtra("preloadScripts", new ArrayList<String>());
        // The three postload script names match the pokefix, inorifix and disableautotiles
        // entries, which are set to true in the settings JSON's essentials section.
        final ArrayList<String> postloadScripts = new ArrayList<String>();
        postloadScripts.add("pokefix.rb");
        postloadScripts.add("inoritilemapfix.rb");
        postloadScripts.add("disableautotiles.rb");
        startIntent.putStringArrayListExtra("postloadScripts", postloadScripts);
        // The folder is <files>/games/<id>, and the icon is www/icon/icon.png inside it. The
        // runtime reads these fields together with execFile and type.
        String JSON_GAME = "{\"title\":\"e8fd373378db\",\"id\":\"e8fd373378db\",\"folder\":\"" + path + "/games/e8fd373378db\",\"execFile\":\"Game.exe\",\"icon\":\"" + path + "/games/e8fd373378db/www/icon/icon.png\",\"type\":\"rpgmmz\",\"date\":1749522281042,\"playCount\":5}";
        // Each setting is an object with int, string and boolean slots, and only one slot is
        // filled. defFolder's string slot holds the files directory path.
        String JSON_SETTINGS = "{\"app\":{\"cheats\":{\"int\":null,\"string\":null,\"boolean\":true},\"defFolder\":{\"int\":null,\"string\":\"" + path + "\",\"boolean\":null},\"followsystemtheme\":{\"int\":null,\"string\":null,\"boolean\":false},\"language\":{\"int\":null,\"string\":\"en\",\"boolean\":null},\"scopedstorage\":{\"int\":null,\"string\":null,\"boolean\":false},\"lockscreen\":{\"int\":null,\"string\":null,\"boolean\":false},\"experimental\":{\"int\":null,\"string\":null,\"boolean\":false},\"contentFilter\":{\"int\":null,\"string\":null,\"boolean\":false},\"layoutMode\":{\"int\":null,\"string\":\"GridSmall\",\"boolean\":null},\"hideNotifications\":{\"int\":null,\"string\":null,\"boolean\":true}},\"gamepad\":{\"xKeyCode\":{\"int\":54,\"string\":null,\"boolean\":null},\"yKeyCode\":{\"int\":8,\"string\":null,\"boolean\":null},\"zKeyCode\":{\"int\":9,\"string\":null,\"boolean\":null},\"aKeyCode\":{\"int\":52,\"string\":null,\"boolean\":null},\"bKeyCode\":{\"int\":10,\"string\":null,\"boolean\":null},\"cKeyCode\":{\"int\":11,\"string\":null,\"boolean\":null},\"lKeyCode\":{\"int\":66,\"string\":null,\"boolean\":null},\"rKeyCode\":{\"int\":111,\"string\":null,\"boolean\":null},\"clKeyCode\":{\"int\":132,\"string\":null,\"boolean\":null},\"crKeyCode\":{\"int\":138,\"string\":null,\"boolean\":null},\"xKeyCode1\":{\"int\":32,\"string\":null,\"boolean\":null},\"yKeyCode1\":{\"int\":31,\"string\":null,\"boolean\":null},\"zKeyCode1\":{\"int\":50,\"string\":null,\"boolean\":null},\"aKeyCode1\":{\"int\":51,\"string\":null,\"boolean\":null},\"bKeyCode1\":{\"int\":29,\"string\":null,\"boolean\":null},\"cKeyCode1\":{\"int\":47,\"string\":null,\"boolean\":null},\"lKeyCode1\":{\"int\":66,\"string\":null,\"boolean\":null},\"rKeyCode1\":{\"int\":111,\"string\":null,\"boolean\":null},\"clKeyCode1\":{\"int\":132,\"string\":null,\"boolean\":null},\"crKeyCode1\":{\"int\":138,\"string\":null,\"boolean\":null},\"btnOpacity\":{\"int\":50,\"string\":null,\"boolean\":null},\"btnScale\":{\"int\":100,\"string\":null,\"boolean\":null}},\"renpy\":{\"cheats\":{\"int\":null,\"string\":null,\"boolean\":true},\"renpy_autosave\":{\"int\":null,\"string\":null,\"boolean\":false},\"renpy_hw_video\":{\"int\":null,\"string\":null,\"boolean\":true},\"renpy_phonesmallvariant\":{\"int\":null,\"string\":null,\"boolean\":false}},\"html\":{\"uselocalsaves\":{\"int\":null,\"string\":null,\"boolean\":true},\"webgl\":{\"int\":null,\"string\":null,\"boolean\":true},\"useServer\":{\"int\":null,\"string\":null,\"boolean\":false},\"desktopMode\":{\"int\":null,\"string\":null,\"boolean\":false}},\"rpg\":{\"cheats\":{\"int\":null,\"string\":null,\"boolean\":true},\"useRuby18\":{\"int\":null,\"string\":null,\"boolean\":true},\"copyText\":{\"int\":null,\"string\":null,\"boolean\":false},\"debug\":{\"int\":null,\"string\":null,\"boolean\":false},\"smoothScaling\":{\"int\":null,\"string\":null,\"boolean\":true},\"vsync\":{\"int\":null,\"string\":null,\"boolean\":false},\"frameSkip\":{\"int\":null,\"string\":null,\"boolean\":false},\"solidFonts\":{\"int\":null,\"string\":null,\"boolean\":false},\"pathCache\":{\"int\":null,\"string\":null,\"boolean\":false},\"prebuiltPathCache\":{\"int\":null,\"string\":null,\"boolean\":true},\"customFont\":{\"int\":null,\"string\":\"\",\"boolean\":null},\"windowSize\":{\"int\":null,\"string\":\"640x480\",\"boolean\":null},\"speedUp\":{\"int\":null,\"string\":\"1\",\"boolean\":null},\"fontScale\":{\"int\":null,\"string\":\"0.75\",\"boolean\":null},\"usePIXI6\":{\"int\":null,\"string\":null,\"boolean\":false},\"animateAutotiles\":{\"int\":null,\"string\":null,\"boolean\":false}},\"essentials\":{\"pokefix\":{\"int\":null,\"string\":null,\"boolean\":true},\"inorifix\":{\"int\":null,\"string\":null,\"boolean\":true},\"pokeinput\":{\"int\":null,\"string\":null,\"boolean\":false},\"disableautotiles\":{\"int\":null,\"string\":null,\"boolean\":true}},\"ruffle\":{\"backend\":{\"int\":null,\"string\":\"opengl\",\"boolean\":null},\"quality\":{\"int\":null,\"string\":\"high\",\"boolean\":null},\"scaleMode\":{\"int\":null,\"string\":\"showall\",\"boolean\":null},\"letterbox\":{\"int\":null,\"string\":\"on\",\"boolean\":null},\"loadBehavior\":{\"int\":null,\"string\":\"streaming\",\"boolean\":null}}}";
        startIntent.putExtra("game", JSON_GAME);
        startIntent.putExtra("settings", JSON_SETTINGS);
        act.startActivity(startIntent);
    }

    private static void initPurchase(final Activity activity) {

    }

    /**
     * Initialises FloatManager with the activity before asking it to show the icon. The click
     * listener does nothing.
     */
    private static void initFloatView(final Activity activity) {
        FloatManager.getInstance().init(activity);
        FloatManager.getInstance().showFloat(FloatIconType.TYPE_WUDI, new FloatManager.OnFloatClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

}
