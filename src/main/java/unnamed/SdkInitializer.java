package unnamed;

/** A module that starts with the SDK (AdCallback3; ClassNameRegistry registers AppDelegate for it). */
public interface SdkInitializer {
}
