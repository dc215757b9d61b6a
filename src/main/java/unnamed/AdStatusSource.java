package unnamed;

/** 带状态的对象 (AdCompatibility.isStatusReady 读取, 0 和 3 为就绪) */
public interface AdStatusSource {
    int getStatus();
}
