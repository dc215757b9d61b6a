/*
 * Lombok-generated accessors hold ad strategy settings; paused is volatile, so one thread's write
 * is visible to others.
 */
package unnamed;

import lombok.Data;

@Data
public class AdStrategyParams {
    private long startTime;
    private long duration;
    private int priority;
    private int count;
    private String name;
    private AdPositionInfo config;
    private volatile boolean paused;
    private boolean active;
    private boolean visible;
    private int limit;
}
