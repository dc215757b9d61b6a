package unnamed;

/** FlagStore2 under the name that ActivityLifecycleTracker gives it (its first-start flag). */
public class ConsentSettings extends FlagStore2 {
}
