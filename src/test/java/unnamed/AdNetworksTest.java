/*
 * Checks two effects of ad-network setup under Robolectric. The first runs the ad provider's full
 * init with a LaunchConfig and then probes each network's SDK: GDT must return a buyer id,
 * Kuaishou a load manager, and Baidu must appear among the Application's activity lifecycle
 * callbacks. The second gives TencentAdPlatform two resumes of the same activity and checks that
 * the permission request seen after the first is still the last one after the second.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.syvetor.basis.componentprovider.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    @Test
    public void theSdkStartInitsGdtKuaishouAndBaiduWithTheAppsIds() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK's full init as the app runs it after the consent: the app's settings through SdkConfigProvider
        ComponentManager.Companion.getInstance().getAdProvider().init(app, new LaunchConfig());

        assertNotNull(GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>()));
        assertNotNull(KsAdSDK.getLoadManager());
        // Baidu's SDK follows the activity in front once it has started
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        // Baidu's callback class is not named here, so it is matched by its package prefix.
        assertTrue(callbacks.stream().anyMatch(callback -> callback.getClass().getName().startsWith("com.baidu.")));
    }

    @Test
    public void gdtAsksForItsPermissionsOnceThoughTheActivityResumesAfterTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentAdPlatform gdt = new TencentAdPlatform();
        gdt.onActivityResumed(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A non-null request shows that the first resume asked for permissions.
        assertNotNull(asked);

        // the user denies, and the activity resumes as the dialog closes
        gdt.onActivityResumed(activity);

        // assertSame compares identity: a second request, even for the same permissions, would
        // replace this object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
