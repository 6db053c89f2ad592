/*
 * Holds one device entry as plain string fields, each with its own getter and setter. Only getlo
 * and getla turn a null field into an empty string, so coordinates read through them are never
 * null, while every other getter returns null when its field is unset. Accessor names keep the
 * exact lowercase field names, such as getdi and setlo. No field is checked or converted, so
 * values stay as the caller set them.
 */
package com.syviren.tms.dto;

/**
 * Mutable holder with no constructor other than the default, so every field starts null until its
 * setter runs.
 */
public class DeviceByHhuTask {
    private String ID;
    private String di; // device addr
    private String lo; // x Longitude 经度
    private String la; // y Latitude 纬度
    private String lct; // mapping center lat and lon
    private String mc; // map center mode
    private String rf; // rotate flag
    private String cst; // confirm status
    private String cd; // confirm device
    private String cts; // confirm time
    private String num; // number

    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getdi() {
        return di;
    }
    public void setdi(String di) {
        this.di = di;
    }
    public String getlo() {
        // An unset longitude reads as "" here, while the field itself stays null.
        if(lo == null){
            return "";
        }
        return lo;
    }
    public void setlo(String lo) {
        this.lo = lo;
    }
    public String getla() {
        // Same rule as getlo: a null latitude is returned as "".
        if(la == null){
            return "";
        }
        return la;
    }
    public void setla(String la) {
        this.la = la;
    }
    public String getlct() {
        return lct;
    }
    public void setlct(String lct) {
        this.lct = lct;
    }
    public String getmc() {
        return mc;
    }
    public void setmc(String mc) {
        this.mc = mc;
    }
    public String getrf() {
        return rf;
    }
    public void setrf(String rf) {
        this.rf = rf;
    }
    public String getcst() {
        return cst;
    }
    public void setcst(String cst) {
        this.cst = cst;
    }
    public String getcd() {
        return cd;
    }
    public void setcd(String cd) {
        this.cd = cd;
    }
    public String getcts() {
        return cts;
    }
    public void setcts(String cts) {
        this.cts = cts;
    }
    public String getnum() {
        return num;
    }
    public void setnum(String num) {
        this.num = num;
    }
    
}
