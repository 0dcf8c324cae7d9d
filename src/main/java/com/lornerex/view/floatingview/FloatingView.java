package com.lornerex.view.floatingview;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lornerex.datamodel.GestureListener;

/**
 * The floating icon. It holds the inflated floatingview_layout, shows it at the size and alpha
 * from the display settings, and passes its touches to the GestureListener. While a finger is on
 * it the icon is opaque; a second after the finger lifts it goes back to the set alpha.
 */
public class FloatingView extends FrameLayout {
    public GestureListener gestureListener;
    public OnLongPressListener longPressListener;
    public Dialog popup;
    public float restingAlpha = 1f;
    public final Runnable restAlpha = new Runnable() {
        @Override
        public void run() {
            setAlphaNow();
        }
    };

    public interface OnLongPressListener {
        void onLongPress(FloatingView floatingView);
    }

    public FloatingView(Context context) {
        super(context);
    }

    public void setOnClickListener(GestureListener listener) {
        listener.view = this;
        gestureListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

    /**
     * size is the settings value plus 50 (50 to 150); the icon is half that in dp. alpha is 0 to 1.
     */
    public void setSizeAndAlpha(int size, float alpha) {
        restingAlpha = alpha;
        int px = Math.round(size * getResources().getDisplayMetrics().density / 2);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new FrameLayout.LayoutParams(px, px));
        }
        setAlphaNow();
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setPopup(Dialog popup) {
        this.popup = popup;
    }

    /**
     * Goes to the set alpha at once instead of after the delay.
     */
    public void setAlphaNow() {
        removeCallbacks(restAlpha);
        setAlpha(restingAlpha);
    }

    /**
     * Closes the popup if it is open and hides the icon. FloatingController.attach shows it again.
     */
    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(restAlpha);
            setAlpha(1f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(restAlpha, 1000);
        }
        return gestureListener != null && gestureListener.detector.onTouchEvent(event);
    }
}
