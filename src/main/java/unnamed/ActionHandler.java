package unnamed;

import android.content.Context;

/**
 * Handles an action that comes as JSON (open the SDK's web page, a deep link into the app, a response check):
 * true where this handler took it.
 */
public abstract class ActionHandler {

    public abstract boolean handleDeepLink(Context context, String json);
}
