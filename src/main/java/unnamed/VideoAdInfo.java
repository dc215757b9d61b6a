/*
 * Holds two long values and an eCPM string that fastjson binds to the JSON keys named in each
 * annotation. toString joins them into a single line.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoAdInfo {
    @JSONField(
            name = "startVideoTimes"
    )
    public long startVideoTimes;
    @JSONField(
            name = "endVideoTimes"
    )
    public long endVideoTimes;
    @JSONField(
            name = "ecpm"
    )
    public String ecpm;


    @Override
    public String toString() {
        return AppHelper.decode(new byte[]{}, new byte[]{}) + startVideoTimes +
                AppHelper.decode(new byte[]{}, new byte[]{}) + endVideoTimes +
                AppHelper.decode(new byte[]{}, new byte[]{}) + ecpm +
                '\'' +
                '}';
    }
}
