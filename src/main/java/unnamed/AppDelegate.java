package unnamed;

/** The module that ClassNameRegistry registers for AdCallback3: the application that the SDK runs in. */
public class AppDelegate extends BaseAdApplication implements AdCallback3 {
}
