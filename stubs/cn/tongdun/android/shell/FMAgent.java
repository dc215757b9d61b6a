// Stand-in for Tongdun's device fingerprint SDK (cn.tongdun.android.shell.FMAgent): a black box made from the device's Android ID, handed to the callback on a background thread.
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FMAgent {
    private static volatile TDOption option;

    public static void init(Context context, TDOption option) {
        FMAgent.option = option;
        String blackBox = onEvent(context);
        if (option.callback != null) {
            new Thread(() -> option.callback.onEvent(blackBox)).start();
        }
    }

    // The black box of this device; empty before init.
    public static String onEvent(Context context) {
        if (option == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static class Builder {
        private final TDOption option = new TDOption();

        public Builder production(boolean production) {
            option.production = production;
            return this;
        }

        public Builder disableInstallPackageList() {
            option.installPackageListDisabled = true;
            return this;
        }

        public Builder disableSensor() {
            option.sensorDisabled = true;
            return this;
        }

        public Builder callback(FMCallback callback) {
            option.callback = callback;
            return this;
        }

        public TDOption build() {
            return option;
        }
    }
}
