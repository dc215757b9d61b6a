package unnamed;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求加签
 */
public class RequestSigner {

    private static final String signField = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String dataField = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String charset = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static volatile String cachedKey;

    private static String hmacHex(String key, String content) throws Exception {
        byte[] keyBytes = key.getBytes(charset);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, algorithm);

        Mac mac = Mac.getInstance(algorithm);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(content.getBytes(charset));

        StringBuilder sb = new StringBuilder();
        for (byte b : rawHmac) {
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    // 拼接参与签名的字符串
    private static String buildSignString(JSONObject data) {
        String value = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(value) && data.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            value =  data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                value = CryptoUtils.decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + value
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static String getStoredKey() {
        return ModuleRegistry.getInstance(DeviceInfoProvider.class).getCountryCode();
    }

    private static String getCachedKey() {
        if (cachedKey == null) {
            synchronized (RequestSigner.class) {
                String raw = getStoredKey();
                try {
                    cachedKey = !TextUtils.isEmpty(raw) ? CryptoUtils.encrypt(raw) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedKey;
    }

    private static String getAppKey() {
        return ModuleRegistry.getInstance(DeviceInfoProvider.class).getImei();
    }

    public static void sign(JSONObject data){
        String signer = getCachedKey();
        String signature = computeSignature(data);
        if(!TextUtils.isEmpty(signer) && !TextUtils.isEmpty(signature)){
            try {
                data.put(signField, signer);
                data.put(dataField, signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String computeSignature(JSONObject data){
        String deviceKey = getAppKey();
        if(TextUtils.isEmpty(deviceKey)){
            return null;
        }
        String input = buildSignString(data);
        String signature = null;
        try {
            signature = hmacHex(deviceKey, input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }
}
