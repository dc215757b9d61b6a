/*
 * Extends BaseAdApplication and answers both LoaderListener callbacks with no action.
 */
package unnamed;

import android.content.Context;

public class LoaderListenerProvider extends BaseAdApplication implements LoaderListener {

    @Override
    public void onLoadStart(Context context) {
    }

    @Override
    public void onLoadFinish(Context context) {
    }
}
