// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a draw (full-screen video feed) ad; the
// stand-in plays no video and downloads no apps, so its video and download settings change nothing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }
}
