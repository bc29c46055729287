/*
 * Receives the product-details query started by PurchaseManager.launchPurchase, builds billing
 * flow parameters for the first returned product and launches the purchase screen. Along the way
 * it records the product id, price and currency on the managers and the current order. After a
 * launch with code 0 it caches the order locally and stores the callback and order on
 * BillingHelper, so that PurchaseUpdateListener can consume the purchase. An empty result
 * dispatches type 2 instead, and a failed query clears the product id.
 */
package app.billing2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzx;

import app.billing.client.api.BillingFlowParams;
import app.billing.BillingResult;
import app.billing.client.api.ProductDetails;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import app.support.RechargeOrder;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

// 查询商品回调实现
public final class ProductQueryCallback {

    /**
     * The manager that started the query receives productId only. Price and currency are written
     * to the listener's googlePayClient below, which the code does not require to be this same
     * object.
     */
    public final PurchaseManager purchaseManager;
    /**
     * A null callback makes a successful query do nothing beyond logging. A non-null one must be a
     * PlatformSdk.GooglePurchaseListener, since it is cast without a check below.
     */
    public final PaymentCallback callback;

    public ProductQueryCallback(PurchaseManager purchaseManager, PaymentCallback callback) {
        this.purchaseManager = purchaseManager;
        this.callback = callback;
    }

    public final void handleQueryResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {

        PurchaseManager manager = this.purchaseManager;
        PaymentCallback cb = this.callback;

        System.out.println(new StringBuilder().append("查询错误码--code=").append(billingResult.responseCode).toString());
        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            if (cb != null) {
                System.out.println(new StringBuilder().append("拉起谷歌支付查询结果---size=").append(productDetailsList.size()).toString());
                // Only the first product is used, both here and for the flow; any further entries
                // are ignored.
                if (productDetailsList.size() > 0) {
                    manager.productId = productDetailsList.get(0).productId;
                    System.out.println(new StringBuilder().append("productId= ").append(manager.productId).toString());
                    manager.currentOrder.title = manager.productId;
                }
                PlatformSdk.GooglePurchaseListener googlePurchaseListener = (PlatformSdk.GooglePurchaseListener) cb;
                // With no products nothing is launched and the dispatcher receives type 2 with an
                // empty bundle. The cast throws ClassCastException if loginCallback is not an
                // AppActivity.SdkDispatcher.
                if (productDetailsList.size() <= 0) {
                    System.out.println("谷歌查询---没有查询到相关产品~~~~");
                    Dispatcher dispatcher = PlatformSdk.loginCallback;
                    Bundle bundle = new Bundle();
                    int activityType = 2;
                    ((AppActivity.SdkDispatcher) dispatcher).dispatch(activityType, bundle);
                } else {
                    // From here on, price, currency and order date go to payClient, reached
                    // through the listener, while productId above went to manager.
                    PurchaseManager payClient = googlePurchaseListener.platformSdk.googlePayClient;
                    Activity activity = (Activity) PlatformSdk.appContext;
                    ProductDetails productDetails = productDetailsList.get(0);

                    System.out.println("拉起谷歌支付界面");
                    if (productDetails != null) {
                        ArrayList<BillingFlowParams.ProductDetailsParams> arrayList = new ArrayList<>();
                        BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                        builder.productDetails = productDetails;
                        // offerToken is set only when pricing info exists; the builder then goes
                        // through the two required-field checks below.
                        if (productDetails.getPricingInfo() != null) {
                            String offerToken = productDetails.getPricingInfo().d;
                            builder.offerToken = offerToken;
                        }
                        String message = "ProductDetails is required for constructing ProductDetailsParams.";
                        zzx.zzc(builder.productDetails, message);
                        String message2 = "offerToken is required for constructing ProductDetailsParams.";
                        zzx.zzc(builder.offerToken, message2);
                        BillingFlowParams.ProductDetailsParams productDetailsParams = new BillingFlowParams.ProductDetailsParams(builder);
                        arrayList.add(productDetailsParams);
                        String formattedPrice = productDetails.getPricingInfo().a;
                        String priceMicros = String.valueOf(productDetails.getPricingInfo().b);
                        String currencyCode = productDetails.getPricingInfo().c;
                        // With formattedPrice "$0.99", priceMicros "990000" and currencyCode
                        // "USD", payData becomes "money=$0.99&pam=990000&pcc=USD" and is attached
                        // to the flow params below.
                        String payData = new StringBuilder().append("money=").append(formattedPrice).append("&pam=").append(priceMicros).append("&pcc=").append(currencyCode).toString();
                        System.out.println(new StringBuilder().append("payData==").append(payData).toString());
                        payClient.currency = productDetails.getPricingInfo().c;
                        // Dividing priceMicros by 1E06 gives the plain amount, e.g. 990000 becomes
                        // 0.99. This overwrites the price that launchPurchase parsed from
                        // usdAmount.
                        payClient.price = productDetails.getPricingInfo().b / 1E06;
                        // The order's date field carries the currency code, and ConsumeCallback
                        // later passes it in the currency position.
                        payClient.currentOrder.date = payClient.currency;
                        ArrayList<BillingFlowParams.ProductDetailsParams> newProductDetailsParamsList = new ArrayList<>(arrayList);
                        // The order type given to launchPurchase becomes the flow's
                        // accountIdentifier.
                        String obfuscatedAccountId = payClient.orderType;
                        boolean hasProducts = !newProductDetailsParamsList.isEmpty();
                        if (!hasProducts) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        // The list holds only the single entry added above, so the type and
                        // package checks below compare that entry with itself.
                        BillingFlowParams.ProductDetailsParams paramsToCheck = newProductDetailsParamsList.get(0);
                        // Index 0 is only null-checked. Later entries must share its product type
                        // unless they are play_pass_subs.
                        for (int indexToCheck = 0; indexToCheck < newProductDetailsParamsList.size(); indexToCheck++) {
                            BillingFlowParams.ProductDetailsParams currentParams = newProductDetailsParamsList.get(indexToCheck);
                            if (currentParams == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (indexToCheck != 0 && !currentParams.productDetails.productType.equals(paramsToCheck.productDetails.productType) && !currentParams.productDetails.productType.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                        // Package names must match unless either side is play_pass_subs.
                        String packageName = paramsToCheck.productDetails.getPackageName();
                        for (BillingFlowParams.ProductDetailsParams currentParams : newProductDetailsParamsList) {
                            if (!paramsToCheck.productDetails.productType.equals("play_pass_subs") && !currentParams.productDetails.productType.equals("play_pass_subs")
                                    && !packageName.equals(currentParams.productDetails.getPackageName())) {
                                throw new IllegalArgumentException("All products must have the same package name.");
                            }
                        }
                        BillingFlowParams billingFlowParams = new BillingFlowParams();
                        // True when the first product reports a non-empty package name.
                        billingFlowParams.useAccountPackage = hasProducts && !newProductDetailsParamsList.get(0).productDetails.getPackageName().isEmpty();
                        billingFlowParams.accountIdentifier = obfuscatedAccountId;
                        billingFlowParams.payData = payData;
                        // 未设置旧购买信息与外部交易 ID，此检查总是通过
                        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                        if (hasOldPurchase != 0 && hasExternalTransaction) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // Subscription-update fields are left null and their modes zero, and the
                        // old-purchase list is empty, so no replacement data goes with the flow.
                        BillingFlowParams.SubscriptionUpdateParams newParams = new BillingFlowParams.SubscriptionUpdateParams();
                        newParams.oldPurchaseToken = null;
                        newParams.subscriptionReplacementMode = 0;
                        newParams.replaceProrationMode = 0;
                        newParams.oldPurchaseId = null;
                        billingFlowParams.subscriptionUpdateParams = newParams;
                        billingFlowParams.oldPurchases = new ArrayList<>();
                        billingFlowParams.isPersonalizedOffer = false;
                        billingFlowParams.productDetailsParamsList = zzaf.zzj(newProductDetailsParamsList);
                        System.out.println(new StringBuilder().append("context对象==").append(activity).toString());
                        // Throws NullPointerException if BillingHelper has no billingClient. Only
                        // a launch code of 0 goes on to cache the order and register the listener.
                        int responseCode2 = BillingHelper.getInstance().billingClient.launchBillingFlow(activity, billingFlowParams).responseCode;
                        System.out.println(new StringBuilder().append("拉起谷歌支付返回的响应码===").append(responseCode2).toString());
                        BaseSdk.logDebug(new StringBuilder().append("拉起谷歌支付返回的响应码===").append(responseCode2).toString());
                        if (responseCode2 == 0) {
                            System.out.println("购买监听设置--");
                            // The last cacheOrder argument is "0" when no cache exists yet;
                            // otherwise it is the current cached count, e.g. "2" when two orders
                            // are stored.
                            if (ResourceUtil.getCachedOrders(activity) == null) {
                                RechargeOrder order = payClient.currentOrder;
                                ResourceUtil.cacheOrder(activity, order.id, order.title, "", "0", order.status, String.valueOf(order.amount), "0");
                            } else {
                                RechargeOrder order = payClient.currentOrder;
                                ResourceUtil.cacheOrder(activity, order.id, order.title, "", "0", order.status, String.valueOf(order.amount),
                                        String.valueOf(ResourceUtil.getCachedOrders(activity).size()));
                            }
                            // Stored only after a successful launch. PurchaseUpdateListener
                            // consumes incoming purchases with this listener and order, and a
                            // later launch overwrites both.
                            BillingHelper helper = BillingHelper.getInstance();
                            RechargeOrder order = payClient.currentOrder;
                            helper.listener = googlePurchaseListener;
                            helper.pendingOrder = order;
                        }
                    }
                }
            }
        } else {
            // A failed query clears productId; the order title set by an earlier query is left
            // unchanged.
            manager.productId = "";
            int responseCode3 = billingResult.responseCode;
            String debugMessage = billingResult.debugMessage;
            System.out.println(new StringBuilder().append("谷歌支付查询的code : ").append(responseCode3).append(" message : ").append(debugMessage).toString());
        }
    }
}
