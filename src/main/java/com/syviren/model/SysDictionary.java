/*
 * Read-only dictionary entry that MyBatis fills from SysDictionaryMapper.selectByTable, since it
 * has getters only; each entry belongs to the table named in tableName.
 */
package com.syviren.model;

/**
 * An entry of the data dictionary, one of the codes of its table.
 */
public class SysDictionary {
    private String tableName;
    private String parentCode;
    private String code;
    private String description;
    /**
     * An Integer, so an entry with no order comes back as null, not 0.
     */
    private Integer orderNo;
    private String v1;
    private String v2;
    private String v3;
    private String v4;

    public String getTableName() {
        return tableName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getV1() {
        return v1;
    }

    public String getV2() {
        return v2;
    }

    public String getV3() {
        return v3;
    }

    public String getV4() {
        return v4;
    }
}
