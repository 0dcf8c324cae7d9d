package com.lornerex.datamodel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lornerex.view.floatingview.FloatingView;

/**
 * Turns the touches a FloatingView feeds into its detector into a single tap, a double tap or a
 * long press on that view. The long press goes to the view's OnLongPressListener.
 */
public abstract class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureDetector detector;
    /**
     * Set by FloatingView.setOnClickListener.
     */
    public FloatingView view;

    public GestureListener(Context context) {
        detector = new GestureDetector(context, this);
    }

    public abstract void onViewClick(FloatingView floatingView);

    public abstract void onViewDoubleClick(FloatingView floatingView);

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onViewClick(view);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onViewDoubleClick(view);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (view.longPressListener != null) {
            view.longPressListener.onLongPress(view);
        }
    }
}
