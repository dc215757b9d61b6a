/*
 * Holds a fixed table that maps subscriber classes to descriptions of their event-handling
 * methods, in the form of an EventBus subscriber index. The static initializer registers
 * MainActivity with six methods and SplashScreen with one, all delivered with ThreadMode.MAIN.
 * Four of MainActivity's entries and SplashScreen's entry pass two extra arguments, 0 and true.
 * getAdapterFor looks entries up by exact class.
 */
package unnamed;

import com.syvetor.main.MainActivity;
import com.syvetor.main.view.SplashScreen;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class EventBusIndex implements AdAdapterFactory {
    private static final Map<Class<?>, AdSourceSpec> SUBSCRIBER_INDEX;

    static {
        Map<Class<?>, AdSourceSpec> map = new HashMap<>();
        // The field is assigned before putIndex runs, since putIndex writes through it.
        SUBSCRIBER_INDEX = map;
        putIndex(new ClassFieldsTypeAdapter(MainActivity.class, true, new SubscriberMethodEntry[]{
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), MainStickyEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{},
                        new byte[]{}), MainEvent.class, ThreadMode.MAIN),
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), MainUpdateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{},
                        new byte[]{}), MainNoticeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{},
                        new byte[]{}), MainStatusEvent.class, ThreadMode.MAIN, 0, true),
        }));
        putIndex(new ClassFieldsTypeAdapter(SplashScreen.class, true, new SubscriberMethodEntry[]{
                new SubscriberMethodEntry(StringDecoder.decode(new byte[]{},
                        new byte[]{}), PrivacyEvent.class, ThreadMode.MAIN, 0, true),
        }));
    }

    /**
     * Entries are keyed by getTargetClass(); registering the same class twice keeps only the later
     * entry.
     */
    private static void putIndex(AdSourceSpec info) {
        SUBSCRIBER_INDEX.put(info.getTargetClass(), info);
    }

    @Override
    public AdSourceSpec getAdapterFor(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass of a registered class gets null. Null also comes
        // back for any class not registered above.
        AdSourceSpec adAdapter = SUBSCRIBER_INDEX.get(subscriberClass);
        if (adAdapter != null) {
            return adAdapter;
        }
        return null;
    }
}
