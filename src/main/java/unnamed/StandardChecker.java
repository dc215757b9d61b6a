/*
 * Keeps one lazily created instance holding three check items (ids 1 to 3, types 0 to 2), all
 * starting unchecked. Other code calls markItemChecked by type and reads state with isItemEnabled.
 * In debug builds, checkStandard is meant to be called repeatedly. Its first call records a start
 * time. On the first call more than 20 seconds later, it reads a persisted flag. If the flag is
 * unset, it shows a dialog listing the items when any is unchecked and then stores the flag. Once
 * the flag is stored, later runs of the app read it and show nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.yao.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查标准项管理类
 */

public class StandardChecker {

    public interface StandardStatus {
        int STATUS_NONE = 0;
        int STATUS_DONE = 1;
        int STATUS_SKIPPED = 2;
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile StandardChecker instance;

    // 上一次检查时间
    private long lastCheckTime = -1;
    /**
     * Set to true after the first persisted-flag read past the delay, so every later call returns
     * early without touching preferences.
     */
    private boolean checkDone = false;

    // 检查项列表
    private List<StandardItem> items = new ArrayList<>();

    private StandardChecker() {
        items.add(new StandardItem(1, 0,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                false));

        items.add(new StandardItem(2, 1,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                false));

        items.add(new StandardItem(3, 2,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                false));
    }

    /**
     *  检测标准项
     */
    public static void checkStandard(Activity activity) {
        // Release builds return here, so the timer never starts and the dialog never appears.
        if (!SdkCore.isDebug()) {
            return;
        }
        StandardChecker item = getInstance();
        if (item.checkDone) {
            return;
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the delay. Example:
        // the first call at 5000 ms stores 5000. A call at 20000 ms gives 15000, which is not over
        // 20000, so nothing happens. A call at 26000 ms gives 21000 and proceeds.
        if (item.lastCheckTime <= 0) {
            item.lastCheckTime = SystemClock.elapsedRealtime();
        } else if ((SystemClock.elapsedRealtime() - item.lastCheckTime) > 20000L) {
            // 间隔超过20秒
            PreferenceStore store = new PreferenceStore(
                    activity.getApplicationContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the flag is already stored, checkDone becomes true and the method ends without a
            // dialog.
            item.checkDone = store.getBooleanOrFalse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!item.checkDone) {
                // 第一次启动
                item.checkDone = true;
                // The dialog appears only when at least one item is unchecked, but the flag below
                // is stored in both cases.
                if (!item.allItemsPassed()) {
                    // 存在没有完成的检测项目，则显示内容
                    new CheckStandardDialog(activity).showContent(describeItems());
                }
                store.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
        }
    }

    /**
     *  检测标准项是否启用
     */
    public static boolean isItemEnabled(int type) {
        StandardChecker item = getInstance();
        for (StandardItem standardItem : item.items) {
            if (standardItem.getType() == type) {
                return standardItem.isChecked();
            }
        }
        // A type that matches no item counts as enabled. Example: isItemEnabled(5) returns true
        // because only types 0, 1 and 2 exist.
        return true;
    }

    /**
     * 双重检查，获取对象实例
     */
    public static StandardChecker getInstance() {
        if (instance == null) {
            synchronized (StandardChecker.class) {
                if (instance == null) {
                    instance = new StandardChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 标记检查项目已完成，或已经跳过
     */
    public static void markItemChecked(int type) {
        // Only the first item with a matching type is marked, and unknown types are ignored.
        // Nothing in the class ever unmarks an item.
        StandardChecker item = getInstance();
        for (StandardItem standardItem : item.items) {
            if (standardItem.getType() == type) {
                standardItem.markChecked();
                break;
            }
        }
    }


    /**
     * 返回检查项的描述
     */
    public static String describeItems() {
        StandardChecker item = getInstance();
        StringBuffer text = new StringBuffer();
        int idx = 0;
        for (StandardItem standardItem : item.items) {
            // A newline goes before every item except the first, so the text has no leading or
            // trailing newline.
            if (idx != 0) {
                text.append("\n");
            }
            idx++;
            text.append(standardItem.toString());
        }
        return text.toString();
    }

    /**
     * 所有是否检查项都完成
     */
    public boolean allItemsPassed() {
        // Returns false at the first unchecked item, so all three items must be marked for the
        // dialog to be skipped.
        for (StandardItem item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 标准检查项数据模型
     */
    public class StandardItem {
        private int id;
        private int type;
        private String title;
        private String message;
        private boolean checked;


        public StandardItem(int id, int type, String title, String message, boolean checked) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.message = message;
            this.checked = checked;
        }

        public int getType() {
            return type;
        }


        public boolean isChecked() {
            return checked;
        }

        // 标记为完成
        public void markChecked() {
            checked = true;
        }


        @Override
        public String toString() {
            StringBuffer text = new StringBuffer();
            // Builds the id, a decoded separator, the title, another separator, then one of two
            // decoded status texts chosen by checked.
            text
                    .append(id)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(title)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(checked ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only unchecked items add their message, on a new line indented by one space.
            if (!checked) {
                text
                        .append("\n ")
                        .append(message);
            }
            return text.toString();
        }
    }


}
