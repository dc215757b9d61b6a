// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): what the app lets the SDK read of the device; the stand-in reads none.
package com.kwad.sdk.api;

public interface KsCustomController {

    String getAndroidId();

    String getImei();

    String getOaid();

    boolean canUseOaid();

    boolean canUsePhoneState();

    boolean canReadInstalledPackages();
}
