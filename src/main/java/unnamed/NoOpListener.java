/*
 * Provider whose event handler ignores every context, category and data it receives.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class NoOpListener extends AbstractIndexProvider {
    @Override
    public void handleEvent(Context context, String category, JSONObject data) {
    }
}
