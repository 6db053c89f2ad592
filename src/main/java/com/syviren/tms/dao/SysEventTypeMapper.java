/*
 * MyBatis mapper that fetches a single SysEventType by its integer id.
 */
package com.syviren.tms.dao;

import com.syviren.model.SysEventType;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysEventTypeMapper {

    SysEventType selectByPrimaryKey(Integer id);
}
