/*
 * Holds process-wide settings as public static finals that are read once, when the class is first
 * initialized. The nine settingKey strings come from StringUtils.decode. Every other top-level
 * field calls ConfigProvider.getInstance().getConfig() and stores the result of one accessor, in
 * declaration order. None of these fields is a compile-time constant, so any read of any field
 * triggers this whole initialization. The provider must therefore be ready before AppConfig is
 * first touched, and later changes inside the provider are not seen here.
 */
package unnamed;

/**
 * If a decode or a provider call throws during static initialization, the JVM raises
 * ExceptionInInitializerError. Later accesses to AppConfig then fail with NoClassDefFoundError
 * instead of retrying.
 */
public class AppConfig {

    /**
     * Static initializers run top to bottom, so these decoded keys are set before any provider
     * call below. No initializer in this class reads these fields.
     */
    public static final String settingKeyOne = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyTwo = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyThree = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyFour = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyFive = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeySix = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeySeven = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyEight = StringUtils.decode(new byte[]{}, new byte[]{});

    public static final String settingKeyNine = StringUtils.decode(new byte[]{}, new byte[]{});
    /**
     * Field names do not follow the accessor they read. configVersion is an int holding
     * configTimeout(), while the String field named configTimeout holds configLevel(). Check the
     * accessor, not the field name, before relying on a value.
     */
    public static final int configVersion = ConfigProvider.getInstance().getConfig().configTimeout();

    public static final String configName = ConfigProvider.getInstance().getConfig().configCacheKey();

    public static final String configHost = ConfigProvider.getInstance().getConfig().configDigest();

    public static final String configPath = ConfigProvider.getInstance().getConfig().configPriority();

    public static final String configToken = ConfigProvider.getInstance().getConfig().configCode();

    public static final String configRegion = ConfigProvider.getInstance().getConfig().configRegionCode();

    public static final String configLocale = ConfigProvider.getInstance().getConfig().configSlot();

    public static final String configTimeout = ConfigProvider.getInstance().getConfig().configLevel();

    public static final String configScheme = ConfigProvider.getInstance().getConfig().configAgent();

    public static final String configOwner = ConfigProvider.getInstance().getConfig().configQuery();

    public static final String configAgent = ConfigProvider.getInstance().getConfig().configApi();

    public static final String configBrand = ConfigProvider.getInstance().getConfig().configPlacement();

    public static final String configModel = ConfigProvider.getInstance().getConfig().configMode();

    public static final String configSlot = ConfigProvider.getInstance().getConfig().configEnvironment();

    public static final String configFormat = ConfigProvider.getInstance().getConfig().configLayout();

    public static final String configStyle = ConfigProvider.getInstance().getConfig().configHash();

    /**
     * configTheme calls the provider's settingKeyOne() method, which is a separate member from
     * this class's settingKeyOne field.
     */
    public static final String configTheme = ConfigProvider.getInstance().getConfig().settingKeyOne();

    public static final String configLayout = ConfigProvider.getInstance().getConfig().configFlags();

    public static final String configBanner = ConfigProvider.getInstance().getConfig().configBrand();

    /**
     * Keys has its own static initializer, and loading AppConfig does not initialize it. Its two
     * values are fetched only on the first use of Keys, which may be later than the outer fields
     * and may see different provider state.
     */
    public static class Keys {
        public static final String innerKey = ConfigProvider.getInstance().getConfig().configOwner();

        /**
         * innerCode is a primitive int, read in the same first use of Keys as innerKey.
         */
        public static final int innerCode = ConfigProvider.getInstance().getConfig().configLimit();
    }

    public static final String configPlacement = ConfigProvider.getInstance().getConfig().configVersionName();

    public static final String configFallback = ConfigProvider.getInstance().getConfig().configBatch();

    public static final String configRetry = ConfigProvider.getInstance().getConfig().configTheme();

    public static final String configCacheKey = ConfigProvider.getInstance().getConfig().configGroup();

    public static final String configDelay = ConfigProvider.getInstance().getConfig().configChannel();

    public static final String configThreshold = ConfigProvider.getInstance().getConfig().configModel();

    public static final String configLimit = ConfigProvider.getInstance().getConfig().configSignature();

    public static final String configBatch = ConfigProvider.getInstance().getConfig().configSource();

    /**
     * configExpiry is the only long field in the class; it stores whatever configWeight() yields.
     */
    public static final long configExpiry = ConfigProvider.getInstance().getConfig().configWeight();

    public static final String configFlags = ConfigProvider.getInstance().getConfig().settingKeyThree();

    public static final String configMode = ConfigProvider.getInstance().getConfig().configStyle();

    public static final String configLevel = ConfigProvider.getInstance().getConfig().configExpiry();

    public static final String configGroup = ConfigProvider.getInstance().getConfig().configRank();

    public static final String configChannel = ConfigProvider.getInstance().getConfig().settingKeyTwo();

    public static final String configSource = ConfigProvider.getInstance().getConfig().settingKeyFour();

    public static final String configTarget = ConfigProvider.getInstance().getConfig().configSdk();

    /**
     * configIndex, configCode and configVersion are primitive ints. If their accessors return
     * boxed values, a null would fail unboxing inside class initialization.
     */
    public static final int configIndex = ConfigProvider.getInstance().getConfig().configBanner();

    public static final String configWeight = ConfigProvider.getInstance().getConfig().configFallback();

    public static final String configPriority = ConfigProvider.getInstance().getConfig().configSeed();

    public static final String configRank = ConfigProvider.getInstance().getConfig().configEndpoint();

    public static final String configSuffix = ConfigProvider.getInstance().getConfig().settingKeySix();

    public static final String configPrefix = ConfigProvider.getInstance().getConfig().configDelay();

    public static final String configNonce = ConfigProvider.getInstance().getConfig().configRetry();

    public static final String configSalt = ConfigProvider.getInstance().getConfig().settingKeyFive();

    public static final String configSeed = ConfigProvider.getInstance().getConfig().configBody();

    /**
     * configDigest reads settingKeyNine(), while configHost above reads the accessor
     * configDigest(). The provider's accessor and this field share a name but are unrelated.
     */
    public static final String configDigest = ConfigProvider.getInstance().getConfig().settingKeyNine();

    public static final String configHash = ConfigProvider.getInstance().getConfig().configNonce();

    public static final String configSignature = ConfigProvider.getInstance().getConfig().configHeader();

    public static final String configVersionName = ConfigProvider.getInstance().getConfig().configSalt();

    public static final String configBuild = ConfigProvider.getInstance().getConfig().configTarget();

    public static final String configEnvironment = ConfigProvider.getInstance().getConfig().configFormat();

    public static final String configSdk = ConfigProvider.getInstance().getConfig().configTag();

    public static final String configApi = ConfigProvider.getInstance().getConfig().settingKeyEight();

    public static final String configEndpoint = ConfigProvider.getInstance().getConfig().configMeta();

    public static final String configHeader = ConfigProvider.getInstance().getConfig().configSuffix();

    public static final String configQuery = ConfigProvider.getInstance().getConfig().configKind();

    public static final String configBody = ConfigProvider.getInstance().getConfig().configPrefix();

    public static final String configMeta = ConfigProvider.getInstance().getConfig().configThreshold();

    public static final String configTag = ConfigProvider.getInstance().getConfig().configLocale();

    public static final String configKind = ConfigProvider.getInstance().getConfig().configAlias();

    public static final int configCode = ConfigProvider.getInstance().getConfig().configScheme();

    public static final String configAlias = ConfigProvider.getInstance().getConfig().settingKeySeven();
}
