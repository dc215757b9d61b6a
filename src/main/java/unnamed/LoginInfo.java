package unnamed;

/** The device's login as the app's server answers it (UserSessionManager), kept per device. */
public class LoginInfo {
    public long registerTime;
    public String profileString;
    public String accessToken;
}
