/*
 * MyBatis mapper for HhuTask rows: select or delete one by id, or list a user's tasks.
 */
package com.syviren.tms.dao;

import com.syviren.model.HhuTask;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HhuTaskMapper {
    int deleteByPrimaryKey(String id);

    HhuTask selectByPrimaryKey(String id);

    List<HhuTask> getTaskByUser(String user);

}
