package com.syviren.model;

/**
 * A user of the system, a row of sys_user.
 */
public class SysUser {
    private String code;
    private String name;
    /**
     * This is checked at login_in and sent as up among the operators of a task package.
     */
    private String pwd;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
