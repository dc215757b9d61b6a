package unnamed;

import android.content.Context;

import lombok.Data;

/** 广告位加载请求中一条流程 (一个优先级) 的参数: AdLoaderFactory6 和 AdController 填写, AdChain 读取 */
@Data
public class ViewState {
    private AdController controller;
    private String positionId;
    private String groupId;
    private AdCallback4 listener;
    private Context context;
    private ContainerState state;
    private String strategyId;
    private int positionType;
    private int priority;
    private String positionKey;
    private int fillCount;
    private Usage bidConfig;
    private boolean autoStrategy;
    private int autoStrategyType;
    private String autoStrategyId;
    private boolean bidStrategy;

    /** 同一请求的各流程共享的数据: 已加载的广告数和选中广告的优先级 */
    public static class BidConfig {
        private TextHolder owner;
        private long timestamp;
        private int count;
        /** 选中广告的优先级 (0: 尚未选中) */
        private int delay;

        public TextHolder getBidListener() {
            return owner;
        }

        public long getRequestTime() {
            return timestamp;
        }

        public int getCount() {
            return count;
        }

        public int getPriority() {
            return count;
        }

        /** 记下选中广告的优先级 (流程传入自己的优先级) */
        public void setCount(int level) {
            this.delay = level;
        }

        public void increment() {
            count++;
        }

        public int getDelay() {
            return delay;
        }

        public void setOwner(TextHolder owner) {
            this.owner = owner;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class Usage extends BidConfig {
    }
}
