// Stand-in for Play Billing's purchase flow parameters (the billing library is not here).
package app.billing.client.api;

import com.google.android.gms.internal.play_billing.zzaf;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean useAccountPackage;
    public String accountIdentifier;
    public String payData;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public ArrayList<Object> oldPurchases;
    public boolean isPersonalizedOffer;
    public zzaf<ProductDetailsParams> productDetailsParamsList;

    public static class ProductDetailsParams {
        public final ProductDetails productDetails;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
        }

        public static class Builder {
            public ProductDetails productDetails;
            public String offerToken;
        }
    }

    public static class SubscriptionUpdateParams {
        public String oldPurchaseToken;
        public int subscriptionReplacementMode;
        public int replaceProrationMode;
        public String oldPurchaseId;
    }
}
