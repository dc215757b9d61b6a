/*
 * Plain mutable holder for registration time, profile text and access token.
 */
package unnamed;

public class LoginInfo {
    public long registerTime;
    public String profileString;
    public String accessToken;
}
