package com.anygames.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class LoadingUtil {

    private static final String TAG = "loading";

    /**
     * Puts an indeterminate progress spinner in the middle of the activity's content.
     */
    public static void showLoadingDefault(Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        progressBar.setTag(TAG);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Removes the spinner that showLoadingDefault put up; does nothing when none is shown.
     */
    public static void hideLoading(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(content.findViewWithTag(TAG));
    }
}
