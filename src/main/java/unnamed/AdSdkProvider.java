/*
 * Contract for an ad SDK wrapper: initialise it with a channel id, load an ad by vendor and
 * position id, and show a muted or unmuted reward video.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface AdSdkProvider extends AppContextProvider {

    void initSdk(Context context, String channelId);

    void loadAd(Activity activity, String adVendor, String positionId, RequestCallback callback);

    void showRewardVideo(Activity activity, boolean shouldMute, ResultCallback5 callback);


}
