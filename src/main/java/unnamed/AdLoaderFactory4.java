/*
 * Supplies an EventHandler2 by building an EventFilter with a null argument.
 */
package unnamed;

public class AdLoaderFactory4 {
    public EventHandler2 createProvider() {
        return new EventFilter(null);
    }
}
