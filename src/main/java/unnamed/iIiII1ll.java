package unnamed;

/**
 * The event bus under its obfuscated names, as the Kotlin callback and TipDisplayer reach it:
 * {@code IIIi()} is {@link EventBus#getDefault()}, {@code iIII1l(event)} is {@link EventBus#post(Object)}.
 */
public final class iIiII1ll {
    private static final iIiII1ll INSTANCE = new iIiII1ll();

    public static iIiII1ll IIIi() {
        return INSTANCE;
    }

    public void iIII1l(Object event) {
        EventBus.getDefault().post(event);
    }
}
