package com.lorlenix.wygamesdk.bean.result.ResultNotifyCheckOrder;

/**
 * The server's answer to an order notification.
 */
public class ResultNotifyCheckOrderBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
