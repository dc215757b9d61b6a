package unnamed;

public class EventBusHelper {

    public static void postEvent(Object event) {
        EventDispatcher.getInstance().post(event);
    }

    public static void postStickyEvent(Object event) {
        EventDispatcher.getInstance().postSticky(event);
    }

    public static void postIntEvent(int slot) {
       EventDispatcher.getInstance().postSlot(new StringSlotConfig(slot));
    }

}
