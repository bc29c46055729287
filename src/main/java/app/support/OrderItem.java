package app.support;

public class OrderItem {
    /**
     * A value of "7" selects the success styling in OrderRecordAdapter.
     */
    public String statusCode;//订单状态码
    public String orderNumber;//订单号
    public String amount;//充值数量
    public String orderStatus;//订单状态
    public String currency;//货币
    public String time;//充值时间
}
