/*
 * Resolves a numeric device level once, at construction, by comparing one decoded string against a
 * chain of decoded candidates and mapping the first match to a value from 7 down to 2.
 * isAtLeastLevel then compares a caller's target against that resolved value.
 */
package unnamed;

public class DeviceLevelChecker {
    private final int baseLevel;
    private int level;
    private final boolean debugMode;
    private final boolean enabled;

    public DeviceLevelChecker() {
        this.baseLevel = 100;
        this.level = 100;
        this.debugMode = false;
        this.enabled = true;

        // Runs after the fields are set, so level stays 100 whenever the decoded value is null or
        // matches no candidate.
        resolveLevel();
    }

    private synchronized void resolveLevel() {
        String deviceLevel = StringDecoder.decode(new byte[]{}, new byte[]{});

        if (deviceLevel != null) {
            // Candidates are tested in order; only the first equal one assigns level and the later
            // ones are not compared.
            if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 7;
            } else if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 6;
            } else if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 5;
            } else if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 4;
            } else if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 3;
            } else if (deviceLevel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                level = 2;
            }
        }
    }

    public final boolean isAtLeastLevel(int targetLevel) {
        // True when the target is greater than or equal to the resolved level: with level 5, a
        // target of 6 gives true, while with the default 100 it gives false.
        return targetLevel >= level;
    }

    public final boolean isFallbackMode() {
        return false;
    }

    public final boolean isSupported() {
        return true;
    }
}
