/*
 * Marker interface that extends AppContextProvider without adding members.
 */
package unnamed;

public interface BaseProvider extends AppContextProvider {
}
