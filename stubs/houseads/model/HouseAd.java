// Stand-in for the house-ads library's ad model: one promoted app.
package houseads.model;

public class HouseAd {
    public String packageName;

    public String getPackageName() {
        return packageName;
    }
}
