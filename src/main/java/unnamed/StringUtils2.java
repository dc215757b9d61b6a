/*
 * Returns the given string, or an empty string when it is null.
 */
package unnamed;

public class StringUtils2 {
    public static String nullToEmpty(String str) {
        if(str == null){
            return "";
        }
        return str;
    }
}
