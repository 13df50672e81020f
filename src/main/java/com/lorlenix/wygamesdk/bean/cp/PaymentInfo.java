/*
 * Mutable order request the game fills with setters. PayDialogFrame shows its product name and
 * amount, and both pay paths pass it to RequestBuilder.buildCreateOrder.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * What the game pays for: the amount is a number in yuan, the uid the logged-in user.
 */
public class PaymentInfo {
    private String uid;
    /**
     * Kept as text: PayDialogFrame displays it unchanged and Api.fusionPay copies it to
     * FusionUtil.orderAmount.
     */
    private String orderAmount;
    private String cpOrderId;
    private String productName;
    private String extra;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
