/*
 * Mutable holder that Api.fusionPay passes to RequestBuilder.buildCreateOrder; PayDialogFrame
 * passes null in its place.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

/**
 * A channel's own order data, sent as "extend" with the order.
 */
public class ReqCreateOrderExtend {
    private String channel_uid;
    private String channel_product_id;

    public String getChannel_uid() {
        return channel_uid;
    }

    public void setChannel_uid(String channel_uid) {
        this.channel_uid = channel_uid;
    }

    public String getChannel_product_id() {
        return channel_product_id;
    }

    public void setChannel_product_id(String channel_product_id) {
        this.channel_product_id = channel_product_id;
    }
}
