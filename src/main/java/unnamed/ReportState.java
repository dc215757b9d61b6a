/*
 * Process-wide singleton holding a counter and a one-time flag in memory, loaded from and written
 * back to MMKV. increment bumps the counter and stores it. report sends a tracking event only
 * while the flag is false. It sets the flag before sending and clears it if the request fails,
 * while success stores it through setFlag.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportState {
    private static final String countKey = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String flagKey = StringDecoder.decode(new byte[]{},new byte[]{});
    private final AtomicLong counter = new AtomicLong(0L);
    private final AtomicBoolean flag = new AtomicBoolean(false);

    public static class Holder {
        /**
         * Created when Holder is first initialized, on the first getInstance call; class
         * initialization runs the constructor only once.
         */
        private static final ReportState INSTANCE = new ReportState();

        private Holder() {}

        public static ReportState getInstance() {
            return INSTANCE;
        }
    }

    public static ReportState getInstance() {
        return Holder.getInstance();
    }

    private ReportState() {
        MMKV mmkv = MmkvStore.getMmkv(StringDecoder.decode(new byte[]{},new byte[]{}));
        counter.set(mmkv.decodeLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0L));
        flag.set(mmkv.decodeBool(StringDecoder.decode(new byte[]{},new byte[]{}), false));
    }

    // 状态操作方法
    public void increment() {
        // incrementAndGet gives each caller its own value, for example two concurrent calls from 5
        // yield 6 and 7, and that value is what gets stored.
        long newValue = counter.incrementAndGet();
        // 每次增量更新立即存储
        MmkvStore.getMmkv(StringDecoder.decode(new byte[]{},new byte[]{})).encode(countKey, newValue);
        LogHelper.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+newValue);
    }

    public void setFlag(boolean value) {
        flag.set(value);
        MmkvStore.getMmkv(StringDecoder.decode(new byte[]{},new byte[]{})).encode(flagKey, value);
        LogHelper.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    // 上报方法
    public void report() {
        if (!ReportState.getInstance().isFlag()) {
            // Set in memory before the request, so repeat calls while it is pending do nothing;
            // only the success callback persists it.
            flag.set(true);
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringDecoder.decode(new byte[]{},new byte[]{}), true);
                EventTracker3.getInstance().sendWithCallback(
                        payload,
                        response -> ReportState.getInstance().setFlag(true),
                        this::onError
                );
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
    }

    private void onError(VolleyError volleyError) {
        // Only the in-memory flag is reset, so a later report call sends again.
        flag.set(false);
    }

    // 查询方法
    public boolean isFlag() {
        return flag.get();
    }

    public long getCount() {
        LogHelper.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + counter);
        return counter.get();
    }
}
