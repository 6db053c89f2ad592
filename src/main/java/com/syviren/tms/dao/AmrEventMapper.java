/*
 * MyBatis mapper for AmrEvent records: lookup and selective update by event id, selective insert,
 * and a latest-record query by example.
 */
package com.syviren.tms.dao;

import com.syviren.model.AmrEvent;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrEventMapper {

    AmrEvent selectByPrimaryKey(String eventId);

    //根据传入参数查找最后一条信息
    AmrEvent selectLastTimeByAddr(AmrEvent amrEvent);

    int insertSelective(AmrEvent record);

    int updateByPrimaryKeySelective(AmrEvent amrEvent);
}
