// Stand-in for CacheWebView's CacheType (ren.yale.android.cachewebviewlib): how a web resource is cached.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    NORMAL
}
