/*
 * Requests a permission through PermissionUtils. Once it is granted, the code registers a debug
 * model holding an InformationEdit item and shows the debug panel. On denial it shows a toast,
 * preceded by a message dialog when any permission was denied forever. The theme callback makes
 * the permission screen's activity full screen. getBuildType separately maps the string from
 * DeviceInfoHelper.resolveOaid(true) to one of several fixed labels, or to an empty string when
 * nothing matches.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPermissionRequester {

    private Activity activity;

    public DebugPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestDebugPermission() {
        PermissionUtils permissionUtils = PermissionUtils.permission(StringDecoder.decode(new byte[]{},
                new byte[]{})).
                rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The model is built with the application context, but the edit item uses
                        // the stored activity, so the requester must be created with a live
                        // activity.
                        DebugModelManager.getInstance(AppHelper.getApplication()).
                                appendModel(DebugModel.newDebugModel(AppHelper.getApplication(),
                                        StringDecoder.decode(new byte[]{}, new byte[]{})).
                                        appendItem(InformationEdit.createItem(activity))
                                ).showDebugPanel();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // The dialog appears only for permanent denials, while the toast below
                        // follows every denial.
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppHelper.showMessageDialog(activity, StringDecoder.decode(new byte[]{},
                                    new byte[]{}), false);
                        }
                        ToastHelper.showToast(activity, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                });
        // The theme is set and request is called last, once the rationale and callback are in
        // place. The callback's parameter shadows the field, so full screen applies to the
        // permission activity, not to the caller's activity.
        permissionUtils.theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                ScreenUtils.setFullScreen(activity);
            }
        }).request();
    }

    public static String getBuildType() {
        String mEnvironment = DeviceInfoHelper.resolveOaid(true);
        // Calling equals on the constants rather than on mEnvironment lets a null result fall
        // through the chain to the else branch.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mEnvironment)) {
            mEnvironment = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AppConfig.configRank.equals(mEnvironment)) {
            mEnvironment = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(mEnvironment)) {
            mEnvironment = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(mEnvironment)) {
            mEnvironment = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            // A value that matches none of the four constants becomes an empty string, not the raw
            // input.
            mEnvironment = "";
        }
        return mEnvironment;
    }
}
