/*
 * One-method contract for code that sets itself up with the running Application instance.
 */
package unnamed;

import android.app.Application;

public interface ApplicationInitializer {
    void initialize(Application application);
}
