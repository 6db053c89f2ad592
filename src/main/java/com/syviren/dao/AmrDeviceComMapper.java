package com.syviren.dao;

import com.syviren.dto.AmrDeviceCom;

import org.apache.ibatis.annotations.Mapper;

/**
 * Loads what a command to a device needs, looked up by the device's address.
 */
@Mapper
public interface AmrDeviceComMapper {

    //null when no device has that address
    AmrDeviceCom loadDeviceComEx(String addr);
}
