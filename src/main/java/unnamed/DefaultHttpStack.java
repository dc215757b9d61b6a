package unnamed;

public class DefaultHttpStack extends HttpRequestStack {
}
