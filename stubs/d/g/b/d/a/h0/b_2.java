// Stand-in for Google Mobile Ads (AdMob) RewardItem (obfuscated name): no reward is ever given.
package d.g.b.d.a.h0;

public interface b_2 {
}
