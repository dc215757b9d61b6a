/*
 * Empty class that declares no fields, so its instances hold no profile data.
 */
package unnamed;

public class UserProfile {
}
