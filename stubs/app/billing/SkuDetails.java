// Stand-in for Play Billing's subscription details (the accessors under the obfuscated names the
// code calls): price text, price in micros, currency code. Nothing creates one here: no details.
package app.billing;

public class SkuDetails {

    public String price;
    public long priceMicros;
    public String currencyCode;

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
