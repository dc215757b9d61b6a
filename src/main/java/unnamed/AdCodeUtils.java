/*
 * Derives small numeric codes from the last characters of strings. charToDigit folds the last
 * character of a key, or of the device OAID, into 1 to 8, and computeIndex maps the last three
 * characters to a page of 41-value buckets. buildCode joins the digit and the page with a decoded
 * separator. generateCode works the other way, searching a page for a value whose last hex digit
 * gives the wanted digit. containsOwnCode matches the device digit against a separated list.
 */
package unnamed;

import android.text.TextUtils;

public class AdCodeUtils {

    public static final int INVALID_VALUE = -1;

    public static int getCheckDigit(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 1) {
            // An empty or null key yields 777, which is outside the 1 to 8 range that charToDigit
            // returns.
            return 777;
        }
        char lastChar = str.charAt(str.length() - 1);
        return charToDigit(lastChar);
    }

    public static int getDeviceDigit() {
        String oaId = DeviceInfoHelper.getOaidSafe(AppHelper.getApplication());
        if (TextUtils.isEmpty(oaId) || oaId.length() < 1) {
            return INVALID_VALUE;
        }
        char lastChar = oaId.charAt(oaId.length() - 1);
        return charToDigit(lastChar);
    }

    public static int hexDigitValue(char c) {
        int code = (int) c;
        // Lowercase 'a' to 'f' (codes 97 to 102) drop to 10 to 15, and '0' to '9' (48 to 57) give
        // 0 to 9 under % 16; for example, 'c' gives 99 - 87 = 12.
        if (code >= 'a') {
            code -= 87;
        }
        int result = 1;
        try {
            result = code % 16;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将十六进制字符映射到 1 到 8 的数字
     */
    public static int charToDigit(char c) {
        int code = (int) c;
        if (code >= 'a') {
            code -= 87; // 转换 ASCII 到数值
        }
        int result = 1;
        try {
            // Any character lands in 1 to 8: '0' gives 48 % 8 + 1 = 1, '7' gives 8, 'a' gives 10 %
            // 8 + 1 = 3, and 'f' gives 8.
            result = 1 + (code % 8);
        } catch (Exception e) {
        }

        return result;
    }

    public static int computeIndex(String str) {
        try {
            if (TextUtils.isEmpty(str) || str.length() < 3) {
                return 1;
            }
            char first = str.charAt(str.length() - 3);
            char second = str.charAt(str.length() - 2);
            char third = str.charAt(str.length() - 1);
            // 计算十进制数值
            int decimalValue = (hexDigitValue(first) * 256) + (hexDigitValue(second) * 16) + hexDigitValue(third);
            // Buckets of 41 over the range 0 to 4095 give pages 1 to 100: "fff" is 4095, 4095 / 41
            // = 99, so it returns 100, and "000" returns 1.
            int idx = decimalValue / 41;
            return idx + 1;
        } catch (Exception e) {
        }
        return 1;
    }

    public static String buildCode(String originKey) {
        return getCheckDigit(originKey) + StringDecoder.decode(new byte[]{}, new byte[]{}) + computeIndex(originKey);
    }

    /**
     * 按目标数字和页码生成代码
     *
     * @param targetCode 目标数字与页码
     * @return 当前时间戳加匹配的十六进制字符串，无匹配时为空串
     */
    public static String generateCode(String targetCode) {
        String resultCode = "";
        try {
            // The input is read as digit, separator, page; a null input, a missing part or a
            // non-number is caught and leaves the empty result.
            String[] array = targetCode.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 解析目标数字
            int targetIndex = Integer.parseInt(array[0]);
            String targetPage = array[1];
            // 解析目标页码
            int pageIndex = Integer.parseInt(targetPage);
            // 计算查找范围
            int startIndex = (pageIndex - 1) * 41;
            // Page p scans (p - 1) * 41 through p * 41 - 1, the same bucket that computeIndex maps
            // back to page p.
            int endIndex = startIndex + 41 - 1;
            for (int i = startIndex; i <= endIndex; i++) {
                String hexCode = Integer.toHexString(i); // 转换为小写十六进制
                char lastChar = hexCode.charAt(hexCode.length() - 1); // 获取字符串的最后一个字符
                int alokyStatus = charToDigit(lastChar);

                // The first match wins: for target 2 on page 2, i = 41 is hex "29", and '9' gives
                // 57 % 8 + 1 = 2, so the result is the current millis followed by "29".
                if (alokyStatus == targetIndex) {
                    // 当前时间戳加当前的十六进制字符串
                    resultCode = System.currentTimeMillis() + hexCode;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return resultCode;
    }

    public static boolean containsOwnCode(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        // With no OAID this is "-1", which only matches a list entry of "-1".
        String currentId = String.valueOf(getDeviceDigit());
        try {
            String[] idsArr = slotId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String id : idsArr) {
                if (currentId.equals(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
