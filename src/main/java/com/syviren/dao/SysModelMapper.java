/*
 * MyBatis mapper that loads the meter models as a list, with no filter.
 */
package com.syviren.dao;

import com.syviren.model.SysModel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysModelMapper {

    List<SysModel> selectByAll();
}
