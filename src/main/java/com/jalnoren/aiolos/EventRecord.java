/*
 * Holds the eight string fields of one behaviour event. EventLogic fills them and reads them back
 * to serialise the event to JSON. The constructor is package-private, so records can only be
 * created inside this package. Three getters replace missing values with defaults.
 */
package com.jalnoren.aiolos;

/**
 * 描述：行为事件记录实体类
 *
 */
public class EventRecord {

    EventRecord(){}

    private String eventId;
    private String eventType;
    private String eventValue;
    private String eventExtra;
    private String eventArg1;
    private String eventArg2;
    private String sessionId;
    private String appVersion;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    public String getEventArg1() {
        // A null or empty argument is replaced with "未设置" and stored back in the field, so later
        // reads return it too. For example, setEventArg1("") followed by getEventArg1() yields
        // "未设置".
        if("".equals(eventArg1) || eventArg1 == null){
            eventArg1 = "未设置";
        }
        return eventArg1;
    }

    public void setEventArg1(String eventArg1) {
        this.eventArg1 = eventArg1;
    }

    public String getEventArg2() {
        // The second argument follows the same rule as the first.
        if("".equals(eventArg2) || eventArg2 == null){
            eventArg2 = "未设置";
        }
        return eventArg2;
    }

    public void setEventArg2(String eventArg2) {
        this.eventArg2 = eventArg2;
    }

    public String getSessionId() {
        // A null or empty session id becomes "0" and is kept in the field. An event logged while
        // AppInfo.sessionId is unset is therefore written with "eud" set to "0".
        if("".equals(sessionId) || sessionId == null){
            sessionId = "0";
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
