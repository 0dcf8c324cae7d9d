// Stand-in for the Play Billing manager (not in the sources): it starts no purchase, so the app
// stays unpaid.
package app.billing;

public class BillingManager {

    public void j(SkuDetails sku) {
    }
}
