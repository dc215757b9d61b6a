/*
 * Chain-of-responsibility link that returns true to stop an event here, or otherwise defers to
 * nextFilter. An event name found in DeviceInfoProvider's blocked-package list counts as a package
 * match. Three decoded check-event names each apply their own test instead. Those tests are a zero
 * code field, a package match, or a package match whose status field is not 200.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class EventFilter implements EventHandler2 {

    private final EventHandler2 nextFilter;

    public EventFilter(EventHandler2 nextFilter) {
        this.nextFilter = nextFilter;
    }

    @Override
    public boolean handle(String eventName, JSONObject securityParams) {
        List<String> packageNameList = ModuleRegistry.getInstance(DeviceInfoProvider.class).getBlockedPackages();
        int codeState = securityParams.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean codeFlag = (codeState == 0);
        //获取到数据包名是否一致
        boolean packageFlag = false;
        if (packageNameList != null && packageNameList.size() > 0 && packageNameList.contains(eventName)) {
            packageFlag = true;
        }
        boolean packageCodeFlag = packageFlag && securityParams.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 200;
        boolean packageCheckEvent = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName);
        boolean codeCheckEvent = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName);
        boolean packageCodeCheckEvent = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName);

        // Ordinary events stop only on a package match, while each check event stops only when its
        // own test holds. For example, the code-check event stops when its code field is 0 or
        // absent, since optInt defaults to 0.
        if (!codeCheckEvent && !packageCodeCheckEvent && !packageCheckEvent) {
            if (packageFlag) {
                return true;
            }
        } else if (codeCheckEvent && codeFlag || packageCodeCheckEvent && packageCodeFlag
                || packageCheckEvent && packageFlag) {
            return true;
        }
        // With no next filter the event is reported as not handled.
        return nextFilter != null ? nextFilter.handle(eventName, securityParams) : false;
    }
}
