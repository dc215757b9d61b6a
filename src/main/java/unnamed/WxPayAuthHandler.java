/*
 * Handles WeChat login and WeChat Pay through the WeChat open SDK and routes results back to
 * callers. Login listeners go into one of two lists based on tempFrom. Results are looked up in a
 * ResultDispatcher, built over both lists and a delegate, by that same type value. Login results,
 * whether built from a stored session or from a failure, are packed into AdRecord fields. Pay
 * keeps a single pending callback, which onWxResponse completes and clears; other responses go to
 * the dispatcher.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.pack.activity.WXEntryActivity;
import com.yao.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

public class WxPayAuthHandler extends BaseAdApplication implements WxPayApi {
    private final List<WxRequest> defaultListeners = new ArrayList<>();
    private final List<WxRequest> tempListeners = new ArrayList<>();
    private final ResultDispatcher registry;
    private DelegatingWxListener delegate;
    /**
     * Holds the caller of an in-flight payment. Only one is kept, so a second pay call before a
     * response replaces the first.
     */
    private AdStateListener pendingCallback;

    public WxPayAuthHandler() {
        delegate = new DelegatingWxListener();
        registry = new ResultDispatcher(defaultListeners, tempListeners, delegate);
    }

    /**
     * Repacks the stored profile into an AdRecord. Sex, head image URL and name go into the
     * creative's size, format and source URL. The access token becomes the description, the union
     * ID the icon URL and the open ID the ad ID. Ad type is 0 here, against -1 on the failure
     * paths.
     */
    private void loginWithUserInfo(int type, UserInfo userInfo) {
        AdRecord adRecord = new AdRecord();
        adRecord.setAdType(0);

        AdRecord.Creative creative = new AdRecord.Creative();
        creative.setSize(userInfo.getSex());
        creative.setFormat(userInfo.getHeadImgUrl());
        creative.setSourceUrl(userInfo.getWeixinName());
        adRecord.setCreative(creative);

        adRecord.setDescription(userInfo.getAccessToken());
        adRecord.setIconUrl(userInfo.getWeixinUnionId());
        adRecord.setAdId(userInfo.getWeixinOpenId());
        adRecord.setClickable(true);
        LogHelper.warn(null, lIllllI.II1i(new byte[]{}, new byte[]{}));

        deliverResult(type, adRecord);
    }

    @Override
    public void deliverResult(int type, AdRecord result) {
        // A null result becomes a failure record with ad type -1, so the chosen listener always
        // gets a non-null record.
        if (result == null) {
            result = new AdRecord();
            result.setAdType(-1);
            result.setLandingUrl(lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        WxRequest listener = registry.get(type);
        listener.dispatch(result);
    }

    @Override
    public void login(Context activity, int tempFrom, WxRequest listener) {
        // A tempFrom of 1 files the listener in the temporary list; any other value uses the
        // default list. Listeners are added on every call and are not removed here.
        if (tempFrom == 1)
            tempListeners.add(listener);
        else
            defaultListeners.add(listener);
        UserService sessionManager = ServiceLocator.getService(UserService.class);
        // A logged-in session with user info answers at once from stored data, without contacting
        // WeChat.
        if (sessionManager.isLoggedIn()) {
            UserInfo userInfo = sessionManager.getUserInfo();
            if (userInfo != null) {
                loginWithUserInfo(tempFrom, userInfo);
                return;
            }
        }
        // If the checked app is not installed, the caller gets a failure record with ad type -1
        // straight away.
        if (!AppUtils3.isAppInstalled(activity, lIllllI.II1i(new byte[]{}, new byte[]{}))) {
            AdRecord adRecord = new AdRecord();
            adRecord.setAdType(-1);
            adRecord.setLandingUrl(lIllllI.II1i(new byte[]{}, new byte[]{}));
            LogHelper.warn(null, adRecord.getLandingUrl());
            deliverResult(tempFrom, adRecord);
        } else {
            // Otherwise an auth request is sent through the SDK, and its answer arrives
            // asynchronously rather than from this method.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkCore.getConfig().getAppId(), true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = lIllllI.II1i(new byte[]{}, new byte[]{});
            req.state = lIllllI.II1i(new byte[]{}, new byte[]{});
            api.sendReq(req);
            // This is a static field, so overlapping login calls share one value and the last one
            // wins.
            WXEntryActivity.tempFrom = tempFrom;
        }
    }

    public static int toGenderCode(int genderCode) {
        // Maps 1 to 1 and every other value, including 0, to 2.
        return genderCode == 1 ? 1 : 2;
    }

    @Override
    public void onWxResponse(int resultFrom, BaseResp resp) {
        // Only pay responses with a waiting callback are handled here. Everything else, including
        // pay responses with no callback, goes to the dispatcher's listener for resultFrom.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && pendingCallback != null) {
            int code;
            String message = lIllllI.II1i(new byte[]{}, new byte[]{});
            // SDK codes become local codes: OK becomes 0, user cancel 1 and general error 2.
            // Anything else becomes 3, using the SDK's errStr as the message when it is non-empty.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    code = 1;
                    message = lIllllI.II1i(new byte[]{}, new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    code = 2;
                    message = lIllllI.II1i(new byte[]{}, new byte[]{});
                    break;
                default:
                    message = lIllllI.II1i(new byte[]{}, new byte[]{});
                    if (resp.errStr != null && !"".equals(resp.errStr))
                        message = resp.errStr;
                    code = 3;
                    break;
            }
            if (code == 0) {
                pendingCallback.onReady();
            } else {
                pendingCallback.onFailed(code, message);
            }
            // Cleared after use so a later pay response cannot reach the same callback again.
            pendingCallback = null;
        } else {
            registry.get(resultFrom).onResp(resp);
        }
    }

    @Override
    public void pay(Context context, String orderData, AdStateListener listener) {
        // The order JSON is parsed before the install check.
        AppWXPayBean wxPayBean = JSON.parseObject(orderData, AppWXPayBean.class);
        if (!AppUtils3.isAppInstalled(context, lIllllI.II1i(new byte[]{}, new byte[]{}))) {
            // A missing app reports code 2, the same code used below when the app's API level is
            // too low.
            listener.onFailed(2, lIllllI.II1i(new byte[]{}, new byte[]{}));
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, wxPayBean.appid, false);
        // Requires the installed app's supported API level to reach a fixed minimum before a pay
        // request is sent.
        if (api.getWXAppSupportAPI() >= 570425345) {
            // Set before sendReq so the callback is already in place when the response comes back.
            pendingCallback = listener;
            PayReq req = new PayReq();
            req.appId = wxPayBean.appid;
            req.partnerId = wxPayBean.partnerId;
            req.prepayId = wxPayBean.prepayId;
            req.packageValue = wxPayBean.replacePackage;
            req.nonceStr = wxPayBean.nonceStr;
            req.timeStamp = wxPayBean.timestamp;
            req.sign = wxPayBean.sign;
            // If the request could not be sent, this fails at once with code 3 and clears the
            // callback.
            if (!api.sendReq(req)) {
                pendingCallback.onFailed(3, lIllllI.II1i(new byte[]{}, new byte[]{}));
                pendingCallback = null;
            }
        } else {
            listener.onFailed(2, lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void registerListener(WxRequest listener) {
        // Only swaps the delegate's listener; the dispatcher keeps the same delegate object built
        // in the constructor.
        delegate.setListener(listener);
    }
}
