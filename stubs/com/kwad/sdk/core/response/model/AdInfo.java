// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the data of one ad, which the project reads from a loaded ad.
package com.kwad.sdk.core.response.model;

public class AdInfo {

    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo {

        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
