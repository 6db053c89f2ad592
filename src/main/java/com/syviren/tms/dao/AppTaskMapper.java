/*
 * MyBatis mapper for AmrPayModeTask rows: fetch and selectively update by id, list executing
 * tasks, and run initExecuting, which returns a row count.
 */
package com.syviren.tms.dao;

import com.syviren.model.AmrPayModeTask;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AppTaskMapper {
    AmrPayModeTask selectByPrimaryKey(String id);

    //select the tasks which are EXECUTING
    List<AmrPayModeTask> selectExecuting();

    int updateByPrimaryKeySelective(AmrPayModeTask record);

    int initExecuting();
}
