/*
 * MyBatis mapper that lists FieldsByHhuTask entries, looked up either by the user issuing tasks or
 * by task id.
 */
package com.syviren.tms.dao;

import com.syviren.tms.dto.FieldsByHhuTask;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HhuFieldsMapper {

    //用户下达任务，根据用户名查找相关字段
    List<FieldsByHhuTask> selectFieldsByHhuUser(String taskUser);

    //任务执行，根据任务ID查找相关字段
    List<FieldsByHhuTask> selectFieldsByHhuTask(String taskId);


}
