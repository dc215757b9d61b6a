/*
 * Callback that receives either a NamedItem result or a text value.
 */
package unnamed;

public interface ResultCallback5 {
    void onResult(NamedItem item);

    void onText(String text);
}
