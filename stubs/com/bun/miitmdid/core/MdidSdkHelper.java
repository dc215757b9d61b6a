// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): an OAID made from the device's Android ID, handed to the listener on a background thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    // Returns 0: the request was taken; the answer comes through the listener.
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        IdSupplier supplier = () -> oaid;
        new Thread(() -> listener.OnSupport(true, supplier)).start();
        return 0;
    }
}
