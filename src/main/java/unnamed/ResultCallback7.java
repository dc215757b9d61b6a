package unnamed;

import androidx.annotation.Nullable;

public interface ResultCallback7 {

    /**
     * <p>加载结果返回</p>
     *
     * @param loadResult 结果
     */
    void onResult(@Nullable LoadResult2 loadResult);
}
