package unnamed;

import android.content.Context;

public interface LoaderListener extends AppContextProvider {
    void onLoadStart(Context context);

    void onLoadFinish(Context context);
}
