/*
 * Reports memory use of the current process and offers a helper that clears an input method
 * reference to an Activity. The constructor resolves a system service, a one-element array holding
 * this process id and a reflected method that takes an int array. Any failure there is swallowed
 * and leaves those fields null. getMemoryInfo calls that method for the one pid, and
 * describeMemory turns the result, plus VM and native heap figures, into one string, returning
 * null when no info was obtained. fixInputMethodLeak is static and shares no state.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 内存检测工具
 */
public class MemoryMonitor {

    /**
     * Stays null if the constructor's lookup fails, which makes getMemoryInfo return null.
     */
    private Method memoryInfoMethod = null;
    private ActivityManager activityManager = null;
    /**
     * Holds exactly one pid, so index 0 of the returned array belongs to this process.
     */
    private int[] pids = null;

    public MemoryMonitor(Context context) {
        try {
            activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            pids = new int[]{android.os.Process.myPid()};
            memoryInfoMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int[].class);
        } catch (Exception ignore) {
        }
    }

    private Debug.MemoryInfo getMemoryInfo() {
        Debug.MemoryInfo memInfo = null;
        if (memoryInfoMethod != null) {
            try {
                // An exception from the invocation, a wrong return type or an empty array all
                // leave memInfo null.
                memInfo = ((Debug.MemoryInfo[]) memoryInfoMethod.invoke(activityManager, new Object[]{pids}))[0];
            } catch (Exception ignored) {
            }
        }
        return memInfo;
    }

    /**
     * 通过反射释放输入法对 Activity 的引用，最多尝试 4 次
     * @param activity 上下文
     */
    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        int loopCount = 0;
        // Pre-increment gives loopCount 1, 2, 3 and 4 on the passes and exits when it reaches 5,
        // so there are at most four attempts. An exception or a null manager simply moves on to
        // the next pass.
        while (++loopCount != 5) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (imm != null) {
                    Method windowMethod = InputMethodManager.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), IBinder.class);
                    if (windowMethod != null) {
                        windowMethod.invoke(imm, activity.getWindow().getDecorView().getWindowToken());
                    }
                    Field field = InputMethodManager.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (field != null) {
                        field.setAccessible(true);
                        // Clearing the field ends the method at once. If any lookup throws, the
                        // next pass tries again.
                        field.set(imm, null);
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns null when getMemoryInfo yields nothing, and the VM and native heap figures are
     * appended only when memory info exists.
     */
    public String describeMemory() {
        String memoryInfo = null;
        Debug.MemoryInfo memInfo = getMemoryInfo();
        if (memInfo != null) {
            //java 虚拟机的内存
            memoryInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikPss +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikSharedDirty +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikPrivateDirty +
                    //native 空间的内存
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.nativePss +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.nativeSharedDirty +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.nativePrivateDirty +
                    //其他所占
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.otherPss +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.otherSharedDirty +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.otherPrivateDirty +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            // 输出的为当前进程内存
            long max = Runtime.getRuntime().totalMemory(); // 已向系统申请到的内存
            long free = Runtime.getRuntime().freeMemory();
            //已申请到内存中的空闲部分
            memoryInfo += StringDecoder.decode(new byte[]{}, new byte[]{}) + max / 1024F / 1024F + StringDecoder.decode(new byte[]{}, new byte[]{});
            // Used memory is total minus free. For example, 8388608 total and 2097152 free bytes
            // give 6291456, shown as 6.0 after two divisions by 1024.
            memoryInfo += StringDecoder.decode(new byte[]{}, new byte[]{}) + (max - free) / 1024F / 1024F + StringDecoder.decode(new byte[]{}, new byte[]{});
            // Free memory is divided only once, giving kilobytes rather than megabytes, so 2097152
            // bytes becomes 2048.0.
            memoryInfo += StringDecoder.decode(new byte[]{}, new byte[]{}) + free / 1024F + StringDecoder.decode(new byte[]{}, new byte[]{});

            // Shifting right by 10 divides by 1024 and truncates, so 5000 bytes becomes 4 KB.
            long heapSize = Debug.getNativeHeapSize() >> 10;
            long heapAllocatedSize = Debug.getNativeHeapAllocatedSize() >> 10;
            long heapFreeSize = Debug.getNativeHeapFreeSize() >> 10;
            memoryInfo += StringDecoder.decode(new byte[]{}, new byte[]{}) + heapSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + heapAllocatedSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + heapFreeSize + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return memoryInfo;
    }

}
