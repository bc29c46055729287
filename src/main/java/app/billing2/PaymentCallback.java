package app.billing2;

// The end of a consumed Play purchase: PlatformSdk.GooglePurchaseListener has it verified and tells the game.
public interface PaymentCallback {
    void onPurchaseComplete(String type, String purchaseToken, String purchaseData, String signature, String orderId,
                            String productId, double price, String priceCurrency);
}
