/*
 * MyBatis mapper returning DeviceByHhuTask lists, either by task id through two query variants,
 * _DV and _DM, or by the user who issued tasks.
 */
package com.syviren.tms.dao;

import com.syviren.tms.dto.DeviceByHhuTask;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HhuDeviceMapper {

    List<DeviceByHhuTask> selectDeviceByHhuTask_DV(String taskId);

    List<DeviceByHhuTask> selectDeviceByHhuTask_DM(String taskId);

    //用户下达任务，根据用户名查找该用户所有任务的设备
    List<DeviceByHhuTask> selectDeviceByTaskUser(String taskUser);

}
