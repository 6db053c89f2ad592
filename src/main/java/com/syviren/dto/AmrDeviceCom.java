/*
 * Read-only result of loadDeviceComEx in AmrDeviceComMapper: it has getters and no setters, so
 * only MyBatis fills its fields, from the query row. When no device has the address the mapper
 * returns null, not an empty instance.
 */
package com.syviren.dto;

/**
 * A device with what a command to it needs: its service, branch, concentrator and scheme (deviceID).
 */
public class AmrDeviceCom {
    private String id;
    private String deviceAddress;
    private String deviceNum;
    /**
     * Every field is a String, codes and ids included, and a field stays null when its column is
     * null.
     */
    private String serviceID;
    private String serviceTypeCode;
    private String branchCode;
    private String conCode;
    private String deviceID;
    private String ptct;

    public String getId() {
        return id;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getConCode() {
        return conCode;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getPtct() {
        return ptct;
    }
}
