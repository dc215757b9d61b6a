/*
 * Static shortcuts to EventBus.getInstance() for normal and sticky posts, and for an int wrapped
 * in StringSlotConfig.
 */
package unnamed;

public class EventBusHelper {

    public static void postEvent(Object event) {
        EventBus.getInstance().post(event);
    }

    public static void postStickyEvent(Object event) {
        EventBus.getInstance().postSticky(event);
    }

    public static void postIntEvent(int slot) {
       EventBus.getInstance().postSlot(new StringSlotConfig(slot));
    }

}
