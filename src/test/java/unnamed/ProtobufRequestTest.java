package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The protobuf requests to the SDK's server (its stand-in on loopback), on the SDK's default Volley queue. */
@RunWith(RobolectricTestRunner.class)
public class ProtobufRequestTest {
    private SdkServer server;
    private final AtomicReference<AdConfigProto.AdConfigResp> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> failure = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private void requestPositionConfig(String position) throws InterruptedException {
        AdConfigProto.AdConfigRequest body = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(position).setSessionId("s1").setRealtimeBid(true).build();
        NetworkQueues.getDefaultQueue(RuntimeEnvironment.getApplication()).add(new ProtobufRequest.ProtoNetRequest<>(
                Request.Method.POST, server.getHost(), "{\"sign\":\"s\"}", body,
                AdConfigProto.AdConfigResp.getDefaultInstance(), false, answer::set, failure::set));
        for (int i = 0; i < 500 && answer.get() == null && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void positionConfigComesBackWithItsAdSources() throws Exception {
        requestPositionConfig("1002");

        AdConfigProto.AdConfigResp config = answer.get();
        assertEquals(null, failure.get());
        assertEquals("stg-1002", config.getStgId());
        assertEquals(2, config.getConfigsCount());
        assertEquals("945000002", config.getConfigs(0).getAdId());
        assertEquals("KuaiShou", config.getConfigs(1).getAdPlatform());
    }

    @Test
    public void serverErrorCodeReachesTheErrorCallbackAsYGServerError() throws Exception {
        requestPositionConfig("9999");

        assertEquals(null, answer.get());
        assertTrue(failure.get() instanceof YGServerError);
        YGServerError error = (YGServerError) failure.get();
        assertEquals(SdkServer.CODE_NOT_FOUND, error.getErrorCode());
        assertTrue(error.getMessage().contains("9999"));
    }
}
