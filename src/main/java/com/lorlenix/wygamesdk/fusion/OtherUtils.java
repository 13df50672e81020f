/*
 * Two helpers on one lazily created singleton: one checks whether the fusion parameters for a
 * numbered channel type are configured, and one polls the server about whether an order was paid.
 * The check reads static ChannelConfig values and, for type "3", FusionUtil's appId. The poller
 * retries an unpaid order after one second until three unpaid answers have arrived. On a paid
 * answer it hands the order to FusionUtil.fusionPayAction, so FusionUtil.orderAmount must be set
 * before polling starts.
 */
package com.lorlenix.wygamesdk.fusion;

import android.os.Handler;
import android.text.TextUtils;

import sdk.core.app.config.ChannelConfig;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;

public class OtherUtils {

    private static volatile OtherUtils sInstance;

    /**
     * Counts consecutive unpaid replies and is reset to 0 on a paid reply or after the third
     * unpaid one; because the instance is a singleton, polls for different orders running at once
     * add to the same count.
     */
    private int checkTotal = 0;

    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断对应类型的融合参数是否已配置
     *
     * @param key
     * @return
     */
    public boolean checkFunsionParameter(String key) {
        // Keys "1" to "6" map to indexes 0 to 5, and anything else maps to -1, which falls through
        // to false; a null key makes the string switch throw a NullPointerException.
        int index;
        switch(key) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            case "4":
                index = 3;
                break;
            case "5":
                index = 4;
                break;
            case "6":
                index = 5;
                break;
            default:
                index = -1;
                break;
        }

        switch (index) {
            case 0:
                // Types one and two need both values present and neither equal to "0"; for
                // example, typeOneFirstValue "abc" with typeOneSecondValue "0" gives false.
                return !(TextUtils.isEmpty(ChannelConfig.typeOneFirstValue) || ChannelConfig.typeOneFirstValue.equals("0")
                    || TextUtils.isEmpty(ChannelConfig.typeOneSecondValue) || ChannelConfig.typeOneSecondValue.equals("0"));
            case 1:
                return !(TextUtils.isEmpty(ChannelConfig.typeTwoFirstValue) || ChannelConfig.typeTwoFirstValue.equals("0")
                    || TextUtils.isEmpty(ChannelConfig.typeTwoSecondValue) || ChannelConfig.typeTwoSecondValue.equals("0"));
            case 2:
                // Type three reads true only after FusionUtil's appId has been set.
                return !TextUtils.isEmpty(FusionUtil.getInstance().appId);
            case 3:
                return !TextUtils.isEmpty(ChannelConfig.typeFourValue);
            case 4:
                return !TextUtils.isEmpty(ChannelConfig.typeFiveValue);
            case 5:
                return !TextUtils.isEmpty(ChannelConfig.typeSixValue);
        }
        return false;
    }

    /**
     * 主动查询订单是否支付
     *
     * @param orderId
     */
    public void checkOrderStateForChannel(String orderId) {
        RetrofitUtils.getInstance().checkOrderState(RequestBuilder.getInstance().buildCheckOrderBody(orderId), new WyObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                try {
                    // Any exception while reading or handling the reply, including a null status
                    // at the equals check below, is printed and ends this poll with no retry.
                    ResultCheckOrderBody resultCheckOrderBody = getBody(ResultCheckOrderBody.class);
                    if (resultCheckOrderBody != null) {
                        ToastUtils.show(resultCheckOrderBody.getStatus());
                        // 处理订单
                        if (resultCheckOrderBody.getStatus().equals("ok")) {
                            String order_id = "";
                            String pay_status = "";
                            if (resultCheckOrderBody.getOrder() != null) {
                                if (resultCheckOrderBody.getOrder().getId() != null) {
                                    order_id = resultCheckOrderBody.getOrder().getId();
                                }
                                if (resultCheckOrderBody.getOrder().getPay_status() != null) {
                                    pay_status = resultCheckOrderBody.getOrder().getPay_status();
                                }
                            }
                            // A missing order or missing fields leave order_id and pay_status
                            // empty; any pay_status other than "1" or "0" does nothing further and
                            // leaves checkTotal unchanged.
                            if (pay_status.equals("1")) { // 已支付
                                // The amount passed on comes from FusionUtil.orderAmount.
                                FusionUtil.getInstance().fusionPayAction(order_id, FusionUtil.orderAmount);
                                checkTotal = 0;
                            } else if (pay_status.equals("0")) { // 无效或未支付（3次机会验证）
                                // For an order that stays unpaid, the first reply sets the count
                                // to 1 and retries, the second sets it to 2 and retries, and the
                                // third sets it to 3 and resets it, so the server is asked three
                                // times in all.
                                checkTotal++;
                                if (checkTotal < 3) {
                                    // new Handler() binds to the calling thread's Looper, so the
                                    // retry runs on the thread that delivered onNext.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkOrderStateForChannel(orderId);
                                        }
                                    }, 1000);
                                } else {
                                    checkTotal = 0;
                                }
                            }
                        } else {
                            ToastUtils.show(resultCheckOrderBody.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error only shows a toast; it neither retries nor resets checkTotal.
                ToastUtils.showError("订单查询错误，请检查");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }
}
