// Stand-in for Play Billing's subscription details (the accessors under the obfuscated names the
// code calls): price text, price in micros, currency code.
package app.billing;

public class SkuDetails {

    private final String price;
    private final long priceMicros;
    private final String currencyCode;

    public SkuDetails(String price, long priceMicros, String currencyCode) {
        this.price = price;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String a() {
        return price;
    }

    public long b() {
        return priceMicros;
    }

    public String c() {
        return currencyCode;
    }
}
