/*
 * Looks up a privacy category in a JSON array read from an asset and saves a formatted entry for
 * it into MMKV. The call returns at once when privacy is revoked or the category is empty.
 * Otherwise the read, parse and write run on BackgroundExecutor, so callers get no result.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigRecorder {
    public static void recordPrivacyByCategory(String str) {
        if (PrivacyManager.getInstance().isRevoked() || TextUtils.isEmpty(str)) {
            return;
        }
        BackgroundExecutor.executeInBackground(() -> {
            String readAssets2String = ResourceUtils.readAssets2String(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (readAssets2String != null) {
                try {
                    List<PrivacyConfigBean> parseArray = JSON.parseArray(readAssets2String, PrivacyConfigBean.class);
                    // Only the first bean whose categoryIn equals the argument is used and the
                    // return ends the scan; with no match nothing is stored.
                    for (PrivacyConfigBean privacyConfigBean : parseArray) {
                        if (privacyConfigBean != null && str.equals(privacyConfigBean.categoryIn)) {
                            String decode3 = StringDecoder.decode(new byte[]{}, new byte[]{});
                            String format = String.format(decode3, privacyConfigBean.categoryOut, privacyConfigBean.content);
                            MmkvStore.getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .encode(StringDecoder.decode(new byte[]{}, new byte[]{}), format);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
