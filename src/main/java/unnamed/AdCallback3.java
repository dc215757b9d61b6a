/*
 * Joins two parent interfaces into one type and adds a shared tag constant.
 */
package unnamed;

public interface AdCallback3 extends AppContextProvider, SdkInitializer {
    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
}
