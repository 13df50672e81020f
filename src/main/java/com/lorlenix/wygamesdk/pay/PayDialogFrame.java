/*
 * Drives the in-app payment through state kept in WyGameHandler. When given a PaymentInfo, show
 * opens a non-cancelable dialog whose pay button creates an order, marks a payment as running and
 * opens the returned pay page. When given none, show checks the order id passed as extraData
 * instead, reports paid or unpaid through payCallback, and clears the payment state.
 * WyGameHandler.coinPayMode chooses between the coin and regular endpoints for both steps.
 */
package com.lorlenix.wygamesdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.ResourceUtil;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class PayDialogFrame {

    /**
     * Set only in dialog mode; it stays null in check mode, so onRemove then does nothing.
     */
    private Dialog dialog;

    public static PayDialogFrame get() {
        return new PayDialogFrame();
    }

    public void show(final Activity activity, final PaymentInfo paymentInfo, String extraData, boolean landscape) {
        if (paymentInfo == null) {
            checkOrder(extraData);
            return;
        }
        dialog = new Dialog(activity, ResourceUtil.getId("wy_my_dialog", "style"));
        dialog.setContentView(ResourceUtil.getId("wy_pay_dialog", "layout"));
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResourceUtil.getId("wy_pay_product", "id"))).setText(paymentInfo.getProductName());
        ((TextView) dialog.findViewById(ResourceUtil.getId("wy_pay_amount", "id"))).setText(paymentInfo.getOrderAmount());
        // Each tap sends a new order request.
        dialog.findViewById(ResourceUtil.getId("wy_pay_button", "id")).setOnClickListener(v -> createOrder(activity, paymentInfo));
        dialog.findViewById(ResourceUtil.getId("wy_pay_close", "id")).setOnClickListener(v -> {
            // Close reports a cancel before the dialog is removed.
            WyGameHandler.payCallback.onFail(ResourceUtil.getString("wy_pay_cancel"));
            WyGameHandler.removePayDialog();
        });
        dialog.show();
    }

    private void createOrder(final Activity activity, PaymentInfo paymentInfo) {
        // Sends no channel id and no extend, unlike Api.fusionPay.
        String json = RequestBuilder.getInstance().buildCreateOrder(paymentInfo, "", null);
        WyObserver<ResponseBody> observer = new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                // Same success test as Api.fusionPay. On failure the callback gets the server's
                // errmsg, or the network error text when the body is missing, and the dialog
                // closes.
                if (body == null || !"ok".equals(body.getStatus()) || body.getOrder() == null) {
                    WyGameHandler.payCallback.onFail(body == null ? ResourceUtil.getString("wy_net_work_error") : body.getErrmsg());
                    WyGameHandler.removePayDialog();
                    return;
                }
                WyGameHandler.paying = true;
                // The order id and the paying flag stay set until finish runs after the order
                // check.
                WyGameHandler.payExtraData = body.getOrder().getId();
                WyGameHandler.resumeState = 1;
                // The pay page opens through an ACTION_VIEW intent; the dialog is left open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.getOrder().getPay_url())));
            }
        };
        // checkOrder branches on the same flag, so it must not change between creating an order
        // and checking it.
        if (WyGameHandler.coinPayMode) {
            RetrofitUtils.getInstance().coinOrder(json, observer);
        } else {
            RetrofitUtils.getInstance().createOrder(json, observer);
        }
    }

    // Back from the pay page: ask the server whether the order was paid.
    private void checkOrder(String orderId) {
        String json = RequestBuilder.getInstance().buildCheckOrderBody(orderId);
        WyObserver<ResponseBody> observer = new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(ResponseBody response) {
                super.onNext(response);
                ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                // Only pay_status "1" counts as paid, whatever the status field says; any other
                // answer, including a missing body, is reported as unpaid.
                if (body != null && body.getOrder() != null && "1".equals(body.getOrder().getPay_status())) {
                    WyGameHandler.payCallback.onSuccess(body.getOrder().getId());
                } else {
                    WyGameHandler.payCallback.onFail(ResourceUtil.getString("wy_pay_unpaid"));
                }
                // Every answer ends in finish, so the payment state resets whether or not the
                // order was paid.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WyGameHandler.payCallback.onFail(ResourceUtil.getString("wy_net_work_error"));
                finish();
            }
        };
        if (WyGameHandler.coinPayMode) {
            RetrofitUtils.getInstance().coinOrderCheck(json, observer);
        } else {
            RetrofitUtils.getInstance().checkOrderState(json, observer);
        }
    }

    /**
     * Static because it touches only WyGameHandler: it clears the paying flag and the order id and
     * removes the pay dialog.
     */
    private static void finish() {
        WyGameHandler.paying = false;
        WyGameHandler.payExtraData = "";
        WyGameHandler.removePayDialog();
    }

    public void onRemove() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
