/*
 * Holds one field definition for a device, with its item name, description, field type, data type,
 * default, fixed flag and current value, all as strings. Only getfv turns a null value into an
 * empty string. All other getters return null when unset.
 */
package com.syviren.tms.dto;

public class FieldsByHhuTask {
    private String ID;
    private String fi; // field item like 'w-v-s-lock-relay'
    private String des; // description
    private String ft; // field type w or r
    private String dt; // data type
    private String df; // default value
    private String fu; // fixed or not

    /**
     * Kept apart from the definition fields above, since it holds the current value rather than a
     * descriptor.
     */
    private String fv; // field value

    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getfi() {
        return fi;
    }
    public void setfi(String fi) {
        this.fi = fi;
    }
    public String getdes() {
        return des;
    }
    public void setdes(String des) {
        this.des = des;
    }
    public String getft() {
        return ft;
    }
    public void setft(String ft) {
        this.ft = ft;
    }
    public String getdt() {
        return dt;
    }
    public void setdt(String dt) {
        this.dt = dt;
    }
    public String getdf() {
        return df;
    }
    public void setdf(String df) {
        this.df = df;
    }
    public String getfu() {
        return fu;
    }
    public void setfu(String fu) {
        this.fu = fu;
    }
    public String getfv() {
        // An unset value reads as "", so callers can concatenate it without a null check.
        if(fv == null) {
            return "";
        }
        return fv;
    }
    public void setfv(String fv) {
        this.fv = fv;
    }


}
