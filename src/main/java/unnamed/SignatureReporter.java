/*
 * Computes a colon-separated hex digest of the app's first signing certificate and uses it in two
 * ways. reportSignature posts the digest with device and app identifiers to a server URL, but only
 * when SdkCore is in debug mode. isSignatureValid compares the digest's Convert-encoded form with
 * an expected string. getSignatureDigest does the package lookup, X.509 parsing and hashing, and
 * toHexString does the formatting. Both public entry points catch exceptions rather than throwing
 * them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureReporter {
    /**
     * Example: bytes {-1, 0x7f} give "ffffffff", trimmed to "ff", and "7f", so the result is
     * "FF:7F". An empty array gives an empty string.
     */
    private static String toHexString(byte[] signature) {
        StringBuilder result = new StringBuilder(signature.length * 2);
        for (int i = 0; i < signature.length; i++) {
            String hexByte = Integer.toHexString(signature[i]);
            int len = hexByte.length();
            if (len == 1) {
                // A single hex digit, as for small positive bytes, gets a prefix so that each byte
                // takes two characters.
                hexByte = lIllllI.II1i(new byte[]{}, new byte[]{}) + hexByte;
            }
            // negative bytes are sign-extended, keep only the last two digits
            if (len > 2) {
                hexByte = hexByte.substring(len - 2, len);
            }
            result.append(hexByte.toUpperCase());
            if (i < signature.length - 1) {
                // The separator goes only between pairs, never after the last one.
                result.append(':');
            }
        }
        return result.toString();
    }

    public static void reportSignature(Context context) {
        // Outside debug mode nothing is computed or sent.
        if(!SdkCore.isDebug())
            return;
        try {
            String realSignature = getSignatureDigest(context, lIllllI.II1i(new byte[]{}, new byte[]{}));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(lIllllI.II1i(new byte[]{}, new byte[]{}), SdkCore.getDeviceIdentity(SdkCore.getApplication()));
                jsonObject.put(lIllllI.II1i(new byte[]{}, new byte[]{}), SdkCore.getAppKey());
                jsonObject.put(lIllllI.II1i(new byte[]{}, new byte[]{}), realSignature);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String matchUrl = UrlBuilder2
                    .buildUrl(ModuleRegistry.getInstance(DeviceInfoProvider.class).getAppVersionCode() == 0 ? UrlBuilder2.getApiHost() : UrlBuilder2.getApiHost(),
                            lIllllI.II1i(new byte[]{}, new byte[]{}), lIllllI.II1i(new byte[]{}, new byte[]{}));

            JsonRequestFactory request = JsonRequestFactory.newBuilder(context)
                    .setUrl(matchUrl)
                    .setParams(jsonObject)
                    .setTimeout(1)
                    .setListener(jsonObject1 -> {
                        // A response without this field reads as -1 and goes to the info branch,
                        // as any value other than 1 does.
                        if (jsonObject1.optInt(lIllllI.II1i(new byte[]{}, new byte[]{}), -1) == 1)
                            LogHelper.error(lIllllI.II1i(new byte[]{}, new byte[]{}), lIllllI.II1i(new byte[]{}, new byte[]{}));
                        else
                            LogHelper.info(lIllllI.II1i(new byte[]{}, new byte[]{}), lIllllI.II1i(new byte[]{}, new byte[]{}));
                    }).setErrorListener(error -> {
                        LogHelper.info(lIllllI.II1i(new byte[]{}, new byte[]{}), lIllllI.II1i(new byte[]{}, new byte[]{}));
                    }).build();
            // Any exception, such as a missing package or an unknown digest algorithm, is dropped
            // here, so reporting does not throw to the caller.
            request.send();
        }catch(Exception e){}
    }

    private static String getSignatureDigest(Context context, String str) throws Exception {
        // 64 = PackageManager.GET_SIGNATURES
        byte[] byteSignature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance(lIllllI.II1i(new byte[]{}, new byte[]{})).generateCertificate(new ByteArrayInputStream(byteSignature));
        // Hashes the certificate's DER encoding with the algorithm named by str, then formats the
        // hash through toHexString.
        return toHexString(MessageDigest.getInstance(str).digest((x509.getEncoded())));
    }

    public static boolean isSignatureValid(Context context, String expectSignature) {
        // The item is marked checked before the input is validated, so it is recorded even when
        // expectSignature is empty.
        StandardChecker.markItemChecked(2);
        if (expectSignature == null || expectSignature.length() == 0) {
            LogHelper.info(null, lIllllI.II1i(new byte[]{}, new byte[]{}));
            return false;
        }
        try {
            // The hex digest goes through Convert.encode before the comparison, so expectSignature
            // must be in that encoded form, not the raw hex.
            return TextUtils.equals(Convert.encode(getSignatureDigest(context, lIllllI.II1i(new byte[]{}, new byte[]{}))), expectSignature);
        } catch (Exception e) {
            // a signature that cannot be read counts as invalid
            return false;
        }
    }

    /**
     * Constant key names; interface fields are implicitly public static final.
     */
    public interface SignatureKeys {
        String keyAppVersion = lIllllI.II1i(new byte[]{}, new byte[]{});
        String keyDeviceId = lIllllI.II1i(new byte[]{}, new byte[]{});
        String keySignature = lIllllI.II1i(new byte[]{}, new byte[]{});
    }

}
