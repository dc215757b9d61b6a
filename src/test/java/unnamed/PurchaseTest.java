package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's pay modules as its start registers them: WeChat pay and Alipay (the purchase's two ways to pay). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @After
    public void unpaid() {
        PayTask.setResultStatus("4000");
    }

    @Test
    public void aPayEndsUnpaidWhereThePaySdkIsNotThere() throws Exception {
        // the user's consent starts the SDK, which registers its modules
        AppInitializer2.getInstance().initOnce();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // even with a paid answer set on Alipay's stand-in: neither pay SDK counts as present in this copy
        PayTask.setResultStatus("9000");

        ModuleRegistry.getInstance(WxPayProvider.class).pay(activity, "{\"appid\":\"wx-app\"}", new AdStateListener() {
            @Override
            public void onReady() {
                events.add("wechat paid");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                events.add("wechat " + errorCode);
            }
        });
        ModuleRegistry.getInstance(AdSdkProvider.class).loadAd(activity, "order", "", new RequestCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("alipay " + code);
            }

            @Override
            public void onSuccess() {
                events.add("alipay paid");
            }
        });
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("wechat 2", "alipay 501"), events);
    }
}
