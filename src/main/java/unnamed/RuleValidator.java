package unnamed;

/**
 * AdCodeUtils under the name that AppInitializer2 calls (charToDigit, computeIndex).
 */
public class RuleValidator extends AdCodeUtils {
}
