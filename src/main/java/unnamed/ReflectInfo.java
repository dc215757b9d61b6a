package unnamed;

/**
 * An ad network's classes as they are registered with AdSourceManager: the network's id (label), its SDK version
 * (count, name), its loader factory (valueClass) and its module (targetClass).
 */
public class ReflectInfo {
    public String label;
    public int count;
    public String name;
    public Class<?> valueClass;
    public Class<?> targetClass;
}
