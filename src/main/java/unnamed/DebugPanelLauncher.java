/*
 * Requests one runtime permission and, once it is granted, opens a debug panel filled with app and
 * SDK information; when it is refused, the user is told instead.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.SdkInformationDisplay;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher {
    public static void showDebugPanel(Activity hostActivity) {
        // The rationale hook always asks again, and the theme hook makes the permission screen
        // full-screen; the flow only starts at the request() call at the end of the chain.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        DebugModel model = InformationDisplay.create(hostActivity);
                        // SDK details are produced by this lambda rather than here, so they are
                        // gathered only when DebugModel invokes it.
                        DebugModel sdkData = DebugModel.newDebugModel(hostActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), () -> SdkInformationDisplay.displayInfo(hostActivity));
                        // Both entries go to the application-wide DebugModelManager instance in
                        // app-then-SDK order before the panel is shown.
                        DebugModelManager.getInstance(AppHelper.getApplication()).appendModel(model).appendModel(sdkData).showDebugPanel();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A dialog appears only when some permission was denied permanently; the
                        // toast below is shown on every denial.
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppHelper.showMessageDialog(hostActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        }
                        ToastHelper.showToast(hostActivity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                })
                .theme(screenAdaptation -> ScreenUtils.setFullScreen(screenAdaptation))
                .request();
    }
}
