package com.syviren.model;

/**
 * A device of the system, a row of am_device.
 */
public class AmDevice {
    /**
     * Only the description is mapped from the am_device row.
     */
    private String description;

    public String getDescription() {
        return description;
    }
}
