/*
 * Classifies the app by comparing its channel id from SdkCore with a decoded constant, and with
 * the host and fallback URLs in the SdkCore config. The static methods re-read the channel on
 * every call. The nested range checker combines these tests and adds a numeric channel range.
 */
package unnamed;

public class EnvChecker {

    static final EnvRangeChecker rangeChecker = new EnvRangeChecker();

    public static boolean isFixedChannel() {
        String channel = SdkCore.getAppChannelId();
        if (channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }

    public static boolean isProdEnv() {
        String channel = SdkCore.getAppChannelId();
        if (channel.equals(SdkCore.getConfig().getHostUrl())) {
            return true;
        }
        return false;
    }

    public static boolean isStagingEnv() {
        String channel = SdkCore.getAppChannelId();
        if (channel.equals(SdkCore.getConfig().getFallbackUrl())) {
            return true;
        }
        return false;
    }

    public static class EnvRangeChecker {

        public static boolean isAllowed() {
            return true;
        }

        /**
         * A channel that is not an integer counts as 0. A staging channel is always outside the
         * range; otherwise only 61 to 72 inclusive are inside, so "65" gives false while "abc" and
         * "73" give true.
         */
        public static boolean isOutsideRange() {
            String channel = SdkCore.getAppChannelId();
            int channelNum;
            try {
                channelNum = Integer.parseInt(channel);
            } catch (Exception e) {
                channelNum = 0;
            }

            if (EnvChecker.isStagingEnv()) {
                return true;
            }
            return channelNum < 61 || channelNum > 72;
        }

        /**
         * Same result as isStagingEnv() || isFixedChannel(), done inline.
         */
        public static boolean isStagingOrFixedChannel() {
            String channel = SdkCore.getAppChannelId();
            if (channel.equals(SdkCore.getConfig().getFallbackUrl())) {
                return true;
            }
            if (channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return true;
            }
            return false;
        }

        /**
         * Same result as isProdEnv() || isStagingEnv(), done inline with one config lookup.
         */
        public static boolean isProdOrStaging() {
            String channel = SdkCore.getAppChannelId();
            AdConfig config = SdkCore.getConfig();
            if (channel.equals(config.getHostUrl())) {
                return true;
            }
            if (channel.equals(config.getFallbackUrl())) {
                return true;
            }
            return false;
        }
    }
}
