/*
 * Keeps a coin balance stored in PrefsStore and adds to it after the user watches an ad. onCreate
 * loads the balance and today's image-reward count, connects four clickable areas to one click
 * listener, and fills the two price labels based on whether ads are ready. A rewarded video pays a
 * larger random amount, but only if its listener received onRewarded before the ad closed. An
 * interstitial pays a smaller amount when it closes and counts toward a limit of five per day.
 * Each payout shows a toast and bonus text, animates the counter from the old value, and then
 * saves the new balance.
 */
package com.lornerex.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.tumu.android.comm.R;

import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class WalletActivity extends AppCompatActivity {
    /**
     * In-memory balance, read from "balance" in onCreate and saved after every payout.
     * animateCoins is called before this is increased because the animation starts from the old
     * value.
     */
    public int coins;
    /**
     * Image rewards taken today. The click handler refuses another once this reaches 5, and the
     * value is saved under "count" after each image reward.
     */
    public int watchCount;

    private ViewGroup rootView;
    private TextView coinView;
    private TextView bonusView;
    private TextView price2View;
    private TextView price1View;
    /**
     * Taken from the launching intent's "extra" boolean. When true, the select-icon area only
     * closes this screen and does not also open ThemeActivity.
     */
    boolean fromThemeExtra = false;
    /**
     * The same listener is passed to both the load and show calls of RewardAdManager, so its
     * callbacks both refresh the video price label and pay the grant.
     */
    RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {


        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int amount) {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            // The grant is paid only if onRewarded already set rewardPending, and clearing it
            // afterwards keeps a repeated close from paying the same reward twice.
            if (rewardPending){
                final int rand = pickLargeReward();
                Toasty.custom(WalletActivity.this, getString(R.style.Theme_Design_Light_NoActionBar) + " " + rand + " " + getString(R.style.ThemeOverlay_AppCompat_Dialog), getResources().getDrawable(com.shengyou.assistivetouch.R.drawable.ic_star_coin),
                        getResources().getColor(com.shengyou.assistivetouch.R.color.warningColor), getResources().getColor(com.shengyou.assistivetouch.R.color.white), Toast.LENGTH_SHORT, true, true).show();
                showBonusText(rand);
                animateCoins(coins, rand);
                coins += rand;
                PrefsStore.get(WalletActivity.this).putInt("balance", coins);
                rewardPending = false;
            }
            // Runs after every close, paid or not, because the shown ad is used up. The label goes
            // back to the price when onRewardedVideoAdLoaded fires for the reload below.
            price1View.setText(getString(R.style.Theme_MaterialComponents_Dialog_Alert));

            RewardAdManager.loadRewardedAd(WalletActivity.this, rewardListener);
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // A video is ready again, so the label shows the reward range instead of the waiting
            // text.
            price1View.setText(buildPrice1Label());

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only records that the reward was earned. Payment waits for onRewardedVideoAdClosed,
            // so the toast and animation appear once the ad is off screen.
            rewardPending = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };
    /**
     * Set on four views in onCreate and chooses its action by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.shengyou.assistivetouch.R.id.watch_video_container: {
                    showVideoAd();
                    break;
                }
                case com.shengyou.assistivetouch.R.id.watch_image_container: {
                    // loadDailyWatchCount resets the count to zero on a new day, so this limits
                    // image rewards per day.
                    if (watchCount >= 5) {
                        Toasty.error(WalletActivity.this, getString(R.style.Theme_MaterialComponents_Light), Toast.LENGTH_SHORT, true).show();
                    } else {
                        showImageAd();
                    }
                    break;
                }
                case com.shengyou.assistivetouch.R.id.iv_close: {
                    finish();
                    break;
                }
                case com.shengyou.assistivetouch.R.id.select_icon_container: {
                    if (!fromThemeExtra) {
                        startActivity(new Intent(WalletActivity.this, ThemeActivity.class));
                        ActivityTransitions.slideInNoTransition(WalletActivity.this);
                    }


                    // Runs in both cases, so this screen closes whether or not ThemeActivity was
                    // opened.
                    finish();
                    break;
                }
            }
        }
    };
    /**
     * Set by onRewarded and consumed by onRewardedVideoAdClosed, which links the two separate
     * callbacks.
     */
    private boolean rewardPending = false;


    private int pickSmallReward() {
        // nextInt(3) gives 0 to 2, so rand is -50, 0 or 50 and the result is 50, 100 or 150,
        // matching the "+50~150" label.
        int rand = (new Random().nextInt(3) - 1) * 50;

        return rand + 100;
    }

    private int pickLargeReward() {
        // nextInt(5) gives 0 to 4, so rand runs from -100 to 100 in steps of 50 and the result is
        // 200 to 400, matching the "+200~400" label.
        int rand = (new Random().nextInt(5) - 2) * 50;

        return rand + 300;
    }


    /**
     * Load the number of image rewards already taken today, resetting it on a new day
     *
     * @return the number of image rewards taken today
     */
    public int loadDailyWatchCount() {
        // The stored value is a day of the year, read as an int and widened to long for the
        // comparison below.
        long last = PrefsStore.get(this).getInt("last_check", 0);
        int count = PrefsStore.get(this).getInt("count", 0);

        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        int day = calendar.get(Calendar.DAY_OF_YEAR);

        boolean needReset = false;

        // Resets when no day has been stored yet or the stored day differs from today. For
        // example, a stored 41 with today at 42 returns a count of 0.
        if (last == 0 || day != last) {
            needReset = true;
        }

        // Today's day is written on every call, so later calls on the same day keep the existing
        // count.
        PrefsStore.get(this).putInt("last_check", day);
        if (needReset) {
            PrefsStore.get(this).putInt("count", 0);
            count = 0;
        }

        return count;

    }

    private String buildPrice2Label() {
        return "+50~150 " + getString(R.style.ThemeOverlay_AppCompat_Dialog);
    }

    private String buildPrice1Label() {
        return "+200~400 " + getString(R.style.ThemeOverlay_AppCompat_Dialog);
    }

    private void showImageAd() {
        // showInterstitial returning false means no ad could be shown, and the error toast
        // follows. Otherwise the listener pays the reward on close and restores the price label
        // when a new ad loads.
        if (!InterstitialAdManager.showInterstitial(new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdClosed() {
                int rand = pickSmallReward();
                Toasty.custom(WalletActivity.this, getString(R.style.Theme_Design_Light_NoActionBar) + " " + rand + " " + getString(R.style.ThemeOverlay_AppCompat_Dialog), getResources().getDrawable(com.shengyou.assistivetouch.R.drawable.ic_star_coin),
                        getResources().getColor(com.shengyou.assistivetouch.R.color.warningColor), getResources().getColor(com.shengyou.assistivetouch.R.color.white), Toast.LENGTH_SHORT, true, true).show();
                showBonusText(rand);
                animateCoins(coins, rand);
                coins += rand;
                price2View.setText(getString(R.style.Theme_MaterialComponents_Dialog_Alert));
                // Saved together with the balance so the daily limit still holds if the screen is
                // reopened the same day.
                watchCount++;
                PrefsStore.get(WalletActivity.this).putInt("balance", coins);
                PrefsStore.get(WalletActivity.this).putInt("count", watchCount);

            }

            @Override
            public void onAdsLoaded() {
                price2View.setText(buildPrice2Label());
            }
        })) {
            Toasty.error(this, (getString(R.style.Theme_MaterialComponents_Dialog_Alert) + "..."), Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so every way of closing this screen uses the same exit
        // transition.
        ActivityTransitions.slideOutOnly(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            fromThemeExtra = getIntent().getBooleanExtra("extra", false);
        }
        // Loaded before any view is clickable, so the daily limit is correct for the first tap.
        watchCount = loadDailyWatchCount();

        setContentView(com.shengyou.assistivetouch.R.layout.activity_wallet);
        // Prepares an interstitial so the image-reward area has an ad to show.
        InterstitialAdManager.ensureInterstitial(this);
        coins = PrefsStore.get(this).getInt("balance", 0);

        rootView = (ViewGroup) findViewById(com.shengyou.assistivetouch.R.id.root);
        coinView = (TextView) findViewById(com.shengyou.assistivetouch.R.id.tv_coin);
        bonusView = (TextView) findViewById(com.shengyou.assistivetouch.R.id.tv_coin_bonus);
        price2View = (TextView) findViewById(com.shengyou.assistivetouch.R.id.tv_price_2);
        price1View = (TextView) findViewById(com.shengyou.assistivetouch.R.id.tv_price_1);

        coinView.setText(String.valueOf(coins));
        bonusView.setVisibility(View.GONE);

        findViewById(com.shengyou.assistivetouch.R.id.iv_close).setOnClickListener(clickListener);
        findViewById(com.shengyou.assistivetouch.R.id.watch_video_container).setOnClickListener(clickListener);
        findViewById(com.shengyou.assistivetouch.R.id.watch_image_container).setOnClickListener(clickListener);
        findViewById(com.shengyou.assistivetouch.R.id.select_icon_container).setOnClickListener(clickListener);


        price2View.setText(buildPrice2Label());

        // If a video is already loaded, the price appears at once. Otherwise a load is requested
        // with the listener, whose onRewardedVideoAdLoaded swaps the price in later.
        if (RewardAdManager.isRewardedLoaded()) {
            price1View.setText(buildPrice1Label());
        } else {
            RewardAdManager.loadRewardedAd(this, rewardListener);
            price1View.setText(getString(R.style.Theme_MaterialComponents_Dialog_Alert));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameter hides the coins field. It is the amount just granted, not the balance.
     */
    private void showBonusText(int coins) {
        bonusView.setText("+" + coins);
        bonusView.setVisibility(View.VISIBLE);
        bonusView.setAnimation(AnimationUtils.loadAnimation(this, com.umeng.umcrash.R.anim.btn_checkbox_to_checked_box_inner_merged_animation));
    }

    private void showVideoAd() {
        // A false result means no video was ready, so nothing is paid and only the error toast
        // appears.
        if (!RewardAdManager.showRewardedAd(rewardListener)) {
            Toasty.error(this, (getString(R.style.Theme_MaterialComponents_Dialog_Alert) + "..."), Toast.LENGTH_SHORT, true).show();
        }
    }


    /**
     * Animate the text view from the starting point to the end point
     *
     * @param val start coin value
     * @param add number of coins to add
     */
    private void animateCoins(int val, int add) {
        ValueAnimator coinAnimator = ValueAnimator.ofInt(val, val + add);
        coinAnimator.setDuration(1500);
        coinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // ValueAnimator.ofInt produces Integer values, so toString gives plain whole
                // numbers between the old and new balance.
                coinView.setText(animation.getAnimatedValue().toString());

                // mid rises from 0 at the start to 1 halfway and falls back to 0. At a fraction of
                // 0.25, (0.5 - 0.25) * 2 = 0.5 gives a scale of 1.15, and the peak at 0.5 is 1.3.
                float mid = (0.5f - Math.abs(animation.getAnimatedFraction() - 0.5f)) * 2;
                coinView.setScaleX((1 + (mid * 0.3f)));
                coinView.setScaleY((1 + (mid * 0.3f)));


            }
        });
        coinAnimator.start();
    }
}
