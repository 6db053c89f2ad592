package com.syviren.model;

/**
 * A type of device event; refCode lists the types ("3,5") that an event of this type marks as handled.
 */
public class SysEventType {
    private Integer code;
    /**
     * Events are stored only when their type has "Y" here, and events of any other type are
     * dropped on upload.
     */
    private String actived;
    private String description;
    private String levels;
    private String processType;
    private String refCode;

    public Integer getCode() {
        return code;
    }

    public String getActived() {
        return actived;
    }

    public String getDescription() {
        return description;
    }

    public String getLevels() {
        return levels;
    }

    public String getProcessType() {
        return processType;
    }

    public String getRefCode() {
        return refCode;
    }
}
