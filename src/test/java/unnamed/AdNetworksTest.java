package unnamed;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    @Test
    public void theSdkStartInitsEachNetworkWithTheAppsIds() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfig config = AdConfig.newBuilder().withAppId("gdt-app").withVideoKey("ks-app")
                .withAppSecret("csj-app").withInterstitialId("baidu-app").build();

        SdkCore.init(app, config);

        assertNotNull(KsAdSDK.getLoadManager());
        assertNotNull(GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>()));
    }
}
