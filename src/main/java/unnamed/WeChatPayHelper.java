package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Helper class for handling WeChat payment functionality.
 * 用于处理微信支付功能的助手类。
 */
public class WeChatPayHelper {

    /**
     * Initiates the payment process using the provided parameters and a payment callback.
     * 使用提供的支付参数和支付回调发起支付流程。
     *
     * @param activity The Activity from which the payment is initiated.
     * @param activity 执行支付的 Activity。
     * @param params The payment parameters including app ID, partner ID, prepay ID, etc.
     * @param params 包括应用ID、商户ID、预支付ID等的支付参数。
     * @param callback The callback for receiving payment results.
     * @param callback 用于接收支付结果的回调。
     */
    public static void pay(final Activity activity, final PayParams params, final PayCallback callback) {
        final IWXAPI createWXAPI = WXAPIFactory.createWXAPI(activity, params.appId, false);
        final int wxAppSupportAPI = createWXAPI.getWXAppSupportAPI();
        final Integer failCode = 3;
        // Minimum WeChat API level that supports payment
        if (wxAppSupportAPI >= 570425345) {
            PayManager.getInstance().setCallback(callback);
            final PayReq payReq = new PayReq();
            payReq.appId = params.appId;
            payReq.partnerId = params.partnerId;
            payReq.prepayId = params.prepayId;
            payReq.packageValue = params.packageValue;
            payReq.nonceStr = params.nonceStr;
            payReq.timeStamp = params.timeStamp;
            payReq.sign = params.sign;
            if (!createWXAPI.sendReq(payReq)) {
                PayManager.getInstance().getResultHandler().onResult(Pair.create(failCode, StringDecoder.decode(new byte[]{}, new byte[]{})));
                PayManager.getInstance().setCallback(null);
            }
        } else {
            PayManager.getInstance().getResultHandler().onResult(Pair.create(failCode, StringDecoder.decode(new byte[]{}, new byte[]{})));
            PayManager.getInstance().setCallback(null);
            ToastHelper.show(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Posts the payment result as an event.
     * 将支付结果作为事件发送。
     *
     * @param code The result code of the payment.
     * @param message The message describing the result.
     */
    public static void postResult(final int code, final String message) {
        final PayResult payResult = new PayResult();
        payResult.code = code;
        payResult.message = message;
        EventBus.getDefault().post(payResult);
    }

    /**
     * Parses the response from WeChat and returns a Pair containing the result code and message.
     * 解析微信的响应并返回一个包含结果代码和消息的 Pair。
     *
     * @param baseResp The response from WeChat.
     * @param baseResp 来自微信的响应。
     * @return A Pair containing the result code and message.
     * @return 包含结果代码和消息的 Pair。
     */
    public static Pair<Integer, String> parseResponse(final BaseResp baseResp) {
        String s = StringDecoder.decode(new byte[]{}, new byte[]{});
        int n = 3;
        // Only payment responses (type 5) are evaluated
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                default:
                    if (baseResp.errStr == null || "".equals(baseResp.errStr)) {
                        s = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    } else {
                        s = baseResp.errStr;
                        break;
                    }
                case 0:
                    n = 0;
                    s = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case -1:
                    n = 2;
                    s = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case -2:
                    n = 1;
                    s = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
            }
        }
        return Pair.create(n, s);
    }



}
