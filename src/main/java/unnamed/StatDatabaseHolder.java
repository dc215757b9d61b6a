/*
 * Builds one Room StatDatabase per process on first use and hands out its DAO. The database name
 * is a fixed prefix plus the current process name, or the package name when that is unknown, after
 * two regex replacements. Each process that uses this class therefore opens its own database file.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.yao.guang.statistics.cache.repository.StatDatabase;

/**
 * 一体化统计数据库管理类
 */
public class StatDatabaseHolder {

    private static volatile StatDatabaseHolder instance;
    private final StatDatabase database;

    public static StatEventDao statDao2() {
        return getDatabase().statDao();
    }

    /**
     * Double-checked locking on the volatile instance; the first caller performs the Room build on
     * its own thread.
     */
    public static StatDatabase getDatabase() {
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        return instance.database;
    }

    private StatDatabaseHolder() {
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        Context context = deviceInfoProvider.getAppContext();
        // 数据库名字
        String processName = AppUtils3.getProcessName(context);
        if (processName == null) {
            processName = context.getPackageName();
        }
        processName = processName.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String dbName = StringDecoder.decode(new byte[]{}, new byte[]{}) + processName;
        database = Room.databaseBuilder(context,
                        StatDatabase.class, dbName)
                .build();
    }
}
