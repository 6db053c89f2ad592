/*
 * Record of one exchange with a hand-held unit, written through setters; only opstatus, coperator
 * and remark can be read back. The tests read status 6 as an exchange whose upload was processed.
 * They treat a row with OPSTATUS and STATUS both 2 as a package that get_task still answers with
 * -30219.
 */
package com.syviren.model;

import java.util.Date;

/**
 * One exchange with a hand-held unit, a row of hhu_exchange; remark holds the package or the uploaded data.
 */
public class HhuExchange {
    /**
     * Kept as text, yet the upload test reads it as a number no smaller than the upload's start
     * time in milliseconds.
     */
    private String id;
    private String mac;
    private Date starttime;
    private Date endtime;
    private String opstatus;
    private String optype;
    private String status;
    /**
     * Integer, so a size that was never set stays null rather than 0.
     */
    private Integer size;
    private Integer srsize;
    private String cs;
    /**
     * Code of the user the exchange belongs to, such as tu1.
     */
    private String coperator;
    private String deviceid;
    private String clienttype;
    private Integer errcode;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public String getOpstatus() {
        return opstatus;
    }

    public void setOpstatus(String opstatus) {
        this.opstatus = opstatus;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setSrsize(Integer srsize) {
        this.srsize = srsize;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getCoperator() {
        return coperator;
    }

    public void setCoperator(String coperator) {
        this.coperator = coperator;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
