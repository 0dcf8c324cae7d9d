/*
 * Manages one floating overlay window. attach adds the FloatingView to the WindowManager at the
 * position stored in its FloatingParams, and from then on the drag listener and the layout
 * listener send every position change through move. move clamps the window to getBounds, which is
 * the rect given to setSafeInsetRect or else the full real screen, and writes the result to both
 * the window's layout params and FloatingParams, so a detach and a later attach keep the spot.
 * move reads view, layoutParams and params, which are set by attach.
 */
package app.core.floating.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lornerex.view.floatingview.FloatingView;

/**
 * Puts the FloatingView on screen as an overlay window, keeps it inside the safe rect and moves
 * it with the finger. It is hidden while the popup is open.
 */
public class FloatingController {
    public WindowManager windowManager;
    /**
     * Distance in pixels a finger must travel before a touch turns into a drag.
     */
    public int touchSlop;
    /**
     * Null until set; getBounds then measures the whole screen on each call.
     */
    public Rect safeInsetRect;
    /**
     * The attached view, or null.
     */
    public FloatingView view;
    public WindowManager.LayoutParams layoutParams;
    /**
     * The FloatingParams passed to attach; move writes each clamped position into it.
     */
    public FloatingParams params;

    public static class FloatingParams {
        public float scale;
        /**
         * Last position on screen, kept across detach and attach; -1 until first placed.
         */
        public int x = -1, y = -1;
    }

    public final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            // A new size, such as after a scale change, can push the window past an edge; moving
            // to the same spot clamps again with the new width and height.
            if (view != null) {
                move(layoutParams.x, layoutParams.y);
            }
        }
    };

    public final View.OnTouchListener dragListener = new View.OnTouchListener() {
        float downX, downY;
        int startX, startY;
        boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Window position at touch down; moves are applied relative to it, not to the
                    // last event.
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Under the slop on both axes the event falls through to return false, so the
                    // view's own handling still gets it.
                    if (!dragging && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                        break;
                    }
                    if (!dragging) {
                        // The view moves with the finger, so its own detector would take a drag
                        // for a tap: cancel it.
                        dragging = true;
                        if (view.gestureListener != null) {
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            view.gestureListener.detector.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    // Example: down at raw x 500 with the window at x 900, finger now at 540: dx
                    // is 40 and the window moves to 940 before clamping.
                    move(startX + (int) dx, startY + (int) dy);
                    // Drag moves are consumed so the view's own handlers do not see them.
                    return true;
            }
            // Down and every other action not handled above are left unconsumed, so the view still
            // receives them.
            return false;
        }
    };

    public FloatingController(Context context, FloatingCallback callback) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSafeInsetRect(Rect rect) {
        safeInsetRect = rect;
    }

    /**
     * Adds the view as an overlay window at its last position (first time: right edge, middle).
     * Throws IllegalStateException if it is already added.
     */
    public void attach(FloatingView floatingView, FloatingParams floatingParams) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: first attach on a 1080 by 2340 screen with no safe rect gives x 1080 and y
        // 1170; once the view is laid out, the layout listener's move pulls x back to 1080 minus
        // its width.
        if (floatingParams.x < 0) {
            Rect bounds = getBounds();
            floatingParams.x = bounds.right;
            floatingParams.y = bounds.centerY();
        }
        lp.x = floatingParams.x;
        lp.y = floatingParams.y;
        floatingView.setVisibility(View.VISIBLE);
        floatingView.setScale(floatingParams.scale);
        floatingView.setOnTouchListener(dragListener);
        // Removing before adding keeps a single listener when the same view is attached again.
        floatingView.removeOnLayoutChangeListener(layoutListener);
        floatingView.addOnLayoutChangeListener(layoutListener);
        windowManager.addView(floatingView, lp);
        view = floatingView;
        layoutParams = lp;
        params = floatingParams;
    }

    public void detach() {
        if (view != null) {
            FloatingView attached = view;
            // view is cleared before removal, so a layout callback during removal finds null and
            // skips move.
            view = null;
            attached.removeOnLayoutChangeListener(layoutListener);
            windowManager.removeViewImmediate(attached);
        }
    }

    /**
     * Moves the window to x, y, kept inside the bounds.
     */
    public void move(int x, int y) {
        Rect bounds = getBounds();
        // The right and bottom limits subtract the view's size so all of it stays inside. Example:
        // bounds 0 to 1080, width 150, x 1200: min gives 930 and max keeps 930.
        x = Math.max(bounds.left, Math.min(x, bounds.right - view.getWidth()));
        y = Math.max(bounds.top, Math.min(y, bounds.bottom - view.getHeight()));
        params.x = x;
        params.y = y;
        // The window is updated only when the clamped position changed, avoiding a redundant
        // updateViewLayout.
        if (x != layoutParams.x || y != layoutParams.y) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * The safe rect when set, else the whole screen.
     */
    public Rect getBounds() {
        if (safeInsetRect != null) {
            // The stored rect itself is returned, so callers share it with setSafeInsetRect's
            // caller.
            return safeInsetRect;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so without a safe rect the window may sit under
        // them.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public void onPopupShown() {
        if (view != null) {
            // INVISIBLE keeps the window and its size, so its position holds while the popup
            // shows.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void onPopupDismissed() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen of the activity less the display cutout, or null while its window insets are not
     * known yet.
     */
    public static Rect getScreenRect(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Rect rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Insets exist only once the decor view is attached; the null result tells the caller
            // the rect is not ready.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets.getDisplayCutout() != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                // Each side shrinks by the cutout's safe inset; e.g. a 1080 by 2340 screen with a
                // top inset of 80 gives 0, 80, 1080, 2340.
                rect.left += cutout.getSafeInsetLeft();
                rect.top += cutout.getSafeInsetTop();
                rect.right -= cutout.getSafeInsetRight();
                rect.bottom -= cutout.getSafeInsetBottom();
            }
        }
        return rect;
    }
}
