package app.recording.countdown;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tumu.android.comm.R;

/**
 * Plays an on-screen countdown in an ImageView, one step per second, each step shown with a
 * one-second scale-then-fade animation, and finally hides the view and notifies the listener.
 * start schedules every tick up front on the Handler, and tickRunnable reads and decrements the
 * shared countdown field.
 */
public class CountdownAnimator {

    public Handler handler;
    public CountdownListener listener;
    public ImageView imageView;
    public int totalSeconds;
    public int countdown;
    public Animation animation;

    public CountdownAnimator(ImageView imageView, int totalSeconds) {
        handler = new Handler();
        this.imageView = imageView;
        this.totalSeconds = totalSeconds;

        // Scale grows from half size to full over the first 500 ms around the centre, then alpha
        // fades to zero over the next 500 ms, so each step lasts one tick interval.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animation = animationSet;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancels ticks still pending from an earlier start, so a restart does not double up
        // steps.
        handler.removeCallbacks(tickRunnable);
        imageView.setImageResource(R.drawable.ic_close);
        imageView.setVisibility(View.VISIBLE);

        countdown = totalSeconds;

        handler.post(tickRunnable);

        // Example with totalSeconds 3: ticks run at 0, 1, 2 and 3 s; the first three show a step
        // and count 3 to 0, and the fourth hides the view and notifies once. With 0 or less, the
        // immediate tick finishes at once.
        for (int i = 1; i <= totalSeconds; i++) {
            handler.postDelayed(tickRunnable, i * 1000);
        }
    }

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {

                // Only counts 3, 2 and 1 change the image; higher counts keep the image set in
                // start.
                switch (countdown) {
                    case 3:
                        imageView.setImageResource(R.drawable.ic_close);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.ic_back);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.h1);
                        break;
                }

                imageView.startAnimation(animation);
                countdown--;
            } else {
                imageView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountdownFinished(CountdownAnimator.this);
                }
            }
        }
    };

    public interface CountdownListener {
        void onCountdownFinished(CountdownAnimator source);
    }
}
