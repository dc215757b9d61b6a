/*
 * Empty marker type with no fields; instances carry no data beyond their type.
 */
package unnamed;

public class PageRefreshEvent {
}
