/*
 * Immutable load settings for InfoLoader, built through newBuilder with a required channel id.
 * build copies the builder's current values, so later builder changes do not affect params already
 * built.
 */
package com.yao.guang.content.base.info;

public final class InfoParams {
    public final String channelId;
    public final int subChannelId;
    /**
     * In milliseconds. Left at 0, it arms no timeout in InfoLoader.
     */
    public final int requestTimeout;
    /**
     * Left at 0, it caps nothing, and InfoLoader keeps the whole list.
     */
    public final int pageSize;
    /**
     * May be null, in which case InfoLoader drops the outcome.
     */
    public final InfoListener listener;

    private InfoParams(Builder builder) {
        channelId = builder.channelId;
        subChannelId = builder.subChannelId;
        requestTimeout = builder.requestTimeout;
        pageSize = builder.pageSize;
        listener = builder.listener;
    }

    public static Builder newBuilder(String channelId) {
        return new Builder(channelId);
    }

    public static final class Builder {
        private final String channelId;
        private int subChannelId;
        private int requestTimeout;
        private int pageSize;
        private InfoListener listener;

        private Builder(String channelId) {
            this.channelId = channelId;
        }

        public Builder baiduSubChannelId(int subChannelId) {
            this.subChannelId = subChannelId;
            return this;
        }

        public Builder requestTimeout(int millis) {
            this.requestTimeout = millis;
            return this;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder listener(InfoListener listener) {
            this.listener = listener;
            return this;
        }

        public InfoParams build() {
            return new InfoParams(this);
        }
    }
}
