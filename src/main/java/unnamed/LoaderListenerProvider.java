package unnamed;

import android.content.Context;

/** The module that ClassNameRegistry registers for LoaderListener; loads start and finish with nothing more to do. */
public class LoaderListenerProvider extends BaseAdApplication implements LoaderListener {

    @Override
    public void onLoadStart(Context context) {
    }

    @Override
    public void onLoadFinish(Context context) {
    }
}
