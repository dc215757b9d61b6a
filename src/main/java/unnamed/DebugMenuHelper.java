/*
 * Opens the debug panel only after a runtime permission is granted, with PermissionUtils driving
 * the request. showDebugMenu builds a request whose rationale step always asks again and whose
 * permission screen is shown full-screen, then hands control to one of two callbacks. On grant,
 * debug models are gathered from the debug-feature classes, appended to the shared
 * DebugModelManager and the panel is shown; on denial the user is told through a dialog and a
 * toast instead.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.DebugCreateJump;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.DebugCreateRoute;
import com.syvetor.main.debug.FunctionSwitch;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugMenuHelper {

    /**
     * Needs a live Activity: it is captured by both callbacks and used to build the models, the
     * dialog and the toast, which run only after the permission flow returns.
     */
    public static void showDebugMenu(Activity debugActivity) {
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // The five feature models are all built, each bound to debugActivity,
                        // before the manager is touched; the order they are appended in below
                        // differs from this build order, with the jump-ad model going first after
                        // the edit-item model.
                        DebugModel informationDisplayModel = InformationDisplay.getDebugModel(debugActivity);
                        DebugModel debugCreateRouteModel = new DebugCreateRoute().getDebugModel(debugActivity);
                        DebugModel debugCreateJuMpModel = new DebugCreateJump().getDebugModel(debugActivity);
                        DebugModel debugCreateJumpADModel = new DebugCreateJumpAd().getDebugModel(debugActivity);
                        DebugModel informationEditModel = InformationEdit.getDebugModel(debugActivity);
                        // 配置DebugTool
                        DebugModelManager debugModelManager = DebugModelManager.getInstance(AppHelper.getApplication()).clear()
                                .appendModel(
                                        DebugModel.newDebugModel(AppHelper.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                .appendItem(com.syvetor.main.debug.InformationEdit.createEditItem(debugActivity)))
                                .appendModel(debugCreateJumpADModel)
                                .appendModel(informationDisplayModel)
                                .appendModel(debugCreateRouteModel)
                                .appendModel(debugCreateJuMpModel)
                                .appendModel(informationEditModel)
                                .appendModel(FunctionSwitch.getDebugModel());
                        // 如果已经集成组件服务DebugTool, 则追加其调试项
                        DebugModel debugModel = ComponentManager.Companion.getInstance().getDebugToolService().getDebugModel();
                        // The optional component model is appended after all the built-in models.
                        if (debugModel != null) {
                            debugModelManager.appendModel(debugModel);
                        }
                        // Called last, so every model, including the optional component one, is
                        // registered before the panel is requested.
                        debugModelManager.showDebugPanel();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A forever-denied permission can no longer be asked for through the
                        // system prompt, so the dialog appears only in that case; the toast below
                        // follows on every denial.
                        if (permissionsDeniedForever.size() > 0) {
                            AppHelper.showMessageDialog(debugActivity, StringDecoder.decode(new byte[]{}, new byte[]{})
                                    , false);
                        }
                        ToastHelper.showToast(debugActivity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }).theme(ScreenUtils::setFullScreen)
                .request();
    }
}
