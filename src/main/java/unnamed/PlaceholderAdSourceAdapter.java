/*
 * Module whose id is the source id given at construction and whose initialization only logs that
 * id as a warning, setting up no ad platform.
 */
package unnamed;

import android.content.Context;

public class PlaceholderAdSourceAdapter extends BaseModule {
    private final String sourceId;

    public PlaceholderAdSourceAdapter(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String getId() {
        return sourceId;
    }

    @Override
    public void onInit(Context ctx, AdConfig adConfig) {
        LogHelper.warn(null, sourceId);
    }
}
