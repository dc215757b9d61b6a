package unnamed;

/** A sign-in result that UserService.loginUser takes (the login area fills in its members). */
public class AdRecord {
}
