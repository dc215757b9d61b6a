package com.syvetor.idiom.permission;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.MainProvider;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The storage permission check of the main business service, as MainProvider finds it. The permission page cannot
 * be created here: its statement texts are hidden strings, empty in this copy, and it sets a bold span on their first
 * characters; so the answer to the permission request is handed to the page that the check started.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomCheckPermissionActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> steps = new ArrayList<>();
    private final PermissionRequest request = new PermissionRequest() {
        @Override
        public void prepare() {
            steps.add("prepare");
        }

        @Override
        public void complete() {
            steps.add("complete");
        }
    };

    @Before
    public void handUtilcodeTheApp() {
        // what the utilcodex AAR's content provider does when the app starts, and Robolectric does not, per test
        Utils.init(app);
    }

    private IdiomCheckPermissionActivity checkAndAnswer(int answer) {
        IMainBusinessService service =
                (IMainBusinessService) ARouter.getInstance().build(MainProvider.MAIN_SERVICE_PATH).navigation(app);
        service.checkPermission(request);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IdiomCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        IdiomCheckPermissionActivity page = Robolectric.buildActivity(IdiomCheckPermissionActivity.class, started).get();
        int[] results = {answer, answer};
        page.onRequestPermissionsResult(1, STORAGE, results);
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void grantedPermissionCompletesTheRequest() {
        IdiomCheckPermissionActivity page = checkAndAnswer(PackageManager.PERMISSION_GRANTED);

        assertEquals(List.of("prepare", "complete"), steps);
        assertTrue(page.isFinishing());
    }

    @Test
    public void deniedPermissionIsNotAskedAgainWithinADay() {
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        checkAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("prepare", "complete"), steps);

        steps.clear();
        IMainBusinessService service =
                (IMainBusinessService) ARouter.getInstance().build(MainProvider.MAIN_SERVICE_PATH).navigation(app);
        service.checkPermission(request);
        assertEquals(List.of("complete"), steps);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
