package app.support;

/** 充值订单 */
public class RechargeOrder {
    public String id;//充值订单ID
    public String title;//充值商品名称
    /**
     * Held as double here, while OrderItem keeps amount as a String.
     */
    public double amount;//充值金额
    public String status;//订单状态
    public String date;//充值日期
}
