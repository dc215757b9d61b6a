/*
 * Abstract ad loader base that declares bidding support and adds price parsing, request-parameter
 * building from cached bid records, and error and report helpers around AdLoader. parsePrice
 * stores its result in priceRatio, and getPriceStatus reads that field back, so status text
 * depends on whether parsePrice ran and how it ended. isBidWon reads the inherited bidStatus and
 * feeds both the status text and the bid info lookup in buildRequestParameters. reportSdkInfo
 * reads fields from whatever object a subclass returns from createAdObject and copies the string
 * ones into AdErrorReporter.
 */
package unnamed;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 支持竞价的广告 Loader 基类, 提供请求参数构建和价格解析
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one; here it marks a price
     * that parsePrice has never set.
     */
    private static final double PRICE_MIN = Double.MIN_VALUE;
    /**
     * Stored when parsePrice receives null or an empty string.
     */
    private static final double PRICE_UNSET = -1;
    /**
     * Stored when the price string cannot be parsed as a double.
     */
    private static final double PRICE_INVALID = -2;

    /**
     * Written only by parsePrice and read by getPriceStatus; it starts at PRICE_MIN so an unparsed
     * loader can be told apart from a parsed one.
     */
    private double priceRatio = PRICE_MIN;

    /** 百度的广告位 id (广告源的代码位 id) */
    protected final String placeId = codeId;
    /**
     * Field initializers run after the super constructor returns, so placeId and adId both hold
     * codeId as the superclass left it; later changes to codeId do not reach them.
     */
    protected final String adId = codeId;

    public BiddingAdLoader(Context activity, BaseModule slot, PositionConfigBean.PositionConfigItem item, AdListener listener, ContainerState containerState, String sdkRenderType) {
        super(activity, slot, item, listener, containerState, sdkRenderType);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    public void setFailureMessage(String reason) {
        setFailReason(reason);
    }

    public void onFailureFinished() {
        loadFailed();
    }

    /** 百度随奖励回传的数据 (RewardVideoAd.setExtraInfo) */
    public String buildExtraInfo(boolean reward) {
        return getMediaExtra();
    }

    public final boolean isBidWon() {
        // Compares the inherited bidStatus against the status code 5; any other value, including
        // one not yet set, counts as not won.
        return bidStatus == 5;
    }

    /**
     * 解析价格, 结果除以 100 后保存
     *
     * @param price 价格字符串
     * @return 解析结果, 为空返回 -1, 解析失败返回 -2
     */
    public final double parsePrice(@Nullable String price) {
        // Both null and "" take the unset path without touching the parser.
        if (price == null || price.isEmpty()) {
            priceRatio = PRICE_UNSET;
            return priceRatio;
        }

        try {
            // Double.parseDouble trims surrounding whitespace, so a blank string like "  " is not
            // caught by the empty check above and instead throws, giving -2.
            double priceValue = Double.parseDouble(price);
            // Example: "150" parses to 150.0 and is stored as 1.5.
            priceRatio = priceValue / 100;
        } catch (Exception e) {
            priceRatio = PRICE_INVALID;
        }
        return priceRatio;
    }

    /**
     * 根据价格解析的状态返回对应的文本
     */
    public final String getPriceStatus() {
        String status;
        // Exact double comparisons work here because priceRatio only ever holds these constants or
        // a parsed quotient.
        if (priceRatio == PRICE_UNSET) {
            status = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (priceRatio == PRICE_MIN) {
            if (isBidWon()) {
                status = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                status = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            // Covers any parsed price and also the PRICE_INVALID case.
            status = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return status;
    }

    /*
     * 把对象的类名和所有声明字段拼成字符串
     */
    public String dumpFields(Object obj) {
        // A null obj throws NullPointerException here.
        Class c = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String end = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(c.getName());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(end);
        // getDeclaredFields covers only the runtime class itself, so inherited fields are left out
        // of the dump.
        for (Field f : c.getDeclaredFields()) {
            // Makes private fields readable; without it f.get would throw for them.
            f.setAccessible(true);
            sb.append("  ").append(f.getName()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object v;
            try {
                v = f.get(obj);
            } catch (IllegalAccessException e) {
                v = null;
            }
            // A field whose read failed is appended as the text "null".
            sb.append(v).append(end);
        }
        return sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
    }

    /*
     * 子类返回内部的 SDK 广告对象, 默认返回 null
     */
    public Object createAdObject() throws Throwable {
        // Subclasses override this to expose their SDK ad object; returning null makes
        // reportSdkInfo skip the reflection step.
        return null;
    }

    /*
     * 通过反射读取 SDK 广告对象的字段, 输出日志并记录下来
     */
    @Override
    public void reportSdkInfo() {
        Object ad = null;
        try {
            ad = this.createAdObject();
        } catch (Throwable t) {
            // A failing createAdObject is only logged; ad stays null and the method goes on.
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String version = null;
        String type = null;
        String cls = null;
        String map = null;
        String err = null;
        if (ad != null) {
            ReflectUtils reflectAd = ReflectUtils.reflect(ad);

            Object versionField = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
            Object sdkTypeV = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
            Object classNameV = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
            Object stateMapV = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
            Object errV = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
            // extraV is logged below but never handed to AdErrorReporter.
            Object extraV = reflectAd.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();

            // Values that are not Strings, including missing or null fields, leave the local at
            // null.
            if (versionField instanceof String) version = (String) versionField;
            if (sdkTypeV instanceof String) type = (String) sdkTypeV;
            if (classNameV instanceof String) cls = (String) classNameV;
            if (stateMapV instanceof String) map = (String) stateMapV;
            if (errV instanceof String) err = (String) errV;

            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + version
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + cls
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + map
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + err
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + extraV);
        }

        // These setters run even when ad is null, so a loader without an SDK object overwrites any
        // earlier reporter values with nulls.
        AdErrorReporter.setClassName(cls);
        AdErrorReporter.setError(err);
        AdErrorReporter.setStateMap(map);
        AdErrorReporter.setSdkType(type);
        AdErrorReporter.setVersion(version);
    }

    /*
     * 构建 Bidding 广告请求需要使用的参数
     */
    public RequestParameters.Builder buildRequestParameters() {
        String firstExt = null;
        String secondExt = null;
        String thirdExt = null;
        String fourthExt = null;

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The lookup is keyed by group id and the won flag, so the same group can yield different
        // bid info after a win.
        ArrayMap<String, String> map = BidRecordCache.getInstance().buildBidInfo(this.getGroupId(), this.isBidWon());
        // An empty string stands in for the log only; the builder stays empty when no record
        // exists.
        String curState = map != null ? map.toString() : "";
        LogHelper.verboseLong(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.isBidWon() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adId + StringDecoder.decode(new byte[]{}, new byte[]{}) + curState);
        if (map != null) {
            firstExt = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // map.get returns null for a missing key, and that null is passed straight to
            // addCustExt.
            builder.addCustExt(StringDecoder.decode(new byte[]{}, new byte[]{}), firstExt);

            secondExt = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addCustExt(StringDecoder.decode(new byte[]{}, new byte[]{}), secondExt);

            thirdExt = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addCustExt(StringDecoder.decode(new byte[]{}, new byte[]{}), thirdExt);

            fourthExt = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addCustExt(StringDecoder.decode(new byte[]{}, new byte[]{}), fourthExt);

            // Reporter bid info is updated only when a record exists; otherwise its previous value
            // stays.
            AdErrorReporter.setBidInfo(map.toString());
        }
        // The builder is returned unbuilt so the caller can add its own parameters before
        // building.
        return builder;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyError(int code, String message) {
        if (this.adListener != null) {
            if (this.adListener instanceof AdCallback4) {
                ((AdCallback4) this.adListener).onAdError(new ErrorResult(code, message));
            } else {
                // Listeners other than AdCallback4 only learn that loading failed; the code and
                // message are dropped.
                this.adListener.onAdFailed();
            }
        }
    }

    public HashMap<String, Object> buildReportMap(AdLoader loader) {
        HashMap<String, Object> ins = new HashMap<>();
        if (loader != null) {
            // eCPM is scaled by 100 and the cast truncates toward zero, e.g. 3.456 becomes 345.6
            // and then 345.
            Integer rate = (int) (loader.getEcpm() * 100);
            ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rate);

            // The source id is matched against six fixed ids in order; the first match picks the
            // code.
            String k = loader.getSource().getId();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 1;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 2;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 3;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 4;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 5;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(k)) {
                Integer v = 9;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            } else {
                // Any source id not matched above, including null, falls back to code 10.
                Integer v = 10;
                ins.put(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
            }
        }
        // A null loader yields an empty map.
        return ins;
    }
}
