/*
 * MyBatis mapper for HhuParameter rows addressed by a composite HhuParameterKey, offering insert,
 * select, delete and update, plus selective insert and update variants; int results are
 * affected-row counts.
 */
package com.syviren.tms.dao;

import com.syviren.model.HhuParameter;
import com.syviren.model.HhuParameterKey;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HhuParameterMapper {

    int deleteByPrimaryKey(HhuParameterKey key);

    int insert(HhuParameter record);

    int insertSelective(HhuParameter record);

    HhuParameter selectByPrimaryKey(HhuParameterKey key);

    int updateByPrimaryKeySelective(HhuParameter record);

    int updateByPrimaryKey(HhuParameter record);
}
