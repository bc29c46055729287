/*
 * Logs the outcome of the billing connection setup. A response code of 0 also logs that purchases
 * can proceed, and nothing else is started here.
 */
package app.billing2;

import app.billing.BillingResult;
import app.billing.client.api.ConnectionListener;

// 链接回调监听

public class BillingConnectionListener implements ConnectionListener {

    public BillingConnectionListener(BillingHelper helper) {
    }

    @Override  // 连接结果的响应码通知
    public void onSetupFinished(BillingResult result) {
        System.out.println(new StringBuilder().append("谷歌链接成功----code=").append(result.responseCode).toString());
        if (result.responseCode == 0) {
            // 链接成功，可以开始查询可能的购买。
            System.out.println("谷歌支付连接成功，可以开始操作了~~~");
        }
    }
}
