// Stand-in for material Snackbar: a message bar laid over the bottom of the window's content,
// removed again after its duration.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain TextView joins the content view, unanimated and unqueued; material slides its bar in,
 * allows swipe dismissal and shows one snackbar at a time.
 */
public class Snackbar {
    private final ViewGroup parent;
    private final TextView view;
    private final int duration;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            parent.removeView(view);
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new TextView(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setTextColor(Color.WHITE);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
    }

    /** duration: -2 stays, -1 short, 0 long, otherwise milliseconds. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar((ViewGroup) view.getRootView().findViewById(android.R.id.content), text, duration);
    }

    public Snackbar setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        view.removeCallbacks(hide);
        if (duration != -2) {
            view.postDelayed(hide, duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
        }
    }
}
