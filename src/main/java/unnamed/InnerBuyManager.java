/*
 * Manages in-app purchase orders for the current account. At construction it loads an order id, an
 * order token and a timestamp from MMKV storage into fields, and it reaches the server through
 * ApiClient with Volley success and error callbacks. queryOrderInfo and verifyToken answer from
 * these cached fields while the stored account key matches the key built from the extra request
 * params, the app key and the user id. Otherwise they query the server and write the results back.
 * purchase submits a record whose reply is handled by PurchaseResultCallback, which persists the
 * new order id and starts the payment or ad flow.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购功能管理者
 */
public class InnerBuyManager implements FunctionInnerBuy {

    /**
     * Storage name and keys used only by clearCache and persistOrderId; the other methods decode
     * their storage names and keys inline.
     */
    private static final String STORE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ORDER_ID_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String TOKEN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String EXPIRE_TIME_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ACCOUNT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * User id set through setUserId and sent with fetchConfig, submitRecord and reportEvent; the
     * account key uses the SDK config's user id instead.
     */
    private String userId;
    private Application application;
    private ApiClient apiClient;
    /**
     * Cached order id; any value above zero lets queryOrderInfo answer without a request.
     */
    private long orderId;
    /**
     * Wall-clock time in milliseconds of the last successful status query; zero means no query has
     * been cached.
     */
    private long expireTime;
    private String orderToken;
    /**
     * Account key stored with the cached order; it is compared with buildAccountKey() to decide
     * whether the cache belongs to the current account.
     */
    private String lastUserId;

    /**
     * MMKV returns 0 for a missing order id or expire time and empty for a missing token, so a
     * fresh install asks the server on its first query. A missing account key reads as null, which
     * never equals buildAccountKey(), so the first queryOrderInfo clears the cache.
     */
    public InnerBuyManager(Application application) {
        this.application = application;
        this.apiClient = new ApiClient(application);
        MMKV storage = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        orderId = storage.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        expireTime = storage.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        orderToken = storage.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        lastUserId = storage.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void queryOrderInfo(final Callback2<OrderInfo> callback) {
        // On an account mismatch, both the storage and the in-memory fields are reset, so no order
        // from another account is returned.
        if (!buildAccountKey().equals(lastUserId)) {
            // 如果账户不一致，清除缓存
            clearCache();
            orderId = 0;
            orderToken = "";
            expireTime = 0;
        }
        // A cached order id above zero is returned at once with the cached token.
        if (orderId > 0) {
            OrderInfo info = new OrderInfo();
            info.setOrderId(orderId);
            info.setToken(orderToken);
            callback.onSuccess(info);
            return;
        }
        // With no order, a result fetched earlier on the same server day is reused, with order id
        // 0, instead of a new request; once the server day changes, the request below runs again.
        if (expireTime > 0) {
            long nowTime = System.currentTimeMillis();
            if (ServerClock2.isSameServerDay(nowTime, expireTime)) {
                OrderInfo info = new OrderInfo();
                info.setOrderId(orderId);
                info.setToken(orderToken);
                callback.onSuccess(info);
                return;
            }
        }
        apiClient.queryStatus(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String token = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long orderId = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A token equal to the decoded marker string is treated as no token and stored as
                // empty.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(token)) {
                    token = "";
                }
                OrderInfo info = new OrderInfo();
                info.setOrderId(orderId);
                info.setToken(token);
                // Memory is updated first. Then the id, token, current time and current account
                // key are persisted so that the next query can be served from the cache.
                setOrderId(InnerBuyManager.this, orderId);
                setOrderToken(InnerBuyManager.this, token);
                setExpireTime(InnerBuyManager.this, System.currentTimeMillis());
                MMKV storage = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
                storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), getExpireTime(InnerBuyManager.this));
                storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), getAccountKey(InnerBuyManager.this));
                callback.onSuccess(info);
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // A network failure is delivered through onSuccess as an empty order (id 0, empty
                // token); nothing is cached, so the next call asks the server again.
                OrderInfo info = new OrderInfo();
                info.setOrderId(0);
                info.setToken("");
                callback.onSuccess(info);
            }
        });
    }

    /**
     * Removes every key in the STORE_NAME storage, including the stored account key.
     */
    private void clearCache() {
        ProcessStorage.openStorage(STORE_NAME).clearAll();
    }

    /**
     * Concatenates a value from the extra request params, the SDK app key and the configured user
     * id with no separator; a change in any of them yields a different key and invalidates the
     * cache.
     */
    private String buildAccountKey() {
        return UrlBuilder2.buildExtraParams(application).optString(StringDecoder.decode(new byte[]{}, new byte[]{})) + SdkCore.getAppKey() + SdkCore.getConfig().getUserId();
    }

    @Override
    public void fetchConfigList(Callback2<JSONArray> callback, final ResultCallback6 errorCallback) {
        // The array under the response key goes to callback; a reply without it becomes error -1,
        // and a Volley failure is converted by ErrorInfo.fromVolleyError.
        apiClient.fetchConfig(userId, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (array != null) {
                    callback.onSuccess(array);
                    return;
                }
                ErrorInfo error = new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                errorCallback.onResult(error);
            }

        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onResult(ErrorInfo.fromVolleyError(error));
            }
        });
    }

    @Override
    public void verifyToken(final String token, Callback2<String> callback, final ResultCallback6 errorCallback) {
        // A null or empty token fails with -1, and only when an error callback was given.
        if (TextUtils.isEmpty(token)) {
            if (errorCallback != null) {
                errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        // 缓存的 Token 只在账户一致时可用
        if (!TextUtils.isEmpty(orderToken) && buildAccountKey().equals(lastUserId)) {
            // Exact string comparison against the cached token; a mismatch yields code 2, the same
            // code the server's case 2 produces.
            if (orderToken.equals(token)) {
                callback.onSuccess(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                errorCallback.onResult(new ErrorInfo(2, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        // Server code 1 accepts the token and caches it in memory and storage; codes 2 and 3 pass
        // through as error codes; 0 and any other value become error 0.
        apiClient.sendFeedback(token, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                int code = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

                switch (code) {
                    case 1:
                        setOrderToken(InnerBuyManager.this, token);
                        ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .encode(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                        callback.onSuccess(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        break;
                    case 2:
                        errorCallback.onResult(new ErrorInfo(2, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        break;
                    case 3:
                        errorCallback.onResult(new ErrorInfo(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        break;

                    case 0:
                    default:
                        errorCallback.onResult(new ErrorInfo(0, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        break;
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // Transport failures here become code 500 with the Volley message rather than
                // going through fromVolleyError.
                ErrorInfo errorInfo = new ErrorInfo(500, error.getMessage());
                errorCallback.onResult(errorInfo);
            }
        });

    }

    @Override
    public void purchase(Activity activity, int payType, PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback) {
        // Only pay types 0, 1 and 2 are accepted, and 0 is rewritten to 1, so the request and
        // PurchaseResultCallback see only 1 or 2. For example, 0 takes the case-1 path and 5 fails
        // at once with -1.
        if (payType == 0 || payType == 1 || payType == 2) {
            if (payType == 0) {
                payType = 1;
            }
            apiClient.submitRecord(userId, params.getProductId(), params.getProductName(), payType, params.getExtra(), new PurchaseResultCallback(this, errorCallback, payType, callback, activity), new ApiCallbacks.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    ErrorInfo errorInfo = ErrorInfo.fromVolleyError(error);
                    int code = errorInfo.getErrorCode2();
                    // The failure is logged with its code before the caller is told.
                    AdDebugLog.logErrorCode(code, StringDecoder.decode(new byte[]{}, new byte[]{}) + errorInfo.getMessage());
                    errorCallback.onResult(errorInfo);
                }
            });
        } else {
            errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void purchaseInTopActivity(PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback) {
        // Uses pay type 1 and whichever activity is on top when the call is made.
        purchase(ActivityUtils.getTopActivity(), 1, params, callback, errorCallback);
    }

    @Override
    public void queryRecords(String token, Callback2<JSONArray> callback, final ResultCallback6 errorCallback) {
        // The token goes through apiClient.unbindDevice; the records array is taken from the
        // reply, and a reply without it gives error -1.
        apiClient.unbindDevice(token, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (array != null) {
                    callback.onSuccess(array);
                } else {
                    ErrorInfo error = new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    errorCallback.onResult(error);
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onResult(ErrorInfo.fromVolleyError((error)));
            }
        });
    }

    @Override
    public void queryAllRecords(Callback2<JSONArray> callback, ResultCallback6 errorCallback) {
        queryRecords(null, callback, errorCallback);
    }

    @Override
    public void queryOrderStatus(String token, final Callback2<OrderStatus> callback, final ResultCallback6 errorCallback) {
        apiClient.queryOrderStatus(token, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The reply is serialized back to a string and mapped onto OrderStatus with
                // fastjson; a null result gives error -1.
                OrderStatus status = JSON.parseObject(data.toString(), OrderStatus.class);
                if (status != null) {
                    callback.onSuccess(status);
                } else {
                    ErrorInfo error = new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    errorCallback.onResult(error);
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onResult(ErrorInfo.fromVolleyError(error));
            }
        });
    }

    @Override
    public void purchaseByApp(final PurchaseParams params, final Callback2<PurchaseResult> callback, final ResultCallback6 errorCallback) {
        // Fails with -1, before any request, when the checked app package is not installed.
        if (!AppUtils3.isAppInstalled(application, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        // Pay type 2 is reported. The reply carries an encrypted config, a token and an order id.
        // The id is persisted before decryption, so it stays stored even when decryption or SDK
        // init throws and -1 is returned.
        apiClient.reportEvent(userId, params.getProductId(), 2, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return;
                }
                String key = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String token = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long orderId = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                setOrderIdAndPersist(InnerBuyManager.this, orderId);
                try {
                    String adDataJson = CryptoUtils.decrypt(key);
                    ModuleRegistry.getInstance(AdSdkProvider.class).initSdk(SdkCore.getApplication(), adDataJson);
                    PurchaseResult result = new PurchaseResult();
                    result.setOrderNo(token);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorInfo errorInfo = new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    errorCallback.onResult(errorInfo);
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onResult(ErrorInfo.fromVolleyError(error));
            }
        });
    }


    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Static accessors let the callback classes in this package read and write this instance's
     * private state.
     */
    public static long getExpireTime(InnerBuyManager instance) {
        return instance.expireTime;
    }

    public static String getAccountKey(InnerBuyManager instance) {
        return instance.buildAccountKey();
    }

    /**
     * Builds a payload of order id, pay type, error code and message and reports it through
     * DeviceInfoProvider; a JSONException is only printed, and the partly filled payload is still
     * sent.
     */
    private void reportPurchaseEvent(String orderId, int payType, int errorCode, String message) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), payType);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleRegistry.getInstance(DeviceInfoProvider.class).reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
    }

    /**
     * PayCallback and SubscribeCallback call this with 200 on success and with the provider's code
     * and message on failure.
     */
    public static void reportPurchase(InnerBuyManager instance, String orderId, int payType, int errorCode, String message) {
        instance.reportPurchaseEvent(orderId, payType, errorCode, message);
    }

    /**
     * Returns the value it stores.
     */
    public static long setOrderId(InnerBuyManager instance, long orderId) {
        instance.orderId = orderId;
        return orderId;
    }

    public static long setExpireTime(InnerBuyManager instance, long time) {
        instance.expireTime = time;
        return time;
    }

    public static String setOrderToken(InnerBuyManager instance, String token) {
        instance.orderToken = token;
        return token;
    }

    public static Application getApplication(InnerBuyManager instance) {
        return instance.application;
    }

    /**
     * Only the id and the account key are written, so the stored token and expire time keep their
     * earlier values.
     */
    private void persistOrderId(long newOrderId) {
        orderId = newOrderId;
        MMKV storage = ProcessStorage.openStorage(STORE_NAME);
        storage.encode(ORDER_ID_KEY, newOrderId);
        storage.encode(ACCOUNT_KEY, buildAccountKey());
    }

    public static void setOrderIdAndPersist(InnerBuyManager instance, long newOrderId) {
        instance.persistOrderId(newOrderId);
    }
}
