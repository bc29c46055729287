// Stand-in for Play Billing's purchase (the billing library is not here): a is the purchase JSON,
// b its signature, c the JSON parsed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /** The order id; empty for a pre-registration reward. */
    public String a() {
        return c.optString("orderId");
    }

    public String getPurchaseToken() {
        return c.optString("purchaseToken");
    }
}
