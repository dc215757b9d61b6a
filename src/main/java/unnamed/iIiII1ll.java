package unnamed;

/** EventBus 的混淆名: IIIi() 即 {@link EventBus#getDefault()}, iIII1l(event) 即 {@link EventBus#post(Object)} */
public final class iIiII1ll {
    private static final iIiII1ll INSTANCE = new iIiII1ll();

    public static iIiII1ll IIIi() {
        return INSTANCE;
    }

    public void iIII1l(Object event) {
        EventBus.getDefault().post(event);
    }
}
