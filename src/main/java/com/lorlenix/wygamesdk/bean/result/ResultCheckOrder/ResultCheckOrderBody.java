/*
 * Read-only result that Api and PayDialogFrame take from a server answer through getBody. Callers
 * treat status "ok" with an order present as a created order, and a pay_status of "1" as paid.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * The server's answer to an order check or a new order; pay_status "1" is paid.
 */
public class ResultCheckOrderBody {
    private String status;
    private String errmsg;
    private Order order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Order getOrder() {
        return order;
    }

    public static class Order {
        private String id;
        private String amount;
        private String pay_status;
        /**
         * The address PayDialogFrame opens with an ACTION_VIEW intent after an order is created.
         */
        private String pay_url;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getPay_url() {
            return pay_url;
        }
    }
}
