/*
 * One device event as stored in amr_event, built up through its setters; only five fields have
 * getters. The upload tests show how the columns are used. When a later event handles this one,
 * DISPOSEFLAG becomes Y and OPCONTENT becomes "Auto Process: " plus the later event's id.
 */
package com.syviren.model;

import java.util.Date;

/**
 * An event of a device, a row of amr_event.
 */
public class AmrEvent {
    private String id;
    /**
     * Time the device reported for the event; the upload tests send it as text to the second.
     */
    private Date eventtime;
    private String devicecode;
    /**
     * Integer type code such as 9101; the tests expect no row at all for an upload of a type
     * marked inactive.
     */
    private Integer eventtype;
    private String deviceaddr;
    private String devicenum;
    private String commstation;
    private String serviceNo;
    private String branchCode;
    /**
     * Holds the ep text of an uploaded event, for example "cover opened".
     */
    private String eventcontent;
    private Integer priority;
    /**
     * The tests expect CEN on a row that was closed and "-" on one left open.
     */
    private String processstationcode;
    /**
     * optime, opcontent, opType and opoperator stay null while the event is open; the batch test
     * checks that a row does not take them over from an earlier row.
     */
    private Date optime;
    private String opcontent;
    private String opType;
    private String opoperator;
    /**
     * Y once the event has been handled, N while it is open.
     */
    private String disposeflag;
    private String uploadstatus;
    private String appRcvStatus;
    /**
     * The tests read 5 from this column after a hand-held upload.
     */
    private String dataSource;
    /**
     * Code of the user who uploaded the event, tu1 in the tests.
     */
    private String upoperator;
    private String remarks;
    private Date cdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getEventtime() {
        return eventtime;
    }

    public void setEventtime(Date eventtime) {
        this.eventtime = eventtime;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public Integer getEventtype() {
        return eventtype;
    }

    public void setEventtype(Integer eventtype) {
        this.eventtype = eventtype;
    }

    public String getDeviceaddr() {
        return deviceaddr;
    }

    public void setDeviceaddr(String deviceaddr) {
        this.deviceaddr = deviceaddr;
    }

    public String getDevicenum() {
        return devicenum;
    }

    public void setDevicenum(String devicenum) {
        this.devicenum = devicenum;
    }

    public void setCommstation(String commstation) {
        this.commstation = commstation;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setEventcontent(String eventcontent) {
        this.eventcontent = eventcontent;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setProcessstationcode(String processstationcode) {
        this.processstationcode = processstationcode;
    }

    public void setOptime(Date optime) {
        this.optime = optime;
    }

    public void setOpcontent(String opcontent) {
        this.opcontent = opcontent;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setOpoperator(String opoperator) {
        this.opoperator = opoperator;
    }

    public void setDisposeflag(String disposeflag) {
        this.disposeflag = disposeflag;
    }

    public void setUploadstatus(String uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    public void setAppRcvStatus(String appRcvStatus) {
        this.appRcvStatus = appRcvStatus;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setUpoperator(String upoperator) {
        this.upoperator = upoperator;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }
}
