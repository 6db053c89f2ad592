/*
 * MyBatis mapper that lists the dictionary entries stored under one table name.
 */
package com.syviren.dao;

import com.syviren.model.SysDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDictionaryMapper {

    List<SysDictionary> selectByTable(String tableName);
}
