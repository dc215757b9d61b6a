/*
 * Gatekeeping checks. isAllowedPackage rejects the configured target when it appears in a
 * blocklist. isEnabledByConfig decides enablement from a provider override or, failing that, a
 * stored tag.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigChecks {
    /**
     * Returns a new mutable list of three decoded strings in fixed order.
     */
    public static List<String> buildStringList(){
        List<String> beans = new ArrayList<>();
        beans.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        beans.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        beans.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        return beans;
    }

    public static boolean isAllowedPackage() {
        String packageName = AppConfig.configTarget;
        String[] strings = new String[] {};
        List<String> packageLis = Arrays.asList(strings);
        // The first entry equal to AppConfig.configTarget makes the result false; no match returns
        // true.
        for (String e : packageLis) {
            boolean equals = packageName.equals(e );
            if (equals) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{});
        return true;
    }

    public static boolean isEnabledByConfig() {
        // A non-null override wins outright, whether true or false, and skips the tag lookup.
        Boolean enable = ComponentManager.Companion.getInstance().getConfigProvider().getEnableOverride();
        if(enable != null){
            return enable;
        }
        String tag = ApkValueStore.getValue(AppHelper.getApplication());
        // Comparison runs on the decoded value, so a null tag matches nothing and the method ends
        // up returning false.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tag)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tag)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tag)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tag)) {
            return true;
        }
        // Any of the four matches returns true; every other tag falls through to here.
        return false;
    }
}
