/*
 * A meter model as loaded by SysModelMapper.selectByAll; it has getters only, so its values come
 * from MyBatis.
 */
package com.syviren.model;

import java.math.BigDecimal;

/**
 * A meter model.
 */
public class SysModel {
    private String code;
    private String description;
    private Integer meterType;
    private String phase;
    /**
     * BigDecimal keeps the stored scale, so a ub of 220.00 is serialized as 220.00 rather than
     * 220, as the task test expects.
     */
    private BigDecimal ub;
    private BigDecimal currents;
    private BigDecimal maxCurrent;
    private Integer years;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Integer getMeterType() {
        return meterType;
    }

    public String getPhase() {
        return phase;
    }

    public BigDecimal getUb() {
        return ub;
    }

    public BigDecimal getCurrents() {
        return currents;
    }

    public BigDecimal getMaxCurrent() {
        return maxCurrent;
    }

    public Integer getYears() {
        return years;
    }
}
