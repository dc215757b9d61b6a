/*
 * Models a bid request as plain public fields that fastjson serializes, with each JSONField name
 * giving the wire key. Nested static classes mirror the JSON nesting: Device holds Geo and
 * DeviceExt, Impression holds Video, and BidExt carries request-level extras. There is no logic
 * apart from the default value of Device.os. Callers fill in the fields and serialize the object.
 * Fields marked Nullable may be left unset, and fastjson by default leaves null fields out of the
 * output.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The Java names differ from the wire keys. For example, impressions is written as "imp" and
 * extension as "ext", so changing a JSONField name changes the JSON contract.
 */
public class BidRequest {

    /** 请求ID */
    @JSONField(name = "id")
    public String requestId;

    /** app信息 */
    @JSONField(name = "app")
    public App app;

    /** device信息 */
    @JSONField(name = "device")
    public Device device;

    /** 广告位信息 */
    @JSONField(name = "imp")
    public List<Impression> impressions;

    /** 货币单位 */
    @JSONField(name = "cur")
    @Nullable
    public List<String> currencies;

    /** 拓展信息 */
    @JSONField(name = "ext")
    public BidExt extension;
 
    /** app信息 */
    public static class App {

        /** app 包名 */
        @JSONField(name = "bundle")
        public String appBundle;

        /** app 名称 */
        @JSONField(name = "name")
        @Nullable
        public String appName;

        /** app ID */
        @JSONField(name = "id")
        public String appId;
    }

    /** device 信息 */
    public static class Device {

        /** 广告标识 */
        @JSONField(name = "ifa")
        public String advertisingId;

        /** 设备ID 的 MD5 */
        @JSONField(name = "didmd5")
        public String didMd5;

        /** 设备 ip */
        @JSONField(name = "ip")
        public String ip;

        /** 设备 ipv6 */
        @JSONField(name = "ipv6")
        public String ipv6;

        /** User Agent */
        @JSONField(name = "ua")
        public String userAgent;

        /** 设备类型 */
        @JSONField(name = "devicetype")
        @Nullable
        public String deviceType;

        /** 网络连接类型 */
        @JSONField(name = "connectiontype")
        public int connectionType;

        /** 操作系统 */
        @JSONField(name = "os")
        @Nullable
        public String os = StringDecoder.decode(new byte[]{}, new byte[]{});

        /** 操作系统版本 */
        @JSONField(name = "osv")
        @Nullable
        public String osVersion;

        /** 设备品牌 */
        @JSONField(name = "make")
        @Nullable
        public String make;

        /** 设备型号 */
        @JSONField(name = "model")
        @Nullable
        public String model;

        /** 地理位置 */
        @JSONField(name = "geo")
        @Nullable
        public Geo geo;

        /** 设备宽 */
        @JSONField(name = "w")
        public int width;

        /** 设备高 */
        @JSONField(name = "h")
        public int height;

        /** 语言 */
        @JSONField(name = "language")
        @Nullable
        public String language;

        /**
         * Carries device identifiers and the time zone under the device's own "ext" key, separate
         * from the request-level BidExt.
         */
        @JSONField(name = "ext")
        public DeviceExt ext;

        /**
         * Coordinates are held as strings, so they serialize as JSON strings rather than numbers.
         * Longitude uses the wire key "long".
         */
        public static class Geo {

            /** 纬度*/
            @JSONField(name = "lat")
            public String latitude;

            /** 经度*/
            @JSONField(name = "long")
            public String longitude;

            /** 国家*/
            @JSONField(name = "country")
            public String country;
        }

        /**
         * Holds the Android ID and OAID. Only timeZone is marked Nullable.
         */
        public static class DeviceExt {

            /** 安卓ID */
            @JSONField(name = "android_id")
            public String androidId;

            /** OAID */
            @JSONField(name = "oaid")
            public String oaid;

            /** 时区 */
            @JSONField(name = "time_zone")
            @Nullable
            public String timeZone;
        }
    }

    /** ad placement */
    public static class Impression {

        /** 唯一标识 */
        @JSONField(name = "id")
        public String impressionId;

        /** 底价币种 */
        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

        /**
         * When null, fastjson's default omits the "video" key and the impression carries no video
         * constraints.
         */
        @JSONField(name = "video")
        @Nullable
        public Video video;

        /** 广告位标识 */
        @JSONField(name = "tagid")
        public String tagId;

        /**
         * The durations are boxed Integer so they can be left out entirely. Width and height are
         * primitive ints, so they are always written and default to 0.
         */
        public static class Video {

            /** 视频最小时长 */
            @JSONField(name = "minduration")
            @Nullable
            public Integer minDuration;

            /** 视频最大时长 */
            @JSONField(name = "maxduration")
            @Nullable
            public Integer maxDuration;

            /** 视频宽度 */
            @JSONField(name = "w")
            public int videoWidth;

            /** 视频高度 */
            @JSONField(name = "h")
            public int videoHeight;
        }
    }

    /**
     * Each flag is a boxed Boolean, giving three states: true, false, or null, which is omitted.
     * buyerId is the only field not marked Nullable.
     */
    public static class BidExt {

        /** OpenSDK 版本 */
        @JSONField(name = "opensdk_ver")
        @Nullable
        public String opensdkVersion;

        /** 是否支持H265 */
        @JSONField(name = "support_h265")
        @Nullable
        public Boolean supportH265;

        /** 是否安装微信 */
        @JSONField(name = "wx_installed")
        @Nullable
        public Boolean wxInstalled;

        /** 是否支持开屏缩小 */
        @JSONField(name = "support_splash_zoomout")
        @Nullable
        public Boolean supportSplashZoomout;

        /** 买方ID */
        @JSONField(name = "buyer_id")
        public String buyerId;
    }
}
