/*
 * Decides from two small integer type codes whether a pair is blocked or allowed, and offers small
 * sign and status checks. Both pair predicates share the same first two guards: a type equal to
 * its target gives false unless the type is 3 or 5, and a negative type always gives false. The
 * blocked and allowed rules are separate tables and are not negations of each other.
 */
package unnamed;

public class AdCompatibility {
    public static boolean isBlockedPair(int type, int target) {
        // 不过滤本身（3、5 除外）
        if (type != TYPE_THREE && type != TYPE_FIVE && type == target) return false;
        // 负数始终返回false
        if (isNegative(type)) return false;

        // Types 1 to 6 are never blocked against targets 10 and 11; for example isBlockedPair(2,
        // 10) returns false here before the switch.
        if (type >= TYPE_ONE && type <= TYPE_SIX && target >= TYPE_TEN && target <= TYPE_ELEVEN) {
            return false;
        }
        // Each case blocks every target except its listed exceptions. For example,
        // isBlockedPair(2, 6) falls to the final false, and isBlockedPair(2, 3) returns true.
        switch (type) {
            case TYPE_ONE:
                if (target != TYPE_ZERO) {
                    return true;
                }
                break;
            case TYPE_TWO:
                if (target != TYPE_ZERO && target != TYPE_ONE && target != TYPE_SIX) {
                    return true;
                }
                break;
            case TYPE_THREE:
                if (target != TYPE_ZERO && target != TYPE_ONE && target != TYPE_TWO && target != TYPE_SIX) {
                    return true;
                }
                break;
            case TYPE_FIVE:
                // Unlike the other cases, type 5 does block target 0, so isBlockedPair(5, 0) is
                // true.
                if (target != TYPE_ONE && target != TYPE_SIX) {
                    return true;
                }
                break;
            case TYPE_SIX:
                if (target != TYPE_ZERO && target != TYPE_ONE) {
                    return true;
                }
                break;
            default:
                // Types without a case, such as 0, 4, 10 and 11, are blocked against every target
                // that passed the guards above.
                return true;
        }
        return false;
    }

    public static boolean isAllowedPair(int type, int target) {
        // 不过滤本身（3、5 除外）
        if (type != TYPE_THREE && type != TYPE_FIVE && type == target) return false;
        // 负数始终返回false
        if (isNegative(type)) return false;
        // Target -2 is allowed for every non-negative type.
        if (target == TYPE_MINUS_TWO) return true;

        // Target -1 is allowed for any non-negative type. Because types 3 and 5 skip the self
        // guard, isAllowedPair(5, 5) returns true here.
        if (target == -1 ||
                type == TYPE_ZERO && target == TYPE_TEN ||
                type == TYPE_ONE && target == TYPE_SIX ||
                type == TYPE_TWO && (target == TYPE_MINUS_THREE || target == TYPE_THREE || target == TYPE_FIVE) ||
                type == TYPE_THREE && (target == TYPE_MINUS_THREE || target == TYPE_THREE || target == TYPE_FIVE) ||
                type == TYPE_FIVE && (target == TYPE_TWO || target == TYPE_FIVE) ||
                type == TYPE_SIX && (target == TYPE_TWO || target == TYPE_FIVE) ||
                type == TYPE_TEN && target == TYPE_ELEVEN
        ) {
            return true;
        }
        if (type == TYPE_ELEVEN) {
            // Type 11 is allowed only against -4, -3 and 1, besides the -1 and -2 targets accepted
            // above.
            return target == TYPE_MINUS_FOUR || target == TYPE_MINUS_THREE || target == TYPE_ONE;
        }
        return false;
    }

    public static boolean isPositive(int num) {
        return num > 0;
    }

    public static boolean isNegative(int num) {
        return num < 0;
    }

    public static boolean isStatusReady(AdStatusSource source) {
        // Only statuses 0 and 3 count as ready. getStatus may be called twice.
        return source.getStatus() == 0 ||
                source.getStatus() == 3;
    }

    // 基础类型:正
    public static final byte TYPE_ZERO = 0;
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_THREE = 3;
    public static final byte TYPE_FOUR = 4;
    public static final byte TYPE_FIVE = 5;
    public static final byte TYPE_SIX = 6;
    public static final byte TYPE_TEN = 10;
    public static final byte TYPE_ELEVEN = 11;

    // 基础类型:反
    public static final byte TYPE_MINUS_ONE = -1;
    /**
     * Negative codes appear only as targets in isAllowedPair, because any negative type is
     * rejected first by both predicates.
     */
    public static final byte TYPE_MINUS_TWO = -2;
    public static final byte TYPE_MINUS_THREE = -3;
    public static final byte TYPE_MINUS_FOUR = -4;
}
