package unnamed;

/** The user's profile as the app's server answers it (UserSessionManager.fetchProfile), kept per device. */
public class UserProfile {
}
