package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

/**
 * @brief TokenManager 负责管理账号登录、Token 缓存与发送频率控制。
 * @details 组合 JsonApiClient、SdkCore.getFunctionBuy()、KV 存储与 SystemClock 等资源，
 *          实现登录、请求数据以及本地状态维护的主逻辑。
 */
public class TokenManager {
    private static final String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String timestampKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final class SingletonHolder {
        private static final TokenManager instance = new TokenManager();

        private SingletonHolder() {}

        public static TokenManager getInstance() {
            return instance;
        }
    }

    private TokenManager() {}

    /**
     * @brief 获取 TokenManager 的单例实例。
     * @return TokenManager 单例对象。
     * @details 无入参；返回静态内类中维护的唯一实例。
     */
    public static TokenManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * @brief 处理错误响应并转换为调用方需要的结果。
     * @param error 请求失败时的错误。
     * @param callback 结果回调。
     * @return 无返回值。
     * @details 若错误为 YGServerError，则取其错误码与描述，否则使用默认文本；
     *          随后以失败状态和空的 JSONObject 回调结果。
     */
    private void notifyError(VolleyError error, @Nullable ConfigApi.ResultCallback callback) {
        String code = StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }
        if (callback != null) {
            callback.onResult(false, code, message, new JSONObject());
        }
    }

    private void handleErrorCallback(@Nullable ConfigApi.ResultCallback callback, VolleyError error) {
        notifyError(error, callback);
    }

    private void handleFailure(@Nullable ConfigApi.ResultCallback callback, VolleyError error) {
        notifyError(error, callback);
    }

    /**
     * @brief 判断当前是否已经缓存 Token。
     * @return 存在 Token 返回 true，否则返回 false。
     * @details 无入参；内部读取本地 KV 中的 Token 值并判断是否为空字符串。
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * @brief 读取本地缓存的 Token。
     * @return Token 字符串，如果不存在则返回空字符串。
     * @details 无入参；从 ProcessStorage 中按 tokenKey 读取存储的字符串并返回。
     */
    @NonNull
    public String getToken() {
        return ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .decodeString(tokenKey, "");
    }

    /**
     * @brief 获取当前发送请求的剩余冷却时间。
     * @return 剩余冷却秒数；若尚未发送过请求则返回 0。
     * @details 无入参；调用 computeCooldown 并使用默认冷却 60 秒计算剩余时间。
     */
    public long getCooldown() {
        return computeCooldown(60L);
    }

    /**
     * @brief 计算距离下一次可发送请求的剩余时间。
     * @param cooldownSeconds 冷却时长（秒），不大于 0 时按 60 秒处理。
     * @return 剩余等待秒数，若无需等待则为 0。
     * @details 结合 ProcessStorage 中最后一次发送时间戳与 SystemClock.elapsedRealtime 计算差值。
     */
    private long computeCooldown(long cooldownSeconds) {
        long window = cooldownSeconds > 0 ? cooldownSeconds : 60L;
        MMKV storage = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long lastSent = storage.decodeLong(timestampKey, 0L);
        if (lastSent == 0L) {
            return 0L;
        }
        long elapsed = SystemClock.elapsedRealtime() - lastSent;
        if (elapsed <= 0L) {
            return 0L;
        }
        long remaining = (long) Math.ceil((window * 1000.0 - elapsed) / 1000.0);
        return remaining >= 0L ? remaining : 0L;
    }

    /**
     * @brief 请求下发数据并更新发送时间戳。
     * @param account 用于请求的账号。
     * @param callback 结果回调。
     * @return 无返回值。
     * @details 提交 postOneField 请求，成功时记录当前时间戳并通知调用方，失败时经 handleFailure 触发 notifyError。
     */
    public void requestData(String account, @Nullable ConfigApi.ResultCallback callback) {
        new JsonApiClient(SdkCore.getApplication()).postOneField(account, payload -> {
            ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .encode(timestampKey, SystemClock.elapsedRealtime());
            if (callback != null) {
                callback.onResult(true, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            }
        }, error -> handleFailure(callback, error));
    }

    /**
     * @brief 使用账号和密码发起登录请求。
     * @param username 登录用户名。
     * @param password 登录密码。
     * @param callback 登录结果回调。
     * @return 无返回值。
     * @details 调用 postTwoFields，成功后将用户名作为 Token 写入存储并调用功能接口，
     *          失败时通过 notifyError 统一反馈。
     */
    public void login(String username, String password, @Nullable ConfigApi.ResultCallback callback) {
        new JsonApiClient(SdkCore.getApplication()).postTwoFields(username, password, payload -> saveAndNotify(username, callback, payload), error -> handleErrorCallback(callback, error));
    }

    /**
     * @brief 保存登录凭证并同步结果回调。
     * @param token 登录时传入的用户名，作为 Token 保存。
     * @param callback 结果回调。
     * @param payload 登录返回的数据。
     * @return 无返回值。
     * @details 调用 SdkCore.getFunctionBuy().verifyToken，将 Token 写入本地，
     *          最后在回调中返回成功结果。
     */
    private void saveAndNotify(String token, @Nullable ConfigApi.ResultCallback callback, JSONObject payload) {
        SdkCore.getFunctionBuy().verifyToken(token,
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }
                },
                new ResultCallback6() {
                    @Override
                    public void onResult(ErrorInfo errorInfo) {
                    }
                });
        ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .encode(tokenKey, token);
        if (callback != null) {
            callback.onResult(true, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        }
    }
}
