/*
 * Groups named int codes and string keys into nested interfaces so other code can refer to them by
 * name. Every field is implicitly public, static and final. The int fields are compile-time
 * constants that are copied into each class that uses them. Each String field holds whatever
 * StringDecoder.decode returns for its two byte arrays, and it is computed when its enclosing
 * interface is first initialized. Initializing one nested interface does not initialize the
 * others, and reading only int constants triggers no initialization.
 */
package unnamed;

import java.io.File;

public interface OpenIdConstants {

    /**
     * primaryKey, secondaryKey and pathSeparator belong to the outer interface, so reading any one
     * of them first runs both decode calls here, in textual order.
     */
    String primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    String secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * File.separator is read at run time rather than folded in at compile time, so this field is
     * not a constant variable. Reading it therefore initializes the outer interface and runs the
     * two decode calls above.
     */
    String pathSeparator = File.separator;

    interface EncodedKeys {
        /**
         * These two decode calls run only when tokenKey or secretKey is first read, not when
         * OpenIdConstants is initialized.
         */
        String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secretKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface StatusCodes {
        /**
         * Because these ints are inlined at compile time, any class that used an old value keeps
         * it until that class is recompiled.
         */
        int statusOk = 1;
        int statusFailed = 2;
    }

    interface ResultCodes {
        int resultOk = 1;
        int resultError = 2;
        int resultPending = 3;
    }

    interface FlagValues {
        int flagSet = 1;
    }

    interface ActionCodes {
        int actionStart = 1;
        int actionPause = 2;
        int actionStop = 3;
    }

    interface EventCodes {
        /**
         * The numbering jumps from six to nine, so seven and eight have no name in this group.
         */
        int eventNone = 1;
        int eventTwo = 2;
        int eventThree = 3;
        int eventFour = 4;
        int eventFive = 5;
        int eventSix = 6;
        int eventNine = 9;
    }

    interface LevelCodes {
        /**
         * The values run 1 to 4 and then jump to 8 and 12. Numbers in between have no name here.
         */
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;
        int levelFour = 4;
        int levelEight = 8;
        int levelTwelve = 12;
    }

    interface ErrorLevels {
        int errorOne = 1;
        int errorTwo = 2;
        int errorThree = 3;
        int errorFour = 4;
        int errorFive = 5;
        int errorSix = 6;
        int errorTwelve = 12;
    }

    interface ReasonCodes {
        /**
         * The named reasons are 1 to 4 and 8 to 10. Values 5 to 7 are unnamed.
         */
        int reasonOne = 1;
        int reasonTwo = 2;
        int reasonThree = 3;
        int reasonFour = 4;
        int reasonEight = 8;
        int reasonNine = 9;
        int reasonTen = 10;
    }

    interface TypeCodes {
        int typeOne = 1;
        int typeTwo = 2;
        int typeFour = 4;
    }

    interface PriorityCodes {
        int priorityOne = 1;
        int priorityTwo = 2;
        int priorityFour = 4;
        int priorityEight = 8;
        int priorityNine = 9;
        int priorityTwelve = 12;
    }

    interface ModeCodes {
        int modeOne = 1;
        int modeTwo = 2;
        int modeFive = 5;
        @Deprecated
        int modeNone = -1;
    }

    interface ChannelCodes {
        int channelOne = 1;
        int channelTwo = 2;
        int channelFour = 4;
        int channelFive = 5;
        int channelEight = 8;
        int channelNine = 9;
        int channelTwelve = 12;
    }

    interface SourceCodes {
        int sourceOne = 1;
        int sourceSix = 6;
        int sourceEight = 8;
    }

    interface StateCodes {
        int stateOne = 1;
        int stateTwo = 2;
        int stateFour = 4;
    }

    interface PhaseCodes {
        int phaseOne = 1;
        int phaseTwo = 2;
        int phaseThree = 3;
        int phaseFour = 4;
        int phaseFive = 5;
        int phaseSix = 6;
        int phaseSeven = 7;
    }

    interface StringKeysB {
        /**
         * Each of these four strings is computed when StringKeysB is first initialized,
         * independently of the other nested interfaces.
         */
        String keyAlpha = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyBeta = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyGamma = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyDelta = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface UrlKeys {
        /**
         * The three decode calls run together on the first read of any UrlKeys field.
         */
        String urlKeyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String urlKeyTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
        String urlKeyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface OptionCodes {
        int optionOne = 1;
        int optionTwo = 2;
        int optionThree = 3;
        int optionFour = 4;
    }

    interface BoolFlags {
        /**
         * flagOff is the only zero in the file, and flagOn repeats the value 1 used by FlagValues,
         * SingleFlag and SingleFlagB.
         */
        int flagOff = 0;
        int flagOn = 1;
    }

    interface SingleFlag {
        /**
         * SingleFlag and SingleFlagB each hold 1 under a different name. As plain ints they are
         * equal, so no comparison can tell which name a caller meant.
         */
        int flagValue = 1;
    }

    interface SingleFlagB {
        int flagValueB = 1;
    }

    interface KindCodes {
        int kindOne = 1;
        int kindTwo = 2;
        int kindThree = 3;
        int kindFour = 4;
    }

    interface LevelsB {
        int levelBOne = 1;
        int levelBTwo = 2;
        int levelBThree = 3;
        int levelBFour = 4;
        int levelBFive = 5;
    }

    interface MaskCodes {
        int maskOne = 1;
        int maskTwo = 2;
        int maskThree = 3;
        int maskFour = 4;
    }

    interface RoleCodes {
        int roleOne = 1;
        int roleTwo = 2;
        int roleThree = 3;
        int roleFour = 4;
        int roleFive = 5;
        int roleSix = 6;
    }

    interface ScopeCodes {
        int scopeOne = 1;
        int scopeTwo = 2;
        int scopeThree = 3;
        int scopeFour = 4;
    }

    interface LargeCodes {
        /**
         * The sequence skips 8, so no name maps to that value in this group.
         */
        int largeOne = 1;
        int largeTwo = 2;
        int largeThree = 3;
        int largeFour = 4;
        int largeFive = 5;
        int largeSix = 6;
        int largeSeven = 7;
        int largeNine = 9;
        int largeTen = 10;
        int largeEleven = 11;
    }

    interface TimingCodes {
        int timingOne = 1;
        int timingTwo = 2;
        int timingThree = 3;
    }

    interface SizeCodes {
        int sizeOne = 1;
        int sizeTwo = 2;
        int sizeThree = 3;
        int sizeFour = 4;
        int sizeFive = 5;
        int sizeSix = 6;
        int sizeSeven = 7;
    }

    interface FormatCodes {
        /**
         * FormatCodes, ConfigCodes and SpanCodes all cover 1 to 6, so the same int can stand for a
         * member of any of them. Only the calling code decides which group a value belongs to.
         */
        int formatOne = 1;
        int formatTwo = 2;
        int formatThree = 3;
        int formatFour = 4;
        int formatFive = 5;
        int formatSix = 6;
    }

    interface ConfigCodes {
        int configOne = 1;
        int configTwo = 2;
        int configThree = 3;
        int configFour = 4;
        int configFive = 5;
        int configSix = 6;
    }

    interface SpanCodes {
        int spanOne = 1;
        int spanTwo = 2;
        int spanThree = 3;
        int spanFour = 4;
        int spanFive = 5;
        int spanSix = 6;
    }

    interface MethodCodes {
        int methodOne = 1;
        int methodTwo = 2;
        int methodThree = 3;
    }

    interface TagCodes {
        int tagOne = 1;
        int tagTwo = 2;
    }

    interface ErrorFlags {
        int errorFlagOne = 1;
        int errorFlagTwo = 2;
        int errorFlagThree = 3;
        int errorFlagFour = 4;
        int errorFlagFive = 5;
    }

    interface ExtendedCodes {
        /**
         * In ExtendedCodes the deprecated names remain ordinary constants; deprecation does not
         * remove or change their values.
         */
        int extOne = 1;
        int extTwo = 2;
        @Deprecated
        int extThree = 3;
        int extFour = 4;
        int extFive = 5;
        int extSix = 6;
        @Deprecated
        int extSeven = 7;
        int extEight = 8;
        int extNine = 9;
        int extTen = 10;
        int extEleven = 11;
        /**
         * extFive2 repeats the value of extFive (5). A switch cannot use both as case labels,
         * because Java rejects duplicate case constants.
         */
        @Deprecated
        int extFive2 = 5;
    }

    interface VersionCodes {
        /**
         * VersionCodes starts at two, and versionSeven and versionNine are deprecated yet still
         * sit inside the run 2 to 15.
         */
        int versionTwo = 2;
        int versionThree = 3;
        int versionFour = 4;
        int versionFive = 5;
        int versionSix = 6;
        @Deprecated
        int versionSeven = 7;
        int versionEight = 8;
        @Deprecated
        int versionNine = 9;
        int versionTen = 10;
        int versionEleven = 11;
        int versionTwelve = 12;
        int versionThirteen = 13;
        int versionFourteen = 14;
        int versionFifteen = 15;
    }

    interface AuthCodes {
        /**
         * The entries are not in numeric order. Values 3, 9, 10, 11, 13, 14, 18, 19 and 24 have no
         * name in this group.
         */
        int authOne = 1;
        int authTwo = 2;
        int authFour = 4;
        int authFive = 5;
        int authSix = 6;
        int authSeven = 7;
        int authEight = 8;
        int authSixteen = 16;
        int authSeventeen = 17;
        int authTwelve = 12;
        int authTwentyOne = 21;
        int authTwentyTwo = 22;
        int authTwentyThree = 23;
        int authTwenty = 20;
        int authTwentyFive = 25;
        int authTwentySix = 26;
        int authTwentySeven = 27;
        int authFifteen = 15;
    }

    interface GroupCodes {
        /**
         * GroupCodes names 3, 5 to 13, 22 and 23. The values 1, 2, 4 and 14 to 21 have no name
         * here.
         */
        int groupThree = 3;
        int groupFive = 5;
        int groupSix = 6;
        int groupSeven = 7;
        int groupEight = 8;
        int groupNine = 9;
        int groupTen = 10;
        int groupEleven = 11;
        int groupTwelve = 12;
        int groupThirteen = 13;
        int groupTwentyTwo = 22;
        int groupTwentyThree = 23;
    }

    interface StringKeysC {
        /**
         * All twenty-four decode calls in StringKeysC run in textual order on the first read of
         * any of its fields, including the deprecated keyThree.
         */
        String keyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
        @Deprecated
        String keyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyFour = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyFive = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keySix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keySeven = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyEight = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyNine2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwelve = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyThirteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyFourteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyFifteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwentyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwentySix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwentyFive = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyTwentySeven = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyStateOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyLargeOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyServer = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyEncoded = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyClient = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyType = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface TokenStrings {
        /**
         * TokenStrings initializes separately, so its two decode calls run only on the first read
         * of one of these fields.
         */
        String tokenOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tokenTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface ClientStrings {
        /**
         * Reading clientOne or clientTwo first initializes ClientStrings alone and runs just these
         * two decode calls.
         */
        String clientOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String clientTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface ServerStrings {
        /**
         * ServerStrings decodes all eighteen values at once when any one of them is first read, so
         * a failure in a later call would prevent the earlier ones from being used too.
         */
        String serverOne = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverThree = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverFour = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverFive = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverSix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverSeven = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverEight = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverNine = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwelve = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverThirteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverFourteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverFifteen = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwentyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwentySix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwentyFive = StringDecoder.decode(new byte[]{}, new byte[]{});
        String serverTwentySeven = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
