/*
 * Shows up to two optional splash drawables one after another, each fading in, holding, then
 * fading out, and then hands off to the game launch. onCreate builds the layout and sizes every
 * image to one fixed aspect ratio, then waits for SDK.initData. Only its success callback starts
 * the sequence through playAnimation; on failure the splash stays on screen with a toast.
 * playAnimation chains itself through animation listeners and mHandler2, and goToGameActivity
 * posts the launch on mHandler. onDestroy clears both handlers, so nothing fires after the screen
 * is gone.
 */
package com.belvalor.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anygames.trans.mylibrary.OnFileCopyCallBack;
import com.belvalor.sdk.SDK;

import java.util.ArrayList;
import java.util.List;

final public class SplahActivty extends Activity {

    /**
     * Length of each fade in milliseconds. With DISPLAY_DURATION, one image takes about 1000 +
     * 4000 + 1000 = 6000 ms, so two images take about 12 s, plus the 1 s delay before launch.
     */
    private static final int FADE_DURATION = 1000;
    private static final int DISPLAY_DURATION = 4000;
    private final List<ImageView> splashImages = new ArrayList<>();

    /**
     * Width-to-height ratio of the box every splash image is drawn in. FIT_XY stretches each
     * drawable to this box.
     */
    private static final float IMAGE_ASPECT = 1.5821139f;
    private int currentIndex = 0;
    private LAUNCH_TYPE type = LAUNCH_TYPE.LAUNCH_LANDSCAPE_8;

    /**
     * Carries only the delayed launch posted by goToGameActivity.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.WHITE);

        List<Integer> foundIds = new ArrayList<>();
        // getIdentifier returns 0 when no drawable has that name, so a missing image is skipped.
        // The list ends up with zero, one or two ids, in the order splash1, splash2.
        int resId = getResources().getIdentifier("splash1", "drawable", getPackageName());
        if (resId != 0) {
            foundIds.add(resId);
        }
        resId = getResources().getIdentifier("splash2", "drawable", getPackageName());
        if (resId != 0) {
            foundIds.add(resId);
        }
        int[] splashIds = new int[foundIds.size()];
        for (int index = 0; index < foundIds.size(); index++) {
            splashIds[index] = foundIds.get(index);
        }

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float screenRatio = (float) width / height;

        int imgWidth, imgHeight;
        // Fits the box inside the screen. A 2400x1080 screen has ratio 2.22 > 1.58, so the height
        // binds: (int)(1080 * 1.5821139) = 1708, giving 1708x1080. A 1080x2400 screen has ratio
        // 0.45, so the width binds: (int)(1080 / 1.5821139) = 682, giving 1080x682.
        if (screenRatio > IMAGE_ASPECT) {
            // 屏幕更宽，图片需要放大以填满屏幕，但不能超过屏幕
            imgWidth = (int) (height * IMAGE_ASPECT);
            imgHeight = height;
        } else {
            // 屏幕更高，图片需要缩小以完整显示
            imgWidth = width;
            imgHeight = (int) (width / IMAGE_ASPECT);
        }
        // All images share these centred params, so they stack in the same box. Each starts
        // INVISIBLE, so only the one playAnimation reveals is seen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        params.gravity = Gravity.CENTER;

        // 创建图片视图并添加到布局和列表中
        for (int resId2 : splashIds) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resId2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setVisibility(View.INVISIBLE);
            root.addView(imageView, params);
            splashImages.add(imageView);
        }

        // 设置内容视图
        setContentView(root);
        // The sequence waits until the data is unpacked. initData delivers both callbacks on the
        // main thread.
        SDK.initData(this, new OnFileCopyCallBack() {
            @Override
            public void onSuccess() {
                // 检查是否有图片资源
                if (!splashImages.isEmpty()) {
                    // 从第一张图片开始播放
                    playAnimation(0);
                } else {
                    // 没有图片资源，直接进入游戏Activity
                    SplahActivty.this.goToGameActivity();
                }
            }

            @Override
            public void onFailed() {
                // Nothing else is scheduled after this toast, so the splash stays up. initData has
                // already shown a toast with the exception message first.
                SDK.showToast(SplahActivty.this, "初始化失败，请重启游戏再试！");
            }
        });
    }

    /**
     * Reveals image index, fades it in, holds it for DISPLAY_DURATION via mHandler2, fades it out,
     * then sets it GONE and calls itself with index + 1. Once index reaches the list size it calls
     * goToGameActivity. Each step starts from a callback, so the call stack does not grow.
     */
    private void playAnimation(final int index) {
        if (index >= splashImages.size()) {
            goToGameActivity();
            return;
        }
        currentIndex = index;

        final ImageView currentImage = splashImages.get(index);
        currentImage.setVisibility(View.VISIBLE);

        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(FADE_DURATION);
        // fillAfter keeps the final alpha once the animation ends. Without it, the image would
        // snap back to its resting state during the hold between fade-in and the delayed fade-out.
        fadeIn.setFillAfter(true);

        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(FADE_DURATION);
        fadeOut.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 淡入完成后等待停留时间，然后开始淡出
                mHandler2.postDelayed(() -> {
                    currentImage.startAnimation(fadeOut);
                }, DISPLAY_DURATION);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 淡出完成后隐藏当前图片并播放下一个
                currentImage.setVisibility(View.GONE);
                // With two images, index 0 leads to playAnimation(1), and index 1 leads to
                // playAnimation(2), which takes the size check and launches.
                playAnimation(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 开始淡入动画
        currentImage.startAnimation(fadeIn);
    }

    /**
     * Waits a further 1000 ms, then starts the game and finishes this activity so Back does not
     * return to the splash. onSuccess calls it directly when no splash drawable exists.
     */
    private void goToGameActivity() {
        // 跳转到游戏Activity
        mHandler.postDelayed(() -> {
            SDK.launchGame(this);
            finish();
        }, 1000);

    }

    /**
     * Drops the pending hold and launch, so the game does not start after the splash is closed.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Carries only the hold between each fade-in and its fade-out.
     */
    final public Handler mHandler2 = new Handler(Looper.getMainLooper());

    private enum LAUNCH_TYPE {
        LAUNCH_LANDSCAPE_8,
        LAUNCH_LANDSCAPE_12,
        LAUNCH_LANDSCAPE_16,
        LAUNCH_PORTRAIT_8,
        LAUNCH_PORTRAIT_12,
        LAUNCH_PORTRAIT_16,
    }



}
