package com.lorlenix.wygamesdk.bean.req.ReqNotifyServer;

/**
 * Asks the server to check an order.
 */
public class ReqNotifyServerBody {
    private String order_id;

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String orderId) {
        this.order_id = orderId;
    }
}
