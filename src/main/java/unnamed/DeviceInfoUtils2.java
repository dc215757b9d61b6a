/*
 * Device and app helpers that feed EventTracker3. They read and normalize the manufacturer name,
 * and build JSONObjects holding the app key, channel id, version code, app name and SDK level.
 * These objects are sent either as a profile merge or as a tracked event. The class also merges
 * JSON objects key by key, and picks between two ints based on a type code. All methods are static
 * and share no state.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils2{

    /**
     * 描述：获取手机的厂商名称
     *
     * @return 手机的厂商名称
     */
    public static String getManufacturerName() {
        // A null Build.MANUFACTURER is replaced with a decoded default value; otherwise the name
        // is trimmed before it is compared.
        String manufacturerName = Build.MANUFACTURER;
        if (manufacturerName == null) {
            manufacturerName = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            manufacturerName = manufacturerName.trim();
        }
        // The comparisons ignore case. A name that matches none of the decoded values is returned
        // trimmed but otherwise unchanged, and any exception is swallowed, leaving the value
        // computed so far.
        try {
            if (!TextUtils.isEmpty(manufacturerName)) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturerName)) {
                    manufacturerName = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturerName)) {
                    manufacturerName = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturerName)) {
                    manufacturerName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        } catch (Exception e) {
        }
        return manufacturerName;
    }
    /**
     * 描述：将a的属性合并到b
     *
     * @param a 来源
     * @param b 目标
     */
    public static void mergeJsonKeysIgnoreCase(JSONObject a, JSONObject b) {
        // For each key in a, the first key in b that is equal ignoring case is removed before a's
        // value is put under a's spelling. For example, merging a {"Name":1} into b {"name":0}
        // leaves b as {"Name":1}. Exceptions, including those from null arguments, are swallowed,
        // so a partial merge can remain.
        try {
            Iterator<String> aKeyIterator = a.keys();
            while (aKeyIterator.hasNext()) {
                String aKey = aKeyIterator.next();
                Iterator<String> bKeyIterator = b.keys();
                while (bKeyIterator.hasNext()) {
                    String bKey = bKeyIterator.next();
                    if (!TextUtils.isEmpty(aKey) && aKey.toLowerCase().equals(bKey.toLowerCase())) {
                        b.remove(bKey);
                        break;
                    }
                }
                //put覆盖相同的内容
                b.put(aKey, a.get(aKey));
            }
        } catch (Exception e) {
        }
    }

    public static void uploadJsonData(JSONObject jsonObject){
        EventTracker3.getInstance().mergeProfile(jsonObject);
    }

    /**
     * 描述：上报设备信息，并且视为用户属性
     */
    public static void reportDeviceAndVersion(){
        // The app key and the channel id are each written under two separately decoded keys. A
        // JSONException is only printed, and the object is still merged with whatever entries were
        // put before the failure.
        JSONObject propertiesObj = new JSONObject();
        try {
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppKey());
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppKey());
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppChannelId());
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppChannelId());
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppVersionCode());
            propertiesObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker3.getInstance().mergeProfile(propertiesObj);
    }

    /**
     * 描述：上报应用名称
     */
    public static void reportAppName() {
        // Sends the properties as a tracked event rather than a profile merge. Because track is
        // inside the try, a JSONException means nothing is tracked.
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppKey());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getAppChannelId());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppName());
            EventTracker3.getInstance().track(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：将a的属性合并到b
     *
     * 不判断大小写，直接覆盖
     *
     * @param a 来源
     * @param b 目标
     */
    public static void copyJsonKeys(JSONObject a, JSONObject b) {
        // A null source does nothing. Keys with the same spelling are overwritten, but keys that
        // differ only in case are both kept. A null target throws, and the exception is swallowed.
        if(a == null){
            return;
        }
        try {
            Iterator<String> aKeyIterator = a.keys();
            while (aKeyIterator.hasNext()) {
                String aKey = aKeyIterator.next();
                //put覆盖相同的内容
                b.put(aKey, a.get(aKey));
            }
        } catch (Exception e) {
        }
    }



    /**
     * 描述：判断参数中的值是否0或者2，是则返回secondValue，否则返回firstValue
     */
    public static int pickValueIfZeroOrTwo(int type,int firstValue,int secondValue){
        // With firstValue 5 and secondValue 7, type 2 returns 7 and type 1 returns 5.
        return type == 0 || type == 2 ? secondValue : firstValue;
    }

    /**
     * 描述：判断参数中的值是否0或者2，是则返回firstValue，否则返回secondValue
     */
    public static int pickValueIfNotZeroOrTwo(int type,int firstValue,int secondValue){
        // The mirror of pickValueIfZeroOrTwo: with firstValue 5 and secondValue 7, type 0 returns
        // 5 and type 1 returns 7.
        return type == 0 || type == 2 ? firstValue : secondValue;
    }

}
