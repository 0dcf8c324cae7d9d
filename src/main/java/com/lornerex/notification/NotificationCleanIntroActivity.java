/*
 * Plays a looping demo of notifications being cleared while the user is asked to grant
 * notification listener access. checkRunnable runs each cycle at once and then every
 * checkIntervalMs. A cycle resets the items, scales introItem up, runs the four hide animations,
 * and lets animationListener count them in countText. After the last one, it scales back and
 * reveals the start containers. The start button opens the system listener settings. On return,
 * this screen is replaced by NotificationCleanActivity if access was granted.
 */
package com.lornerex.notification;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

public class NotificationCleanIntroActivity extends AppCompatActivity {

    /**
     * Index i in bigItems, smallItems and hideAnimations refers to the same notification, and
     * every loop over them relies on all three having length 4.
     */
    public View[] bigItems = new View[4];
    public View[] smallItems = new View[4];
    public Animation[] hideAnimations = new Animation[4];
    public View introItem;

    public ViewGroup startContainer1;
    public ViewGroup startContainer2;

    public TextView countText;

    /**
     * Finds which item finished by comparing animation identity, then swaps big for small and sets
     * the count to i + 1. For example, hideAnimations[2] ending shows "3". Only the last index, 3,
     * starts restoreIntroSize.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            for (int i = 0; i < hideAnimations.length; i++) {
                if (animation == hideAnimations[i]) {
                    bigItems[i].setVisibility(View.GONE);
                    smallItems[i].setVisibility(View.VISIBLE);
                    countText.setText("" + (i + 1));
                    if (i == hideAnimations.length - 1) {
                        restoreIntroSize();
                        return;
                    }
                    return;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() != R.id.bt_start) {
                return;
            }
            openNotificationSettings();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#2990F8"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clear the light status bar flag
            int flags = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        setContentView(R.layout.activity_notification_clean_intro);

        bigItems[0] = findViewById(R.id.noti_intro_item_1);
        bigItems[1] = findViewById(R.id.noti_intro_item_2);
        bigItems[2] = findViewById(R.id.noti_intro_item_3);
        bigItems[3] = findViewById(R.id.noti_intro_item_4);
        smallItems[0] = findViewById(R.id.noti_intro_item_small_1);
        smallItems[1] = findViewById(R.id.noti_intro_item_small_2);
        smallItems[2] = findViewById(R.id.noti_intro_item_small_3);
        smallItems[3] = findViewById(R.id.noti_intro_item_small_4);
        introItem = findViewById(R.id.noti_intro_item);
        countText = findViewById(R.id.item_notification_title_2);

        startContainer1 = findViewById(R.id.start_container_1);
        startContainer2 = findViewById(R.id.start_container_2);
        // INVISIBLE, unlike GONE, keeps the small items' space in the layout.
        for (View v : smallItems) {
            v.setVisibility(View.INVISIBLE);
        }

        Animation outerAnim = AnimationUtils.loadAnimation(this,
                com.umeng.umcrash.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
        Animation iconAnim = AnimationUtils.loadAnimation(this,
                com.umeng.umcrash.R.anim.btn_checkbox_to_checked_icon_null_animation);

        // Hidden until restoreIntroSize shows them at the end of each cycle; their children get
        // their animations attached just below.
        startContainer1.setVisibility(View.GONE);
        startContainer2.setVisibility(View.GONE);

        for (int i = 0; i < startContainer1.getChildCount(); i++) {
            startContainer1.getChildAt(i).startAnimation(outerAnim);
        }
        for (int i = 0; i < startContainer2.getChildCount(); i++) {
            startContainer2.getChildAt(i).startAnimation(iconAnim);
        }

        // startPolling runs the first cycle synchronously, before hideAnimations is filled below.
        // hideAnimations is read only in the scale-up end callback, which fires at least 1000 ms
        // later on the main thread, after onCreate has returned.
        startPolling();

        hideAnimations[0] = AnimationUtils.loadAnimation(this, R.anim.hide_notification_1);
        hideAnimations[1] = AnimationUtils.loadAnimation(this, R.anim.hide_notification_2);
        hideAnimations[2] = AnimationUtils.loadAnimation(this, R.anim.hide_notification_3);
        hideAnimations[3] = AnimationUtils.loadAnimation(this, R.anim.hide_notification_4);

        for (Animation anim : hideAnimations) {
            anim.setAnimationListener(animationListener);
        }
        findViewById(R.id.bt_start).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPolling();
    }

    public final void openNotificationSettings() {
        // onActivityResult matches this request code.
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Access is read from the secure setting, and resultCode is not consulted. Leaving the
        // settings screen without enabling access keeps this screen open.
        if (requestCode == 101 && isNotificationListenerEnabled()) {
            finish();
            // Because this screen finishes first, the back key from the clean list skips this
            // intro.
            startActivity(new Intent(this, NotificationCleanActivity.class));
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted cycles run on the
     * main looper, where views may be touched.
     */
    public Handler handler = new Handler();
    /**
     * One cycle is 1000 ms of scaling, then the hide animations, then a 500 ms scale back. If that
     * chain runs past 9000 ms, the next cycle resets the views mid-animation.
     */
    public int checkIntervalMs = 9000;

    // Replays the intro animation every checkIntervalMs
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                playShrinkAnimation();
            } finally {
                // Placed in finally so that an exception in playShrinkAnimation still schedules
                // the next cycle. Each run posts exactly one successor, so only one cycle is
                // queued at a time.
                handler.postDelayed(this, checkIntervalMs);
            }
        }
    };

    public void startPolling() {
        checkRunnable.run();
    }

    public void stopPolling() {
        // Removes only the queued cycle; animations already running on the views are not cancelled
        // by this.
        handler.removeCallbacks(checkRunnable);
    }

    public final void playShrinkAnimation() {
        // Each cycle restores the starting state first, so it begins the same way even if the
        // previous cycle left small items or start containers showing.
        startContainer1.setVisibility(View.GONE);
        startContainer2.setVisibility(View.GONE);
        countText.setText("0");

        for (View v : smallItems) {
            v.setVisibility(View.INVISIBLE);
        }
        for (View v : bigItems) {
            v.setVisibility(View.VISIBLE);
        }

        // The scale to 1.5 takes 500 ms after a 500 ms delay, so the hide animations start 1000 ms
        // into the cycle. setListener replaces the listener that restoreIntroSize left on this
        // view's animator.
        introItem.animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(500)
                .setStartDelay(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        for (int i = 0; i < bigItems.length; i++) {
                            // All four hide animations start together, and the count advances as
                            // each one ends.
                            bigItems[i].startAnimation(hideAnimations[i]);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    public final void restoreIntroSize() {
        introItem.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The start containers appear only once the scale back has finished.
                        startContainer1.setVisibility(View.VISIBLE);
                        startContainer2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    public boolean isNotificationListenerEnabled() {
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // The setting holds the enabled listener components as one string. It is null when unset,
        // and any occurrence of this app's package name counts as a match.
        return flat != null && flat.contains(getPackageName());
    }
}
