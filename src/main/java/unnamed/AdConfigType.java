package unnamed;

/**
 * The SDK module whose application IdGenerator asks ModuleRegistry for.
 */
public interface AdConfigType extends BaseProvider {
}
