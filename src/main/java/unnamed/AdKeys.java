/*
 * Declares one shared constant, KEY, whose value comes from lIllllI.II1i.
 */
package unnamed;

public interface AdKeys {
    String KEY = lIllllI.II1i(new byte[]{},
            new byte[]{});
}
