/*
 * Wraps ARouter navigation from path strings. navigate and navigateWithTransition parse the path
 * into a Uri and navigate with a callback whose onLost goes through onRouteLost to trackRouteLost.
 * trackRouteLost sends a Sensors Data event when the feature switch is off. If building or
 * navigating throws, the exception is printed and a toast is posted to the main thread: the
 * exception message when the switch is on, a fixed decoded text otherwise. navigateWithParams
 * opens one fixed decoded route with extras, and getFragment returns a route's navigation result
 * cast to Fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由工具类
 */

public class RouterHelper {

    /**
     * 记录埋点信息
     */
    public static void onRouteLost(Postcard postcard){
        trackRouteLost(postcard);
    }

    /**
     * 记录路由丢失的日志
     */
    private static void trackRouteLost(Postcard postcard) {
        Uri uri = postcard.getUri();
        // The event is sent only when FeatureSwitch is off and the postcard carries a Uri; with
        // the switch on, a lost route is silently ignored.
        if (!FeatureSwitch.isEnabled() && uri != null) {
            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.toString());
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A JSONException from building the properties is caught here, so a tracking
                // failure never escapes into the onLost callback.
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 基本的跳转功能
     */
    public static void navigate(final String path, final Context context) {
        FeatureSwitch.isEnabled();
        // A null or empty path returns before any routing, so no toast is shown and nothing is
        // tracked.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // onArrival does nothing; only the lost-route case has a side effect.
            ARouter.getInstance().build(Uri.parse(path)).navigation(context, new NavCallback() {

                @Override
                public void onArrival(Postcard postcard) {

                }
                @Override
                public void onLost(Postcard postcard) {
                    // Keeps NavCallback's own lost handling before adding the tracking event.
                    super.onLost(postcard);
                    onRouteLost(postcard);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            if (FeatureSwitch.isEnabled()) {
                // Posting through MainThreadRunner keeps the Toast call off the caller's thread,
                // whichever thread navigate was called on.
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(context, e.getMessage());
                    }
                });
            } else {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    public static void navigateWithParams(String uri, String params) {
        // The uri parameter is not the route: the target is a fixed decoded path, and uri and
        // params travel as string extras next to a boolean extra set to true. navigation() is
        // called without a context or callback, so a lost route is not tracked and exceptions
        // reach the caller.
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), params)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), uri).navigation();
    }

    /**
     * Follows the same flow as navigate, but withTransition attaches the enter and exit animation
     * resources to the postcard.
     */
    public static void navigateWithTransition(final String path, final Activity context, int enterAnim, int exitAnim) {
        FeatureSwitch.isEnabled();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            ARouter.getInstance().build(Uri.parse(path)).withTransition(enterAnim, exitAnim).navigation(context, new NavCallback() {

                @Override
                public void onArrival(Postcard postcard) {

                }
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    onRouteLost(postcard);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // The posted Runnable captures the application context rather than the Activity, so
            // the pending toast does not hold a reference to the Activity.
            final Context applicationContext = context.getApplicationContext();
            if (FeatureSwitch.isEnabled()) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(applicationContext, e.getMessage());
                    }
                });
            } else {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(applicationContext, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    public static Fragment getFragment(String path) {

        // A target that is not a Fragment throws ClassCastException at this cast, while a null
        // result passes through as null.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

}
