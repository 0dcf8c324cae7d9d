package app.card.ad;

import android.app.Activity;

import com.att.cardadlibrary.fullscreen.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import houseads.HouseAdCache;
import houseads.model.HouseAd;

import java.util.List;

/**
 * Card ads: the promoted apps listed in the remote-config JSON ("ad_item_list", stored as
 * card_ad_json). They fill the house-ad cache that the native house ads pick from.
 */
public class CardAdManager {

    /**
     * An empty string parses to null and leaves no card ads.
     */
    public static void loadFromJson(String json) {
        HouseAdCache.ads = new Gson().fromJson(json, new TypeToken<List<HouseAd>>() {
        }.getType());
    }

    public static boolean hasCardAds() {
        return HouseAdCache.ads != null && !HouseAdCache.ads.isEmpty();
    }

    /**
     * Shows a card ad full-screen through the card library.
     */
    public static void showCardAd(Activity activity) {
        new InterstitialAd(activity, 0).show();
    }
}
