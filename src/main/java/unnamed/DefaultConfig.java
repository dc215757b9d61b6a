/*
 * A module that reports every action as available and no feature as supported, ignores
 * initialization input, and marks itself initialized as soon as it is constructed.
 */
package unnamed;

import android.content.Context;

public class DefaultConfig extends BaseModule {
    
    @Override
    public boolean isAvailable(int action) {
        return true;
    }

    @Override
    public String getId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onInit(Context ctx, AdConfig cfg) {
    }

    @Override
    public boolean hasFeature(int feature) {
        return false;
    }

    public DefaultConfig() {
        markInitialized();
    }
}
