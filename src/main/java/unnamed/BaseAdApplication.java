/*
 * Holds the Application passed to initApplication and returns it as both Context and Application;
 * both getters return null until that call, and overrides must call super.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;

public abstract class BaseAdApplication implements AppContextProvider {
    public Application application;

    @Override
    @CallSuper
    public void initApplication(Application app) {
        this.application = app;
    }

    @Override
    public final Context getAppContext() {
        return this.application;
    }

    @Override
    public final Application getApplication() {
        return this.application;
    }
}
