package unnamed;

import android.content.Context;

/** The SDK's stat events (AnalyticsTracker's delegate): kept in the stat database and uploaded to the SDK's server. */
public class ModuleNameProvider extends AbstractReportingLoader {

    public ModuleNameProvider(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return buildKeyedUrl("");
    }
}
