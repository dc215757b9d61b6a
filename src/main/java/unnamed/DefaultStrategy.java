/*
 * A BaseModule that needs no setup: onInit does nothing, isInitialized always reports true, and
 * hasFeature and isAvailable always answer false for any argument.
 */
package unnamed;

import android.content.Context;

public class DefaultStrategy extends BaseModule {
    @Override
    public String getId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onInit(Context context, AdConfig config) {

    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public boolean hasFeature(int feature) {
        return false;
    }

    @Override
    public boolean isAvailable(int size) {
        return false;
    }
}
