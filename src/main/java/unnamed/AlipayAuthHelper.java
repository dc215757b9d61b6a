/*
 * Runs an Alipay authorization: it fetches encrypted auth info through LoginApi, decrypts it,
 * passes it to the Alipay SDK's AuthTask.authV2, and turns the result map into exactly one
 * callback outcome. Data flows from the LoginApi response JSON to a nested object, then a Base64
 * field, AuthInfoDecryptor, a UTF-8 string, authV2 and ConfigParser2, whose fields pick success,
 * cancel or error. The three notify helpers are the only route to the callback and drop the event
 * when the callback is null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class AlipayAuthHelper {

    private static final String authInfoKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The result codes below are compared with the parsed Alipay result: the status codes with
     * getTitle() and the memo codes with getContent().
     */
    private static final String resultSuccessCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultCancelCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultNetworkErrorCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultMemoSuccessCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultMemoCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultDefaultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String resultFallbackCode = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns nothing; the outcome arrives only through the callback, which may be null.
     */
    public static void startAlipayAuth(Activity activity, AlipayAuthCallback callback) {
        try {
            // The first lambda handles a successful request, and the second passes the request
            // error's message on as an auth error.
            LoginApi.getInstance().requestWithToken(response -> {
                JSONObject info = response.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Without the nested info object there is nothing to decrypt, so the flow stops
                // here with an error.
                if (info == null) {
                    notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                String authInfoBase64 = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // optString returns an empty string for a missing key, so this check covers both
                // an absent field and an empty one.
                if (TextUtils.isEmpty(authInfoBase64)) {
                    notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                // The auth info arrives Base64-encoded and encrypted
                byte[] encryptedData = Base64.decode(authInfoBase64, Base64.DEFAULT);
                // Decryption must happen before the SDK call, because authV2 needs the plain auth
                // string.
                byte[] decryptedBytes = AuthInfoDecryptor.decrypt(encryptedData);
                String raw = new String(decryptedBytes, StandardCharsets.UTF_8);

                AuthTask authTask = new AuthTask(activity);
                // The second argument asks the SDK to show its loading indicator, and the returned
                // map holds the SDK's raw result fields.
                Map<String, String> result = authTask.authV2(raw, true);
                ConfigParser2 authResult = new ConfigParser2(result, true);
                String resultStatus = authResult.getTitle();

                // Success needs both the success status and the matching memo; a success status
                // with any other memo falls through to the later branches.
                if (TextUtils.equals(resultStatus, resultSuccessCode) && TextUtils.equals(authResult.getContent(), resultMemoCode)) {
                    String channel = authResult.getChannel();
                    String accessTokenOrMedium = authResult.getMedium();

                    // Both channel and medium must be non-empty to build the bean; if either is
                    // missing, the flow reports an error instead of a partial success.
                    if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(accessTokenOrMedium)) {
                        notifySuccess(callback, new AlipayAuthBean(channel, accessTokenOrMedium));
                    } else {

                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } else if (TextUtils.equals(resultStatus, resultCancelCode)) {
                    notifyCancel(callback);
                } else if (TextUtils.equals(resultStatus, resultNetworkErrorCode)) {
                    notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (TextUtils.equals(authResult.getContent(), resultDefaultCode)) {
                    // This branch is reached only when the status matched neither cancel nor
                    // network error, and the memo alone then selects this error message.
                    notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }, error -> {
                // getMessage() may return null, and that null is forwarded to onError as is.
                notifyError(callback, error.getMessage());
            });
        } catch (Exception ex) {
            // Exceptions thrown inside the lambdas reach this catch only if LoginApi invokes them
            // before requestWithToken returns; otherwise this catch sees only failures from the
            // request call itself.
            ex.printStackTrace();
            notifyError(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * A null callback silently discards the event, so the caller never hears of it.
     */
    private static void notifyError(AlipayAuthCallback callback, String message) {
        if (callback != null) callback.onError(message);
    }

    private static void notifyCancel(AlipayAuthCallback callback) {
        if (callback != null) callback.onCancel();
    }

    private static void notifySuccess(AlipayAuthCallback callback, AlipayAuthBean bean) {
        if (callback != null) callback.onSuccess(bean);
    }
}
