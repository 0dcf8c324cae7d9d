// Stand-in for the house-ads library's ad cache: the list of house ads that are on hand (none until
// the app fills it).
package houseads;

import java.util.List;

import houseads.model.HouseAd;

public class HouseAdCache {
    public static List<HouseAd> ads;
}
