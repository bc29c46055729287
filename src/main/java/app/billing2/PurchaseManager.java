/*
 * Drives purchases through the billing client held by BillingHelper. launchPurchase records the
 * requested order and queries product details, handing the result to ProductQueryCallback.
 * consumePurchase consumes a bought purchase and reports it through ConsumeCallback, and
 * queryUnconsumedPurchases finds purchases left unconsumed and consumes them. The public fields
 * are shared state: launchPurchase resets currentOrder, the query callback fills productId, price
 * and currency, and ConsumeCallback reads them back. Every billing call goes through
 * BillingHelper.getInstance().billingClient, so a client must be set first.
 */
package app.billing2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzaf;

import app.billing.BillingResult;
import app.billing.ConsumeParams;
import app.billing.Disposable;
import app.billing.HistoryResponseListener;
import app.billing.ResponseHolder;
import app.billing.TokenHolder;
import app.util.ResourceUtil;
import app.support.RechargeOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PurchaseManager {

    /**
     * The default "000" matches the order id that ConsumeCallback consumes without reporting.
     */
    public String orderType = "000";
    public String productId = "";
    public double price = 0.0;
    public String currency = "";
    public List<RechargeOrder> orders;
    /**
     * Replaced by each launchPurchase. ProductQueryCallback fills its title and date and hands it
     * to BillingHelper as the pending order.
     */
    public RechargeOrder currentOrder;

    /**
     * Only logs when the client is not ready, and throws if the purchase token is null. The result
     * goes to a ConsumeCallback that keeps this manager, so its fields are read when the response
     * arrives.
     */
    public void consumePurchase(PaymentCallback callback, Purchase purchase, RechargeOrder order, String source) {
        if (!BillingHelper.getInstance().isReady()) {
            System.out.println("谷歌未准备就绪");
            return;
        }

        String str = purchase.getPurchaseToken();   // 获取原始token
        if (str == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams params = new ConsumeParams();
        params.token = str;

        ConsumeCallback listener = new ConsumeCallback(this, callback, purchase, source, order);

        BillingHelper.getInstance().billingClient.consumeAsync(params, listener);
    }

    /**
     * Source "1" consumes purchases whose a() is empty, using a placeholder order. Any other
     * source pairs purchases with locally cached orders by position and restores them through
     * RestoreConsumeCallback. The query is asynchronous, so both branches run in the listener
     * after this method returns.
     */
    public void queryUnconsumedPurchases(PaymentCallback callback, Context context, String source) {
        Disposable disposable = BillingHelper.getInstance().billingClient;
        TokenHolder.Builder builder = new TokenHolder.Builder();
        builder.token = "inapp";
        TokenHolder queryParams = new TokenHolder(builder);

        HistoryResponseListener listener = new HistoryResponseListener() {
            @Override
            public void onHistoryResponse(BillingResult result, List<Purchase> list) {
                // source must be non-null, since equals is called on it.
                if (source.equals("1")) {
                    System.out.println("预注册订单---发货");
                    if (result.responseCode == 0) {
                        if (list.size() > 0) {
                            for (int i4 = 0; i4 < list.size(); i4++) {
                                if (TextUtils.isEmpty(list.get(i4).a())) {
                                    // Placeholder order with every text field set to "000" and
                                    // amount 0; it is consumed with source "2".
                                    RechargeOrder order = new RechargeOrder();
                                    order.id = "000";
                                    order.title = "000";
                                    order.date = "000";
                                    order.amount = 0.0;

                                    System.out.println("预注册订单消耗");
                                    consumePurchase(callback, list.get(i4), order, "2");   // 只消耗不加订单号
                                }
                            }
                        }
                    } else {
                        System.out.println("查询掉单失败");
                    }
                } else {
                    System.out.println("onresume方法的查单未消耗订单补单");
                    if (result.responseCode == 0) {
                        System.out.println(new StringBuilder().append("谷歌支付成功掉单未消耗的订单---").append(list.size()).toString());
                        // The cache is read again on the next line, and that second read is the
                        // list used.
                        if (ResourceUtil.getCachedOrders(context) != null) {
                            List<HashMap<String, String>> orderList = new ArrayList<>();
                            orderList = ResourceUtil.getCachedOrders(context);
                            System.out.println(new StringBuilder().append("未消耗缓存补单笔数").append(orderList.size()).toString());
                            if (list.size() > 0 && orderList.size() > 0) {
                                // With 3 cached orders and 1 purchase, the loop removes the
                                // orderId of cached entries at indices 0 and 1 from the cache.
                                if (list.size() < orderList.size()) {
                                    System.out.println("缓存订单数小于未消耗补单数，则移除缓存新的订单号");
                                    for (int i = 0; i < orderList.size() - list.size(); i++) {
                                        ResourceUtil.removeCachedOrder(context, orderList.get(i).get("orderId"));
                                        System.out.println(new StringBuilder().append("移除不匹配的订单号----").append(orderList.get(i).get("orderId")).toString());
                                    }
                                }
                                for (int i2 = 0; i2 < list.size() && i2 < orderList.size(); i2++) {  // purchases past the cached orders have none to pair with
                                    // Only purchases with a non-empty a() are restored, the
                                    // opposite of the source "1" branch.
                                    if (!TextUtils.isEmpty(list.get(i2).a())) {
                                        RechargeOrder order2 = new RechargeOrder();
                                        order2.id = orderList.get(i2).get("orderId");
                                        order2.title = orderList.get(i2).get("productId");
                                        order2.date = "000";
                                        // A missing or non-numeric revenvueMoney entry makes
                                        // parseDouble throw.
                                        order2.amount = Double.parseDouble(orderList.get(i2).get("revenvueMoney"));
                                        Purchase purchase = list.get(i2);
                                        // Repeats consumePurchase's readiness and token checks but
                                        // uses RestoreConsumeCallback with source "1", so the
                                        // cached order is reported rather than currentOrder.
                                        if (!BillingHelper.getInstance().isReady()) {
                                            System.out.println("谷歌未准备就绪");
                                        } else {
                                            String token = purchase.getPurchaseToken();
                                            if (token == null) {
                                                throw new IllegalArgumentException("Purchase token must be set");
                                            }
                                            ConsumeParams params = new ConsumeParams();
                                            params.token = token;
                                            // （购买好的单）
                                            RestoreConsumeCallback restoreListener = new RestoreConsumeCallback(callback, order2, "1", purchase);
                                            BillingHelper.getInstance().billingClient.consumeAsync(params, restoreListener);
                                        }
                                        System.out.println(new StringBuilder().append("未消耗补单列表orderList=").append(orderList).toString());
                                    }
                                }
                            } else if (list.size() <= 0) {
                                System.out.println("没有未消耗的订单，移除所有缓存的订单");
                                // Replaces the "userSet" string set in preferences "gporder_data2"
                                // with an empty set; commit writes synchronously.
                                SharedPreferences.Editor editor = context.getSharedPreferences("gporder_data2", 0).edit();
                                editor.putStringSet("userSet", new HashSet<>());
                                editor.commit();
                                System.out.println("未消耗补单--删除所有订单");
                            }
                        } else {
                            System.out.println("缓存的订单数据为null");
                        }
                    } else {
                        System.out.println("查询掉单失败");
                    }
                }
            }
        };

        // Throws NullPointerException when BillingHelper has no client, since readiness is not
        // checked in this method.
        disposable.queryPurchasesAsync(queryParams, listener);
    }

    /**
     * Order state is reset before any check. Even when no ids are given or the client is not
     * ready, currentOrder, orderType and price already hold the new request.
     */
    public void launchPurchase(PaymentCallback callback, String productType, String orderType, String status, String usdAmount, String... productId) {

        System.out.println(new StringBuilder().append("查询商品ID------").append(productId).toString());
        this.currentOrder = new RechargeOrder();
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orderType = orderType;
        // usdAmount must parse as a double, or NumberFormatException is thrown after currentOrder,
        // orders and orderType are already set.
        this.price = Double.parseDouble(usdAmount);
        this.currentOrder.id = orderType;
        this.currentOrder.status = status;
        this.currentOrder.amount = Double.parseDouble(usdAmount);
        System.out.println(new StringBuilder().append("usd_amount = ").append(usdAmount).toString());

        // 判断SKU参数
        if (productId.length == 0) return;

        // 判断谷歌是否就绪
        if (!BillingHelper.getInstance().isReady()) {
            return;
        }
        // 查询产品参数
        ArrayList<ResponseHolder.Details> productList = new ArrayList<>();
        // Each id becomes one query entry carrying productType. A "first_party" type or a null id
        // throws.
        for (String id : productId) {
            ResponseHolder.Details.Builder builder = new ResponseHolder.Details.Builder();
            builder.token = id;
            builder.signature = productType;
            if ("first_party".equals(builder.signature)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            } else if (builder.token == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            } else if (builder.signature == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }
            ResponseHolder.Details details = new ResponseHolder.Details(builder);

            productList.add(details);
        }

        ResponseHolder.Builder queryBuilder = new ResponseHolder.Builder();
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // play_pass_subs is left out of the set, so types inapp plus play_pass_subs pass, while
        // inapp plus subs give size 2 and throw.
        HashSet<String> productTypeSet = new HashSet<>();
        for (ResponseHolder.Details details : productList) {
            if (!"play_pass_subs".equals(details.signature)) {
                productTypeSet.add(details.signature);
            }
        }

        if (productTypeSet.size() > 1) {  // 集合内类型一定要一样
            throw new IllegalArgumentException("All products should be of the same product type.");
        }

        queryBuilder.purchases = zzaf.zzj(productList);
        ResponseHolder queryDetailsParams = new ResponseHolder(queryBuilder);

        // The callback gets this manager and the caller's callback; the purchase screen is
        // launched there once details arrive.
        ProductQueryCallback queryResponseListener = new ProductQueryCallback(this, callback);

        BillingHelper.getInstance().billingClient.queryProductDetailsAsync(queryDetailsParams, queryResponseListener);
    }

}
