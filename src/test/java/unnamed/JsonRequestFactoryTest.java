/*
 * Builds a signed request with JsonRequestFactory and reverses each encoding to check the round
 * trip. The signed common params are read back from the header, and the params from the
 * Convert-encoded body. A Convert-encoded answer is parsed back into the original envelope.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.yao.guang.convert.Convert;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestFactoryTest {

    @Test
    public void signedRequestAndItsAnswerSurviveTheEncodeDecodeRoundTrip() throws Exception {
        JSONObject params = new JSONObject().put("position", "1002");
        // The fixed time value keeps the signature the same from one run to the next.
        JSONObject common = new JSONObject().put("appId", "a1").put("time", 1700000000000L);
        String sign = Convert.sign(common);
        // The common params are copied before "sign" is added, so common stays unsigned and its
        // signature can be recomputed later.
        String signed = new JSONObject(common.toString()).put("sign", sign).toString();
        // The URL is never contacted: the request is only built here and its answer parsed by
        // hand.
        JsonRequestFactory factory = (JsonRequestFactory) JsonRequestFactory.newBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://127.0.0.1:1").setParams(params).build();
        JsonRequestFactory.TextRequest request =
                (JsonRequestFactory.TextRequest) factory.createRequest(signed, factory.getRequestParams());

        // the signed common params travel in a header, the params Convert-encoded in the body
        JSONObject header = new JSONObject(request.getHeaders().values().iterator().next());
        // Removing "sign" leaves the header with only the common fields, so signing it again must
        // give the same value.
        assertEquals(sign, header.remove("sign"));
        assertEquals(sign, Convert.sign(header));
        JSONObject body = new JSONObject(Convert.decode(new String(request.getBody(), StandardCharsets.UTF_8)));
        // optExtraObject pulls the caller's params out of the decoded body, and they must match
        // exactly.
        assertEquals(params.toString(), UrlBuilder2.optExtraObject(body).toString());

        // the server's answer, Convert-encoded, comes back decoded
        String envelope = new JSONObject().put("code", 0).put("msg", "").put("data", params).toString();
        // The encoded envelope is wrapped as the raw response bytes, the same form the server
        // would send.
        Response<String> answer = request.parseNetworkResponse(
                new NetworkResponse(Convert.encode(envelope).getBytes(StandardCharsets.UTF_8)));
        assertTrue(answer.isSuccess());
        // The result is the decoded text, identical to the envelope, not the encoded form.
        assertEquals(envelope, answer.result);
    }
}
