// Stand-in for the house-ads library's view binder: it fills in nothing, so the ad view stays as
// inflated.
package houseads.model;

import android.content.Context;
import android.view.View;

public class HouseAdBinder {

    public HouseAdBinder(Context context) {
    }

    public void bind(HouseAd ad, View view) {
    }
}
