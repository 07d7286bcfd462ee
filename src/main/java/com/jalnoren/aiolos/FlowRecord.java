/*
 * Mutable holder for one tracked flow event; every field is a nullable string with a plain getter
 * and setter and no checks.
 */
package com.jalnoren.aiolos;

/**
 * 流量跟踪事件（EventTracker 的 flow 记录，也用于归因广播）
 */
public class FlowRecord {
    private String eventId;
    private String type;
    /**
     * Kept as text, but SourceAppReceiver compares it with its last value and parses it with
     * Long.parseLong, so there it must be a decimal number.
     */
    private String clickTime;
    /**
     * SourceAppReceiver sets this from the broadcast's target app version before it passes the
     * record on.
     */
    private String version;
    private String targetPackageName;
    private String trackContent;
    private String actType;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }
}
