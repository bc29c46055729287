// Stand-in for Play Billing's product details (the billing library is not here): each holds what it
// is given; the store stand-in (zzm) lists none.
package app.billing.client.api;

public class ProductDetails {
    public String productId;
    public String productType;
    public String packageName;
    public PricingInfo pricingInfo;

    public String getPackageName() {
        return packageName;
    }

    public PricingInfo getPricingInfo() {
        return pricingInfo;
    }

    /** The one-time offer: a the formatted price, b the price in micros, c the currency code, d the offer token. */
    public static class PricingInfo {
        public String a;
        public long b;
        public String c;
        public String d;
    }
}
