package unnamed;

/**
 * 根据类型返回对应的 {@link AdSourceSpec}。
 */
public interface AdAdapterFactory {
    AdSourceSpec getAdapterFor(Class<?> adapterName);
}
