// Stand-in for Google Mobile Ads (AdMob) RewardedVideoAdListener (obfuscated name).
package d.g.b.d.a.h0;

public interface c_2 {
    /** onRewardedVideoAdLeftApplication. */
    void I();

    /** onRewardedVideoAdClosed. */
    void U0();

    /** onRewardedVideoAdOpened. */
    void V0();

    /** onRewardedVideoAdLoaded. */
    void Y0();

    /** onRewarded. */
    void Z0(b_2 reward);

    /** onRewardedVideoAdFailedToLoad. */
    void m0(int errorCode);

    /** onRewardedVideoStarted. */
    void t0();

    void onRewardedVideoCompleted();
}
