// Stand-in for the Play Billing manager (not in the sources): it gives placeholder store details
// of the two VIP subscriptions and starts no purchase, so the app stays unpaid.
package app.billing;

public class BillingManager {

    public static final String VIP_MONTHLY = "vip_monthly";
    public static final String VIP_YEARLY = "vip_yearly";

    /** Placeholder store values; a product the store does not offer has no details. */
    public SkuDetails getSkuDetails(String productId) {
        if (VIP_MONTHLY.equals(productId)) {
            return new SkuDetails("$1.99", 1_990_000L, "USD");
        }
        if (VIP_YEARLY.equals(productId)) {
            return new SkuDetails("$9.99", 9_990_000L, "USD");
        }
        return null;
    }

    /** Starts no payment: nothing is purchased. */
    public void j(SkuDetails sku) {
    }
}
