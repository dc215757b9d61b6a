package unnamed;

/** 在 AdSourceManager 注册的广告平台: id (label), SDK 版本 (count, name), 加载器工厂 (valueClass) 和模块 (targetClass) */
public class ReflectInfo {
    public String label;
    public int count;
    public String name;
    public Class<?> valueClass;
    public Class<?> targetClass;
}
