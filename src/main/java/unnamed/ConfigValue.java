/*
 * Holds a nullable flag, which stays unset until setFlag, and a string value. isFlagTrue treats an
 * unset flag as false, and isValueEqual never matches a null or empty candidate.
 */
package unnamed;

import android.text.TextUtils;

public class ConfigValue {
    public Boolean flag;
    public String value;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isValueEqual(String newValue) {
        if (TextUtils.isEmpty(newValue)) return false;
        return TextUtils.equals(value, newValue);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean hasFlag() {
        return flag != null;
    }

    public boolean isFlagTrue() {
        return flag != null ? flag : false;
    }
}
