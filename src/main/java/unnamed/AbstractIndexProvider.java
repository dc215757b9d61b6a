package unnamed;

/** 接入方可指定的 SDK 事件接收者 (AdConfig.withAdLoaderClass) */
public abstract class AbstractIndexProvider implements EventCallback {
}
