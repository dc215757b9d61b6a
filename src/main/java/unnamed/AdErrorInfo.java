package unnamed;

/** An ad's error (code and message) as the ad listeners and EventReporter3 take it: see {@link ErrorResult}. */
public class AdErrorInfo extends ErrorResult {
}
