/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for every field of
 * ViewState. The nested BidConfig has hand-written accessors instead. Its count only grows through
 * increment, and selectedPriority changes only through its setter, so every flow that holds the
 * same object sees the same values.
 */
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
    /**
     * Typed as Usage, the empty BidConfig subclass, so only Usage instances fit here, although all
     * the state lives in BidConfig.
     */
    private Usage bidConfig;
    private boolean autoStrategy;
    private int autoStrategyType;
    private String autoStrategyId;
    private boolean bidStrategy;

    /** 同一请求的各流程共享的数据: 已加载的广告数和选中广告的优先级 */
    public static class BidConfig {
        private TextHolder textHolder;
        /**
         * One start time for every flow that holds this object, so all of them measure from the
         * same moment.
         */
        private long requestTime;
        private int count;
        /** 0: 尚未选中 */
        private int selectedPriority;

        public TextHolder getTextHolder() {
            return textHolder;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public int getCount() {
            return count;
        }

        /** 流程传入自己的优先级 */
        public void setSelectedPriority(int priority) {
            this.selectedPriority = priority;
        }

        public void increment() {
            count++;
        }

        public int getSelectedPriority() {
            return selectedPriority;
        }

        public void setTextHolder(TextHolder textHolder) {
            this.textHolder = textHolder;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }
    }

    public static class Usage extends BidConfig {
    }
}
