// Stand-in for the Play Store's billing service that the client talks to (no Play Store here): it
// sells the products and holds the account's purchases listed below, and both lists are empty, so
// nothing is sold and nothing is owned. Consuming takes a purchase out of those owned.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.billing.client.api.ProductDetails;

public class zzm {
    public final List<ProductDetails> products = new ArrayList<>();
    public final List<Purchase> owned = new ArrayList<>();

    /** Consumes the purchase with this token: 0 when it is owned, else 8 (item not owned). */
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken)) ? 0 : 8;
    }

    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", zza(apiVersion, packageName, purchaseToken));
        return answer;
    }
}
