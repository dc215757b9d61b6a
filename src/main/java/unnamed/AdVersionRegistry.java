/*
 * Maps ad-source type keys to AdVersion values and reports a version code and name for each type,
 * taken either from the AdVersion target values or from AdSourceManager.getConfig. The static
 * block fills adVersionByKey once at class load, and both lookup methods return no real data for
 * keys outside that map. loadVersionInfo caches each successful lookup in versionInfoCache, and
 * loadAllVersions walks every registered key to fill that cache ahead of use.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class AdVersionRegistry {

    public static final String prefixKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String suffixKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Filled only by the static block; its key set decides which types every lookup in this class
     * accepts.
     */
    public static final Map<String, AdVersion> adVersionByKey = new HashMap<>();
    /**
     * Holds only successful loadVersionInfo results; failed lookups are not stored, so they are
     * tried again on the next call.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    static {
        // Keys are decoded at class load; if two keys decode to the same text, the later put
        // replaces the earlier AdVersion.
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.CSJ);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.GDT);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.KuaiShou);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.MOBVISTA);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.BAIDU);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Sigmob);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Vloveplay);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.MUSTANG);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.CSJMediation);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.TopOn);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.Bingomobi);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.OPPO);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.VIVO);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.TANX);
        adVersionByKey.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdVersion.ZJ);
    }

    /**
     * Builds a fresh VersionInfo on each call and never returns null; an unknown type yields name
     * null and code 0, otherwise the AdVersion target code and name are copied in.
     */
    @NonNull
    public static VersionInfo getVersionInfo(String type){
        VersionInfo versionInfo = new VersionInfo();
        AdVersion adVersion = adVersionByKey.get(type);
        if(adVersion == null){
            return versionInfo;
        }
        versionInfo.code = adVersion.getTargetCode();
        versionInfo.name = adVersion.getTargetName();
        return versionInfo;
    }

    /**
     * Returns null both for unregistered types and when getConfig finds nothing; the registry
     * check runs before the cache check.
     */
    public static VersionInfo loadVersionInfo(String type) {
        // 不认识的类型，就不处理
        AdVersion adVersion = adVersionByKey.get(type);
        if (adVersion == null) {
            return null;
        }
        // 缓存有，就直接返回
        if (versionInfoCache.containsKey(type)) {
            return versionInfoCache.get(type);
        }
        // 尝试获取SDK版本
        ReflectInfo versionReflectInfo = AdSourceManager.getConfig(type);
        if (versionReflectInfo == null) {
            return null;
        }
        // 获取成功，放入缓存
        VersionInfo versionInfo = new VersionInfo();
        // The reflected count becomes the version code and the reflected name becomes the version
        // name.
        versionInfo.code = versionReflectInfo.count;
        versionInfo.name = versionReflectInfo.name;
        versionInfoCache.put(type, versionInfo);
        return versionInfo;
    }

    /**
     * Called only for its side effect of filling the cache; results are discarded, so types whose
     * lookup fails stay uncached.
     */
    public static void loadAllVersions() {
        for (String type : adVersionByKey.keySet()) {
            loadVersionInfo(type);
        }
    }

    /**
     * Mutable holder; loadVersionInfo hands the same cached instance to every caller, so changing
     * its fields changes what later calls return.
     */
    public static final class VersionInfo {
        public String name;
        public int code;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

}
