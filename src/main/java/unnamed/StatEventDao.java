/*
 * Room data-access interface for queued statistic events. Each row is tracked by two flags:
 * is_upload (0 pending, 1 taken) and uploaded (1 done). Rows are selected and updated in batches
 * by session_id. resetUploading sends rows that were taken but not finished back to pending, and
 * deleteUploaded removes finished rows.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

/**
 * Both inserts use REPLACE, so a row whose primary key already exists is overwritten rather than
 * rejected.
 */
@Dao
public interface StatEventDao {
    // 插入单条埋点数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Stat stat);

    // 批量插入埋点数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Stat> stats);

    // 查询未上报数据（最多 200 条）
    @Query("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200")
    List<Stat> loadPendingStats();

    // 标记数据为上传中
    @Query("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (:stats)")
    void markUploading(List<String> stats);

    // 标记数据为已上传
    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:stats)")
    void markUploaded(List<String> stats);

    // 删除已上传数据
    @Query("DELETE FROM table_stat_event WHERE uploaded = 1")
    void deleteUploaded();

    // 获取未上传数据数量
    @Query("SELECT count(*) From  table_stat_event WHERE is_upload = 0")
    int countUnuploaded();

    // 将上传中但未完成上传的数据重置为未上报
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0")
    void resetUploading();

    // 删除已取出上报的数据（上报失败时整批重新写入）
    @Query("DELETE FROM table_stat_event WHERE session_id IN (:sessionIds)")
    void deleteBySessionIds(List<String> sessionIds);

    // StatCacheHandler 的名字: 取数据前先把上次没上报完的数据放回未上报
    default void checkpoint() {
        // Calls only resetUploading; rows already marked uploaded are left untouched.
        resetUploading();
    }
}
