package unnamed;

/** An ad listener to extend with only the events it needs (AdPreloader2's per-request listeners on an AdWrapper). */
public abstract class AdLoadListener3 implements AdCallback4 {
}
