package unnamed;

/** Another name of {@link HttpRequestStack} (Volley's HurlStack). */
public class DefaultHttpStack extends HttpRequestStack {
}
