/*
 * Keeps one shared instance that holds an activity and adds a button to that activity's content
 * view, docked at the start edge and centred vertically; tapping the button calls the given
 * listener. init must run before showFloat, because showFloat builds the button from the stored
 * activity and would fail on a null one.
 */
package com.anygames.trans.mylibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows a small floating button over an activity's content.
 */
public final class FloatManager {

    private static final FloatManager INSTANCE = new FloatManager();
    private Activity activity;

    public interface OnFloatClickListener {
        void onClick();
    }

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showFloat(FloatIconType type, final OnFloatClickListener listener) {
        Button button = new Button(activity);
        button.setText("菜单");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.argb(200, 33, 33, 33));
        // The listener is only read on a tap, so a null listener fails then, not when the button
        // is added.
        button.setOnClickListener(v -> listener.onClick());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
