/*
 * Shows a shop screen where coins earned by watching ads buy icon themes, with a three-column grid
 * of icons from the application's icon map. The coin balance lives in the coinBalance field and is
 * written to preferences under "balance" each time it changes, and onResume reads it back.
 * Rewarded videos add coins through rewardListener, which only pays once the video closes.
 * Interstitial-style ads add coins through a listener built in showRewardedAd, and each of those
 * payouts raises adCount. Before any change to coinBalance, animateCoinCount is started from the
 * old value so the display counts up or down to the new one.
 */
package com.lornerex.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lornerex.LorneRexApplication;
import com.lornerex.datamodel.IconItem;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import androidx.core.content.ContextCompat;
import app.ui.adapters.ThemeAdapter;
import d.app.ads.FullScreenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdHolder;
import app.ads.RewardAdManager;
import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Random;

public class ThemeActivity extends AppCompatActivity {
    public ArrayList<IconItem> iconList;
    public LinkedHashMap<Integer, IconItem> iconMap;
    public ThemeAdapter iconAdapter;
    public LorneRexApplication app;
    public TextView coinView;
    public TextView bonusView;
    public ViewGroup bonusContainer;
    public LottieAnimationView bonusAnimation;
    public TextView price1View;
    public TextView price2View;
    public int coinBalance;
    public int adCount;

    // 50, 100 or 150
    public final int randomSmallReward() {
        // nextInt(3) gives 0 to 2; subtracting 1 centres it on zero, so for example a draw of 0
        // gives -1 * 50 + 100 = 50.
        return (new Random().nextInt(3) - 1) * 50 + 100;
    }

    // 200 to 400 in steps of 50
    public final int randomLargeReward() {
        // nextInt(5) gives 0 to 4; after subtracting 2, a draw of 4 gives 2 * 50 + 300 = 400.
        return (new Random().nextInt(5) - 2) * 50 + 300;
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public final String getLowRewardText() {
        return "+50~150 " + getString(R.string.coin);
    }

    public final String getHighRewardText() {
        return "+200~400 " + getString(R.string.coin);
    }

    public final void showCoinReward() {
        // The same random amount feeds the toast, the banner, the animation and the stored
        // balance, so all four agree.
        int r = randomLargeReward();
        Toasty.custom(
                this,
                getString(R.string.congrats) + " " + r + " " + getString(R.string.coin),
                getResources().getDrawable(R.drawable.ic_star_coin),
                getResources().getColor(R.color.warningColor),
                getResources().getColor(R.color.white),
                Toast.LENGTH_SHORT,
                true,
                true
        ).show();
        showBonusBanner(r);
        // The animation must start before the balance is raised, because it counts from the
        // current coinBalance up to coinBalance + r.
        animateCoinCount(coinBalance, r);
        coinBalance += r;
        PrefsStore.getInstance(this).putInt("balance", coinBalance);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.slideOutOnly(this);
        // Icon state is written when the screen closes, so changes made here are kept.
        app.saveIcons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (LorneRexApplication) getApplicationContext();
        setContentView(R.layout.activity_select_icon);

        app.loadIconPurchases();
        coinView = findViewById(R.id.tv_coin);
        bonusView = findViewById(R.id.tv_coin_bonus);
        bonusContainer = findViewById(R.id.tv_coin_bonus_container);
        bonusAnimation = findViewById(R.id.lav_bonus);

        price2View = findViewById(R.id.tv_price_2);
        price1View = findViewById(R.id.tv_price_1);
        price2View.setText(getLowRewardText());

        // Premium users see no ad offers, so the ad containers and the upgrade icon are hidden and
        // no ads are requested.
        if (MainActivityNew.isPremium) {
            findViewById(R.id.see_ad_container).setVisibility(View.GONE);
            findViewById(R.id.icon_notice).setVisibility(View.GONE);
            findViewById(R.id.iv_vip).setVisibility(View.GONE);
        } else {
            // The high-reward label is shown when either a rewarded ad or a full-screen ad is
            // ready. Otherwise a rewarded load starts, and the label changes later in
            // onRewardedVideoAdLoaded.
            if (RewardAdManager.isRewardedLoaded()) {
                price1View.setText(getHighRewardText());
            } else {
                RewardAdManager.loadRewardedAd(this, rewardListener);
                if (FullScreenAdManager.isLoaded()) {
                    price1View.setText(getHighRewardText());
                } else {
                    price1View.setText(getString(R.string.not_available));
                }
            }
            InterstitialAdManager.ensureInterstitial(this);
            NativeAdHolder.refreshNativeAds(this);
        }
        RecyclerView topicGrid = findViewById(R.id.theme_activity_gv_icon);
        iconMap = app.getIconMap();
        // The grid gets its own list built from the map's values, in the map's insertion order.
        // purchaseIcon refills this same list so the adapter sees the change.
        iconList = new ArrayList<>(iconMap.values());
        iconAdapter = new ThemeAdapter(this, iconList);
        topicGrid.setAdapter(iconAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        topicGrid.setLayoutManager(layoutManager);

        findViewById(R.id.iv_up).setOnClickListener(clickListener);
        findViewById(R.id.iv_vip).setOnClickListener(clickListener);
        findViewById(R.id.watch_video_container).setOnClickListener(clickListener);
        findViewById(R.id.watch_image_container).setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored balance replaces whatever is in memory, so a balance written elsewhere is
        // shown when the screen comes back.
        int i = PrefsStore.getInstance(this).getInt("balance", 0);
        coinView.setText(String.valueOf(coinBalance = i));
    }

    public void animateAdContainer() {
        View v = findViewById(R.id.see_ad_container);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out_no_loop_2);
        v.startAnimation(animation);
    }

    /**
     * Three ad sources are tried in turn, and the first one that reports it was shown stops the
     * chain; the error toast appears only if all three fail. Coins are credited in onAdClosed of
     * the listener passed to the first two sources.
     */
    public final void showRewardedAd() {
        InterstitialAdManager.InterstitialListener interstitialListener = new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdsLoaded() {
                price2View.setText(getLowRewardText());
            }

            @Override
            public void onAdClosed() {
                int r = randomSmallReward();
                showBonusBanner(r);
                animateCoinCount(coinBalance, r);
                coinBalance += r;
                // The small-reward label stays unavailable until onAdsLoaded sets it back.
                price2View.setText(getString(R.string.not_available));
                adCount++;
                PrefsStore.getInstance(ThemeActivity.this).putInt("balance", coinBalance);
                // The ad count is stored next to the balance; the click handler refuses this offer
                // once it reaches 10.
                PrefsStore.getInstance(ThemeActivity.this).putInt("count", adCount);
            }
        };
        boolean b = InterstitialAdManager.showInterstitial(interstitialListener);
        if (!b) {
            b = FullScreenAdManager.showWithListener(this, interstitialListener);
            if (!b) {
                b = StartAppAd.showAd(this);
                if (!b) {
                    Toasty.error(
                            ThemeActivity.this,
                            getString(R.string.not_available) + "...",
                            Toast.LENGTH_SHORT,
                            true
                    ).show();
                }
            }
        }
    }

    public final void showBonusBanner(int reward) {
        bonusView.setText("+" + reward);
        bonusContainer.setVisibility(View.VISIBLE);
        // The banner animation is set fresh on each call, so repeated rewards replay it.
        bonusContainer.setAnimation(
                AnimationUtils.loadAnimation(
                        ThemeActivity.this,
                        R.anim.btn_checkbox_to_checked_box_inner_merged_animation
                )
        );
        bonusAnimation.playAnimation();
    }

    public boolean rewarded = false;
    /**
     * onRewarded only raises the flag, and onRewardedVideoAdClosed turns it into coins and clears
     * it. A reward therefore pays out once per show, and only when the video closes.
     */
    public RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewarded(RewardItem reward) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {


        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (rewarded) {
                showCoinReward();
                rewarded = false;
            }
            price1View.setText(getString(R.string.not_available));
            // A new rewarded ad is requested right after each close, and the label returns to the
            // high-reward text once onRewardedVideoAdLoaded fires.
            RewardAdManager.loadRewardedAd(ThemeActivity.this, rewardListener);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            price1View.setText(getHighRewardText());
        }

        @Override public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    public final void loadRewardedVideo() {
        // A full-screen ad load is started with an empty listener before the show attempts, so a
        // later tap may find one ready.
        FullScreenAdManager.load(new FullScreenAdManager.AdListener() {
        });
        // Only the rewarded path reports to rewardListener, so only a video shown this way can pay
        // out through it.
        boolean b = RewardAdManager.showRewardedAd(rewardListener);
        if (!b) {
            b = FullScreenAdManager.showAd(this);
            if (!b) {
                Toasty.error(
                        ThemeActivity.this,
                        getString(R.string.not_available) + "...",
                        Toast.LENGTH_SHORT,
                        true
                ).show();
            }
        }
    }

    /**
     * i2 may be negative. purchaseIcon passes -price so the display counts down, for example from
     * 500 to 300 for a price of 200.
     */
    public final void animateCoinCount(int i1, int i2) {
        ValueAnimator countAnim = ValueAnimator.ofInt(i1, i1 + i2);
        countAnim.setDuration(1500);
        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                coinView.setText(valueAnimator1.getAnimatedValue().toString());
                // The distance from the midpoint turns the progress into a peak: at fraction 0 or
                // 1 the scale is 1, at 0.25 it is 1 + 0.25 * 0.6 = 1.15, and at 0.5 it tops out at
                // 1.3.
                float scale = 1 + (0.5f - Math.abs(valueAnimator1.getAnimatedFraction() - 0.5f)) * 2 * 0.3f;
                coinView.setScaleX(scale);
                coinView.setScaleY(scale);
            }
        });
        countAnim.start();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.watch_video_container:
                    loadRewardedVideo();
                    break;
                case R.id.iv_up:
                    finish();
                    break;
                case R.id.watch_image_container:
                    // adCount values 0 to 9 still allow an ad, so at most ten of these payouts are
                    // offered.
                    if (adCount >= 10) {
                        Toasty.error(
                                ThemeActivity.this,
                                getString(R.string.available_in_full_version),
                                Toast.LENGTH_SHORT,
                                true
                        ).show();
                    } else {
                        ThemeActivity.this.showRewardedAd();
                    }
                    break;
                case R.id.iv_vip:
                    // The upgrade icon only draws attention to the ad offers with a zoom
                    // animation; it does not open any screen.
                    ThemeActivity.this.animateAdContainer();
                    break;
            }
        }
    };
    public void startForegroundService() {
        Intent notificationIntent = new Intent(this, LorneRexService.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        try {
            // startService throws IllegalStateException when the app is not allowed to start a
            // background service. The ContextCompat call handles that case.
            startService(notificationIntent);
        } catch (IllegalStateException e) {
            ContextCompat.startForegroundService(this, notificationIntent);
        }
    }

    public void purchaseIcon(int id, int price, long duration) {
        // As in showCoinReward, the animation starts from the old balance before the price is
        // taken off.
        animateCoinCount(coinBalance, -price);
        coinBalance -= price;
        PrefsStore.getInstance(this).putInt("balance", coinBalance);
        // A duration of -1 stores -1 as the expiry. Any other value counts as days from now.
        if (duration == -1) {
            iconMap.get(id).setExpire_millis(-1);
        } else {
            // duration is a long, so the product is computed in long arithmetic. For example, 7
            // days adds 7 * 86,400,000 = 604,800,000 ms to the current time.
            long m = Calendar.getInstance().getTimeInMillis() + duration * 24 * 3600 * 1000;
            iconMap.get(id).setExpire_millis(m);
        }
        app.saveIcons();
        // Applying a theme rebuilds the map's icons, so the grid takes them anew.
        iconList.clear();
        iconList.addAll(iconMap.values());
        iconAdapter.notifyDataSetChanged();
    }
}
