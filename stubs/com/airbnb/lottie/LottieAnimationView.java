// Stand-in for Lottie LottieAnimationView: an ImageView without a Lottie renderer. Playing runs a
// timed animation that steps the image's level, and the animator listeners hear it start and end.
// The layout attribute lottie_autoPlay starts it once the view is attached.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofInt(0, 10000).setDuration(1500);
    private boolean autoPlay;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("lottie_autoPlay".equals(attrs.getAttributeName(i))) {
                autoPlay = attrs.getAttributeBooleanValue(i, false);
            }
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setImageLevel((Integer) animation.getAnimatedValue());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            autoPlay = false;
            playAnimation();
        }
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void playAnimation() {
        animator.start();
    }
}
