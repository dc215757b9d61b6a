package unnamed;

/** An SDK event receiver (EventCallback) that AdConfig.withAdLoaderClass can name; NoOpListener drops every event. */
public abstract class AbstractIndexProvider implements EventCallback {
}
