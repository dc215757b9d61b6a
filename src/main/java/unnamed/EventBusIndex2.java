/*
 * Maps subscriber classes to prebuilt AdSourceSpec entries, so getAdapterFor answers with a single
 * map lookup. The static block registers the only entry: IdiomWebInterface, with one
 * WebEventSubscriber method delivered on ThreadMode.MAIN.
 */
package unnamed;

import com.syvetor.idiom.web.IdiomWebInterface;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber method index for IdiomWebInterface.
 */
public class EventBusIndex2 implements AdAdapterFactory {
    private static final Map<Class<?>, AdSourceSpec> subscriberInfoMap = new HashMap<>();

    static {
        addSubscriberInfo(new ClassFieldsTypeAdapter(IdiomWebInterface.class, true, new SubscriberMethod2[]{
                new SubscriberMethod2(StringUtils.decode(new byte[]{}, new byte[]{}), WebEventSubscriber.class, ThreadMode.MAIN),
        }));
    }

    private static void addSubscriberInfo(AdSourceSpec subscriberInfo) {
        // Entries are keyed by getTargetClass(), so a second spec for the same class replaces the
        // first.
        subscriberInfoMap.put(subscriberInfo.getTargetClass(), subscriberInfo);
    }

    @Override
    public AdSourceSpec getAdapterFor(Class<?> subscriberClass) {
        // Any class that was never registered, including a null argument, yields null.
        AdSourceSpec info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
