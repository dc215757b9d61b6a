/*
 * Single-method callback that maps one object to a result object.
 */
package unnamed;

public interface Invokable {

    Object invoke(Object obj);
}
