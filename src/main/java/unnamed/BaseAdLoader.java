/*
 * Declares the contract for loaders that fetch an ad for a position.
 */
package unnamed;

import android.content.Context;

public abstract class BaseAdLoader {

    public abstract void loadAd(Context context, String posId,
                                UpdateInfo updateInfo);
}
